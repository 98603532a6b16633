/*
 * Left column of the area filter. It lists province names, paints the row at selectedItem white,
 * and gives every other row colour C2.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.activity.main.city.City;
import com.caltavik.base.ZdwBaseAdapter;

/**
 * 地区筛选(省)
 * 
 */
public class LawyerFilterNewAreaAdapter extends ZdwBaseAdapter<City> {

	/**
	 * Starts at 0, so the first province is highlighted until setSelectedItem is called. That call
	 * also redraws the list.
	 */
	private int selectedItem;

	public LawyerFilterNewAreaAdapter(Context context) {
		super(context);
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_lawyer_filter_major, null);
		}
		// Both branches set a background because rows are recycled. Otherwise a reused white row
		// would stay white.
		if (position == selectedItem) {
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.C2));
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(getItem(position).name);
		return convertView;
	}

}
