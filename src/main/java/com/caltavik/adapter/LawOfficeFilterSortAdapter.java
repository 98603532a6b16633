/*
 * Lists law-office sort options and highlights the one whose id matches the sort given at
 * construction. Both the text and the divider line take the selected state.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.LawOfficeSort;

/**
 * 法律服务机构排序筛选
 * 
 */
public class LawOfficeFilterSortAdapter extends ZdwBaseAdapter<LawOfficeSort> {
	/**
	 * The sort to highlight, fixed for the adapter's lifetime.
	 */
	private LawOfficeSort sort;

	public LawOfficeFilterSortAdapter(Context context, LawOfficeSort sort) {
		super(context);
		this.sort = sort;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_law_office_filter_sort, null);
		}
		LawOfficeSort item = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		View line = convertView.findViewById(R.id.line);
		name.setText(item.name);
		// Compared by id; an item with a null id would throw NullPointerException.
		name.setSelected(item.id.equals(sort.id));
		line.setSelected(item.id.equals(sort.id));
		return convertView;
	}

}
