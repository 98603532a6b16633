/*
 * Lists top-level lawyer specialties, showing each parentName, and tracks one selected row by
 * position. The selected row is painted white and the others use color C2. setSelectedItem redraws
 * the list, and getSelectedMajor returns the item at the stored index or null.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.LawyerMajorOne;

/**
 * 律师专长筛选
 * 
 */
public class LawyerFilterMajorAdapter extends ZdwBaseAdapter<LawyerMajorOne> {
	/**
	 * Starts at 0, so the first row is highlighted before any call to setSelectedItem.
	 */
	private int selectedItem;

	public LawyerFilterMajorAdapter(Context context) {
		super(context);
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
		// The redraw is needed because the highlight is applied only in getView.
		notifyDataSetChanged();
	}

	public LawyerMajorOne getSelectedMajor() {
		// An index outside the data, or no data at all, throws inside get; the exception is
		// swallowed and null is returned.
		try {
			return getData().get(selectedItem);
		} catch (Exception e) {
			// no valid selection: fall through and return null
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_lawyer_filter_major, null);
		}
		// Both branches set a color, since a recycled row may still carry the selected white.
		if (position == selectedItem) {
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.C2));
		}
		LawyerMajorOne item = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(item.parentName);
		return convertView;
	}

}
