/*
 * Gives every screen a fixed setup order of views, then their data, then their listeners. It also
 * wraps starting and finishing activities so that each transition plays a matching pair of
 * animations.
 */
package com.caltavik.base;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.caltavik.activity.R;

/**
 * Base of every screen. Subclasses call init() after setContentView; the start and finish
 * helpers play the screen transitions.
 */
public abstract class ZdwBaseActivity extends FragmentActivity implements IInitializeStep {

	/**
	 * The order matters: initViewData can rely on the views initView found, and initViewListener
	 * can rely on both.
	 */
	protected void init() {
		initView();
		initViewData();
		initViewListener();
	}

	public void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		// overridePendingTransition applies to the transition started just before it, so it must
		// follow startActivity or finish directly.
		overridePendingTransition(R.anim.activity_push_in, R.anim.activity_push_out);
	}

	public void startActivityWithAnimReverse(Intent intent) {
		startActivity(intent);
		// Uses the back animations, so moving forward looks like returning to an earlier screen.
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}

	public void startActivityWithAnimRise(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.activity_rise_in, R.anim.activity_rise_out);
	}

	public void startActivityForResultWithAnim(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.activity_push_in, R.anim.activity_push_out);
	}

	public void finishActivityWithAnim() {
		finish();
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}

	/**
	 * The title bar's back button (XML onClick).
	 */
	public void back(View v) {
		finishActivityWithAnim();
	}
}
