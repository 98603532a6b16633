/*
 * Shows past searches, one row per entry, using each entry's hotWords text as the label; rows come
 * from the search history layout and are reused when the list offers a recycled view.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.Search;

/**
 * 搜索历史
 * 
 */
public class SearchHistoryAdapter extends ZdwBaseAdapter<Search> {

	public SearchHistoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_search_history, null);
		}
		// The label is overwritten on each bind, so a reused row never keeps an older search term.
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(getItem(position).hotWords);
		return convertView;
	}

}
