/*
 * Adds slide animations to a popup. Showing it as a drop-down slides the animated layout in.
 * Dismissing first slides the layout out and closes the window only when that animation ends.
 */
package com.caltavik.base;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.caltavik.activity.R;

/**
 * A popup that drops down below its anchor; getAnimLayout() is the part that slides.
 */
public abstract class ZdwBaseDropPopView extends ZdwBasePopView {

	public ZdwBaseDropPopView(ZdwBaseActivity activity) {
		super(activity);
	}

	public abstract View getAnimLayout();

	@Override
	public void showAsDropDown(View view, int xoff, int yoff) {
		super.showAsDropDown(view, xoff, yoff);
		// Started after the window is shown, so the layout is attached when the animation begins.
		getAnimLayout().startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.pop_drop_in));
	}

	/**
	 * Slides the layout up (200 ms), then closes the window.
	 */
	@Override
	public void dismiss() {
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_drop_out);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting runs the real dismiss after the animation callback returns, rather than
				// removing the window from inside that callback.
				post(new Runnable() {
					@Override
					public void run() {
						// Calls the popup's own dismiss and skips this override; calling dismiss()
						// here would start the slide-out again.
						ZdwBaseDropPopView.super.dismiss();
					}
				});
			}
		});
		getAnimLayout().startAnimation(animation);
	}
}
