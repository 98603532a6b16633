/*
 * Binds judiciary entries to list rows, loading each photo over the network through the
 * application's shared Volley ImageLoader. An entry with an empty name is drawn as a "more" row:
 * every detail view is hidden and only the gengduo text is shown. Because rows are recycled, both
 * branches set the visibility of every view.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.caltavik.activity.R;
import com.caltavik.application.ZdwApplication;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.Judiciary;

/**
 * 司法机关
 * 
 */
public class JudiciaryAdapter extends ZdwBaseAdapter<Judiciary> {

	public JudiciaryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_judiciary, null);
		}
		Judiciary judiciary = getItem(position);
		NetworkImageView icon = (NetworkImageView) convertView
				.findViewById(R.id.icon);
		// The default image is shown until the photo URL loads.
		icon.setDefaultImageResId(R.drawable.default_office);
		icon.setImageUrl(judiciary.photo, ZdwApplication.getInstance().imageLoader);

		LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView phone = (TextView) convertView.findViewById(R.id.phone);
		TextView address = (TextView) convertView.findViewById(R.id.address);
		final TextView gengduo = (TextView) convertView
				.findViewById(R.id.gengduo);

		// A null name would throw NullPointerException here. The photo URL is still set on this
		// row even though the icon is hidden.
		if (judiciary.name.equals("")) {
			name.setVisibility(View.GONE);
			address.setVisibility(View.GONE);
			phone.setVisibility(View.GONE);
			icon.setVisibility(View.GONE);
			ll.setVisibility(View.GONE);
			gengduo.setVisibility(View.VISIBLE);
		} else {
			name.setVisibility(View.VISIBLE);
			address.setVisibility(View.VISIBLE);
			phone.setVisibility(View.VISIBLE);
			icon.setVisibility(View.VISIBLE);
			ll.setVisibility(View.VISIBLE);
			gengduo.setVisibility(View.GONE);
			name.setText(judiciary.name);
			phone.setText(judiciary.phone);
			address.setText(judiciary.address);
		}
		return convertView;
	}

}
