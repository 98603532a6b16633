/*
 * Lists cities for the lawyer area filter and highlights the one whose id matches the city given
 * at construction.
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
 * 律师地区筛选
 * 
 */
public class LawyerFilterAreaAdapter extends ZdwBaseAdapter<City> {
	/**
	 * The city to highlight, fixed once the adapter is built.
	 */
	private City city;

	public LawyerFilterAreaAdapter(Context context, City city) {
		super(context);
		this.city = city;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_lawyer_filter_area, null);
		}
		City c = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		View line = convertView.findViewById(R.id.line);
		name.setText(c.name);
		// Compared by id; a city with a null id would throw NullPointerException.
		name.setSelected(c.id.equals(city.id));
		line.setSelected(c.id.equals(city.id));
		return convertView;
	}

}
