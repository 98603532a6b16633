/*
 * Lists plain strings, one per row, in the adapter_lawyer_filter_area layout shared with the area
 * and sort detail lists.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;

/**
 * 司法机关类型筛选
 * 
 */
public class LawyerFilterFourAdapter extends ZdwBaseAdapter<String> {

	public LawyerFilterFourAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_lawyer_filter_area, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		// Unlike the detail adapters, these rows carry no selected state. Only the text is set.
		name.setText(getItem(position));
		return convertView;
	}

}
