/*
 * Lists the cities or districts of the chosen province and highlights the row that matches the
 * current area in both id and name.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.activity.main.city.City;
import com.caltavik.base.ZdwBaseAdapter;

/**
 * 地区筛选(市/区)
 * 
 */
public class LawyerFilterNewAreaDetailAapter extends ZdwBaseAdapter<City> {
	/**
	 * The current area; its id may be null (the 按地区 label).
	 */
	private City city;

	public LawyerFilterNewAreaDetailAapter(Context context, City city) {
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
		// TextUtils.equals treats two nulls as equal. So the 按地区 label, with a null id, matches a
		// row whose id is also null and whose name is the same. A null-id row with another name
		// stays unselected.
		boolean selected = TextUtils.equals(c.id, city.id) && TextUtils.equals(c.name, city.name);
		name.setSelected(selected);
		line.setSelected(selected);
		return convertView;
	}

}
