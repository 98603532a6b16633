/*
 * Lists areas as City names, reusing the domain row layout adapter_find_lawyer_domain, so areas
 * and domains look alike.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.activity.main.city.City;
import com.caltavik.base.ZdwBaseAdapter;

/**
 * 所在城市的区域
 * 
 */
public class FindLawyerAreaAdapter extends ZdwBaseAdapter<City> {

	public FindLawyerAreaAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_find_lawyer_domain, null);
		}
		// Rows are recycled, so the name is set on every call. Each item must be non-null because
		// its name is read directly.
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(getItem(position).name);
		return convertView;
	}

}
