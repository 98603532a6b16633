/*
 * Lists the domains of one major group and marks the current domain by setting the selected state
 * on both its name and its underline view.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.LawyerMajorTwo;

/**
 * 律师专长筛选(明细)
 * 
 */
public class LawyerFilterMajorDetailAapter extends ZdwBaseAdapter<LawyerMajorTwo> {
	/**
	 * The current domain. Rows equal to it (id and name) are drawn selected.
	 */
	private LawyerMajorTwo major;

	public LawyerFilterMajorDetailAapter(Context context, LawyerMajorTwo major) {
		super(context);
		this.major = major;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_lawyer_filter_area, null);
		}
		LawyerMajorTwo lmt = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		View line = convertView.findViewById(R.id.line);
		name.setText(lmt.name);
		// Both states are set on every row, true or false, so a recycled row does not stay
		// highlighted. major must be non-null, since equals is called on it.
		name.setSelected(major.equals(lmt));
		line.setSelected(major.equals(lmt));
		return convertView;
	}

}
