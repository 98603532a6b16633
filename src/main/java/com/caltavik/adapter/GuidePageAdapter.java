/*
 * Pages through guide images in a ViewPager, inflating one image page per entry in the resource
 * array. Each page's view is itself the key the pager tracks, which is why isViewFromObject
 * compares by identity and destroyItem removes that same view. Only the last page gets a button,
 * which opens MainActivity and closes the guide.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.caltavik.activity.R;
import com.caltavik.activity.main.MainActivity;
import com.caltavik.base.ZdwBaseActivity;

public class GuidePageAdapter extends PagerAdapter {

	private final Context context;
	private final int[] resources;

	public GuidePageAdapter(Context context, int[] resources) {
		this.context = context;
		this.resources = resources;
	}

	@Override
	public int getCount() {
		return resources.length;
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// Identity comparison works because instantiateItem returns the inflated view itself as
		// the page key.
		return view == object;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position,
			final Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		final View view = getInstantiateView(position);
		container.addView(view);
		return view;
	}

	private View getInstantiateView(int position) {
		// Inflated with a null parent; instantiateItem adds the view to the container afterwards.
		final View view = LayoutInflater.from(context).inflate(
				R.layout.item_guide, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageResource(resources[position]);
		Button experience = (Button) view.findViewById(R.id.experience);
		// Only the last page wires up the button, e.g. with three images only position 2 does.
		if (position == resources.length - 1) {
			experience.setVisibility(View.VISIBLE);
			experience.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MainActivity.class);
					// The cast requires the adapter to have been built with a ZdwBaseActivity, or
					// the click throws ClassCastException; finish() takes the guide off the back
					// stack.
					ZdwBaseActivity baseContext = (ZdwBaseActivity) context;
					baseContext.startActivityWithAnim(intent);
					baseContext.finish();
				}
			});
		}
		return view;
	}

}
