/*
 * Wraps this view as the content of a full-screen, focusable PopupWindow and forwards show, size
 * and dismiss calls to it. The constructor turns off the window animation, gives it a transparent
 * background and makes it cancelable, so by default any touch on the content dismisses the popup.
 */
package com.caltavik.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class ZdwBasePopView extends ZdwBaseView {

	/**
	 * MATCH_PARENT for width and height; true makes the window focusable, so it takes key and
	 * touch input.
	 */
	protected PopupWindow mPopupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT, true);

	public ZdwBasePopView(ZdwBaseActivity activity) {
		super(activity);
		// Animation style 0 makes the window show and hide without any animation.
		mPopupWindow.setAnimationStyle(0);
		setCancelable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
	}

	public void setCancelable(boolean can) {
		if (can) {
			// The listener sits on this view, which is the window's content. Returning false
			// leaves the touch unconsumed, so normal handling still runs after dismiss is
			// requested.
			mPopupWindow.getContentView().setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					dismiss();
					return false;
				}
			});
		} else {
			mPopupWindow.getContentView().setOnTouchListener(null);
		}
	}

	public void setSize(int width, int height) {
		mPopupWindow.setWidth(width);
		mPopupWindow.setHeight(height);
	}

	public void setPopWidth(int width) {
		mPopupWindow.setWidth(width);
	}

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	public void showAsDropDown(View view, int xoff, int yoff) {
		mPopupWindow.showAsDropDown(view, xoff, yoff);
	}

	public void showAtLocation(View view, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(view, gravity, x, y);
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}
}
