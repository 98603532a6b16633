/*
 * Lists the options of one sort group and marks the current option by giving its name and
 * underline the selected state.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.LawyerSoft.LawyerSoftDetail;

/**
 * 律师排序筛选(明细)
 * 
 */
public class LawyerFilterSoftDetailAapter extends ZdwBaseAdapter<LawyerSoftDetail> {
	/**
	 * The current sort. Rows with its id are drawn selected.
	 */
	private LawyerSoftDetail soft;

	public LawyerFilterSoftDetailAapter(Context context, LawyerSoftDetail soft) {
		super(context);
		this.soft = soft;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_lawyer_filter_area, null);
		}
		LawyerSoftDetail lsd = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		View line = convertView.findViewById(R.id.line);
		name.setText(lsd.name);
		// Matching is by id alone, so two options with the same id are both highlighted. Each
		// row's id must be non-null because equals is called on it. The state is reset on every
		// recycled row.
		name.setSelected(lsd.id.equals(soft.id));
		line.setSelected(lsd.id.equals(soft.id));
		return convertView;
	}

}
