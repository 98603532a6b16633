/*
 * One column of the province, city or district picker. Each City row shows only its name in the
 * adapter_city layout, and the list is fixed by the constructor.
 */
package com.caltavik.activity.main.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;

import java.util.List;

/**
 * 省/市/区的一列
 */
public class AreaAdapter extends ZdwBaseAdapter<City> {

	public AreaAdapter(Context context, List<City> data) {
		super(context);
		setData(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated once and then recycled. The name is set on every call, so a reused
		// view never keeps an earlier row's text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).name);
		return convertView;
	}
}
