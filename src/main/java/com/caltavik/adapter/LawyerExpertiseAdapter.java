/*
 * Shows each lawyer expertise as a short label followed by its case count.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.LawyerExpertise;

/**
 * 专长/业务
 * 
 */
public class LawyerExpertiseAdapter extends ZdwBaseAdapter<LawyerExpertise> {

	public LawyerExpertiseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_laywer_expertise, null);
		}
		LawyerExpertise le = getItem(position);
		// The expertise text goes into the view whose id is cityName.
		TextView name = (TextView) convertView.findViewById(R.id.cityName);
		String lName = le.name;
		// Names longer than four characters are cut, e.g. "Contract law" with amount 12 shows
		// "Cont|12件".
		if (lName.length() > 4) {
			lName = lName.substring(0, 4);
		}
		name.setText(lName + "|" + le.amount + "件");
		return convertView;
	}

}
