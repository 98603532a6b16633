/*
 * Lists regulation filter options and highlights the one whose name matches the option given at
 * construction.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.LawsRegulationSoft;

/**
 * 法规筛选
 * 
 */
public class LawsRegulationFilterSoftAdapter extends ZdwBaseAdapter<LawsRegulationSoft> {
	/**
	 * The option to highlight, matched by name, so two items with the same name would both light
	 * up.
	 */
	private LawsRegulationSoft soft;

	public LawsRegulationFilterSoftAdapter(Context context, LawsRegulationSoft soft) {
		super(context);
		this.soft = soft;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_laws_regulation_filter_soft, null);
		}
		LawsRegulationSoft item = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		View line = convertView.findViewById(R.id.line);
		name.setText(item.name);
		// A null item name would throw NullPointerException here.
		name.setSelected(item.name.equals(soft.name));
		line.setSelected(item.name.equals(soft.name));
		return convertView;
	}

}
