/*
 * Shows each law office with a network-loaded photo plus its name, phone and address in
 * adapter_law_office rows.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.caltavik.activity.R;
import com.caltavik.application.ZdwApplication;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.LawOffice;

/**
 * 律所列表
 * 
 */
public class LawOfficeListAdapter extends ZdwBaseAdapter<LawOffice> {

	public LawOfficeListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_law_office, null);
		}
		LawOffice lo = getItem(position);
		NetworkImageView icon = (NetworkImageView) convertView
				.findViewById(R.id.icon);
		// NetworkImageView shows this default image while the photo loads or when the url is null.
		// Setting a new url on a recycled view replaces the earlier request, so an old office's
		// photo does not linger.
		icon.setDefaultImageResId(R.drawable.default_office);
		icon.setImageUrl(lo.photo, ZdwApplication.getInstance().imageLoader);
		((TextView) convertView.findViewById(R.id.name)).setText(lo.lsname);
		((TextView) convertView.findViewById(R.id.phone)).setText(lo.tel);
		((TextView) convertView.findViewById(R.id.address)).setText(lo.address);
		return convertView;
	}

}
