/*
 * Shows legal news items, one per row, with title, source and date taken from each item as they
 * are. A recycled row is rebound on every call, so every field is overwritten and no earlier
 * item's text remains.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.LegalNews;

/**
 * 法律资讯
 * 
 */
public class LegalNewsAdapter extends ZdwBaseAdapter<LegalNews> {

	public LegalNewsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_legal_news, null);
		}
		// The position comes from the list view and lies within getCount(), which is the size of
		// the adapter's data.
		LegalNews ln = getItem(position);
		((TextView) convertView.findViewById(R.id.title)).setText(ln.title);
		((TextView) convertView.findViewById(R.id.from)).setText(ln.from);
		((TextView) convertView.findViewById(R.id.date)).setText(ln.date);
		return convertView;
	}

}
