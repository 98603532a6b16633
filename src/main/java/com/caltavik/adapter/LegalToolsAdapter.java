/*
 * Holds a fixed list of calculator names and shows each as a text row; the list is set once in the
 * constructor, and the row at position n is the nth calculator.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;

import java.util.Arrays;

/**
 * 法律计算器: the rows in the order of LegalToolsActivity's pages
 * 
 */
public class LegalToolsAdapter extends ZdwBaseAdapter<String> {

	public LegalToolsAdapter(Context context) {
		super(context);
		// Per the class comment, the row order must match the order of the tools screen's pages,
		// so adding or moving an entry means changing both. Arrays.asList gives a fixed-size list,
		// so adding to getData() throws.
		setData(Arrays.asList("诉讼费计算", "执行费计算", "财产保全费计算", "延迟利息计算", "违约金计算", "残疾赔偿金计算", "日期计算"));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_legal_tools, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(getItem(position));
		return convertView;
	}

}
