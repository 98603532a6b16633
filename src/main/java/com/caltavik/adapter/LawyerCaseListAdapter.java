/*
 * Binds each LawyerCase's title, court and judgment date, as given, into adapter_lawyer_case rows.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.LawyerCase;

/**
 * 律师案例
 * 
 */
public class LawyerCaseListAdapter extends ZdwBaseAdapter<LawyerCase> {

	public LawyerCaseListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_lawyer_case, null);
		}
		// All three fields are set on every call, so a recycled row shows no text from an earlier
		// case. judgeDate is shown unformatted.
		LawyerCase lc = getItem(position);
		((TextView) convertView.findViewById(R.id.title)).setText(lc.title);
		((TextView) convertView.findViewById(R.id.court)).setText(lc.court);
		((TextView) convertView.findViewById(R.id.date)).setText(lc.judgeDate);
		return convertView;
	}

}
