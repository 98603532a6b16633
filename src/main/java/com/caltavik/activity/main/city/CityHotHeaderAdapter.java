/*
 * Binds City items into adapter_city_hot cells, inflating a cell only when no recycled one is
 * offered.
 */
package com.caltavik.activity.main.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;

/**
 * 城市/区域的格子; a null city (a hot name missing from the database) shows an empty cell.
 */
public class CityHotHeaderAdapter extends ZdwBaseAdapter<City> {

	public CityHotHeaderAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_hot, null);
		}
		// A null entry still sets the text, to empty, rather than skipping the call. This keeps a
		// recycled cell from showing the previous city's name.
		City city = getItem(position);
		((TextView) convertView.findViewById(R.id.name)).setText(city == null ? "" : city.name);
		return convertView;
	}
}
