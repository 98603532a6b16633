/*
 * Lists the user's own self-test records. Each row shows the case type name, the case text and the
 * creation time exactly as held in the record, with no formatting.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.TestHistory;

/**
 * 我的自检
 * 
 */
public class MySelfTestAdapter extends ZdwBaseAdapter<TestHistory> {

	public MySelfTestAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_my_self_test, null);
		}
		// All three fields are rewritten on each bind, so a recycled row carries nothing over from
		// the record it showed before.
		TestHistory th = getItem(position);
		TextView caseType = (TextView) convertView.findViewById(R.id.caseType);
		TextView content = (TextView) convertView.findViewById(R.id.content);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		caseType.setText(th.caseTypeName);
		content.setText(th.content);
		time.setText(th.createTime);
		return convertView;
	}

}
