/*
 * A Scroller that swaps itself into a ViewPager and makes every five-argument startScroll use its
 * own duration, which is 250 ms unless changed.
 */
package com.caltavik.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 控制ViewPager翻页的滚动时间
 */
public class ViewPagerScroller extends Scroller {

	private int mScrollDuration = 250;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public void setScrollDuration(int duration) {
		this.mScrollDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration passed by the caller is ignored in favour of mScrollDuration.
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	/**
	 * 用本Scroller替换ViewPager自带的mScroller
	 */
	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			// If the field cannot be found or set, the exception is only printed and the pager
			// keeps its own scroller.
			field.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
