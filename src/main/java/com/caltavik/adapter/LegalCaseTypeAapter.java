/*
 * Lists the main case types and highlights one row, position 0 until setSelectedItem is called.
 * The selected row gets a white background and a selected text view; the others get the C2 colour.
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
import com.caltavik.model.LegalCaseType;

/**
 * 案件主类型，选中的一行高亮（默认第一行）
 * 
 */
public class LegalCaseTypeAapter extends ZdwBaseAdapter<LegalCaseType> {
	/**
	 * Index of the highlighted row; the int default of 0 makes the first row selected at start.
	 */
	private int selectedItem;

	public LegalCaseTypeAapter(Context context) {
		super(context);
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
		// Redraws the visible rows so the old highlight is cleared and the new one applied in one
		// pass.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_legal_self_test, null);
		}
		// Both branches set the background because a recycled view may still carry the other
		// state.
		if (position == selectedItem) {
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.C2));
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(getItem(position).parentName);
		// Setting selected on every bind also clears it on a reused row that was highlighted
		// before.
		name.setSelected(position == selectedItem);
		return convertView;
	}

}
