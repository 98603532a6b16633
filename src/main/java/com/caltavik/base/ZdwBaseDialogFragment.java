package com.caltavik.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.caltavik.activity.R;

/**
 * A full-screen, transparent dialog without a title; the three setup steps run once its view
 * exists.
 */
public abstract class ZdwBaseDialogFragment extends DialogFragment implements IInitializeStep {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initViewData();
		initViewListener();
	}
}
