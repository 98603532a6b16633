/*
 * Feeds home-page adverts to a ViewPager and builds a network image view per page that loads the
 * advert's photo through the shared image loader. With two or more adverts the page count is
 * Integer.MAX_VALUE, and each position maps to an advert by modulo, so swiping never reaches an
 * end. With one advert or none, the count is the real size.
 */
package com.caltavik.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.caltavik.application.ZdwApplication;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告: with more than one advert the pages run on without end (page % size is the advert).
 */
public class MainAdvertPageAdapter extends PagerAdapter {

	private final ZdwBaseActivity activity;
	/**
	 * setData stores the caller's list itself; the pager sees a new count only after
	 * notifyDataSetChanged.
	 */
	private List<Banner> data = new ArrayList<Banner>();

	public MainAdvertPageAdapter(ZdwBaseActivity activity) {
		this.activity = activity;
	}

	public void setData(List<Banner> data) {
		this.data = data;
	}

	/**
	 * 实际广告的个数
	 */
	public int getRealCount() {
		return data.size();
	}

	@Override
	public int getCount() {
		// Example: 3 adverts give Integer.MAX_VALUE pages, and page 7 shows advert 7 % 3 = 1. A
		// single advert gives one page, so it cannot scroll into copies of itself.
		return data.size() > 1 ? Integer.MAX_VALUE : data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With an empty list getCount() is 0, so the pager never asks for a page here.
		Banner banner = data.get(position % data.size());
		NetworkImageView imageView = new NetworkImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setContentDescription(banner.title);
		imageView.setImageUrl(banner.photo, ZdwApplication.getInstance().imageLoader);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the image view returned by instantiateItem, which is why isViewFromObject
		// can compare by identity.
		container.removeView((View) object);
	}
}
