// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib, not served by any
// registry): takes over the activity's content, holds a menu of behindWidth beside it (right in
// RIGHT mode, with the shadow at its edge) and shows or hides it; with TOUCHMODE_MARGIN a drag
// from the content's edge towards the menu opens it, and a tap on the content closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_NONE = 2;

	private final LinearLayout mBehind;
	private final View mShadow;
	private final FrameLayout mMenu;
	private View mContent;
	private int mMode = LEFT;
	private int mTouchMode = TOUCHMODE_MARGIN;
	private int mBehindWidth;
	private float mDownX = -1;

	public SlidingMenu(Activity activity) {
		super(activity);
		mBehind = new LinearLayout(activity);
		mShadow = new View(activity);
		mMenu = new FrameLayout(activity);
		mBehind.addView(mShadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		mBehind.addView(mMenu, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mBehind.setVisibility(GONE);
	}

	public void setShadowWidth(int width) {
		mShadow.getLayoutParams().width = width;
	}

	public void setShadowDrawable(int resId) {
		mShadow.setBackgroundResource(resId);
	}

	/** The menu here appears at once, with nothing to fade. */
	public void setFadeDegree(float degree) {
	}

	public void setBehindWidth(int width) {
		mBehindWidth = width;
		mMenu.getLayoutParams().width = width;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int mode) {
		mTouchMode = mode;
	}

	/** Moves the activity's content into this view, which takes its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		mContent = parent.getChildAt(0);
		parent.removeView(mContent);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mBehind, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
				mMode == RIGHT ? Gravity.RIGHT : Gravity.LEFT));
		parent.addView(this);
	}

	public void setMenu(int layoutId) {
		mMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, mMenu);
		if (mMode == LEFT) {
			// the shadow stands between the menu and the content
			mBehind.removeView(mShadow);
			mBehind.addView(mShadow);
		}
	}

	public void showMenu() {
		mBehind.setVisibility(VISIBLE);
		mContent.setTranslationX(mMode == RIGHT ? -mBehindWidth : mBehindWidth);
	}

	public void showContent() {
		mBehind.setVisibility(GONE);
		mContent.setTranslationX(0);
	}

	public boolean isMenuShowing() {
		return mBehind.getVisibility() == VISIBLE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float margin = 30 * getResources().getDisplayMetrics().density;
			boolean atEdge = mMode == RIGHT ? event.getX() > getWidth() - margin : event.getX() < margin;
			mDownX = !isMenuShowing() && mTouchMode == TOUCHMODE_MARGIN && atEdge ? event.getX() : -1;
		}
		boolean onContent = mMode == RIGHT ? event.getX() < getWidth() - mBehindWidth : event.getX() > mBehindWidth;
		return mDownX >= 0 || isMenuShowing() && onContent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (isMenuShowing()) {
				showContent();
			} else if (mDownX >= 0 && Math.abs(event.getX() - mDownX) > mBehindWidth / 4) {
				showMenu();
			}
			mDownX = -1;
		}
		return true;
	}
}
