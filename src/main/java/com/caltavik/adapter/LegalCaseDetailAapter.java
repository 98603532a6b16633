/*
 * Lists case subtypes, one name per row, in the single-text row layout that the self-test screens
 * share; a row is inflated only when the list offers no recycled view.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.LegalCaseType;

/**
 * 案件子类型
 * 
 */
public class LegalCaseDetailAapter extends ZdwBaseAdapter<LegalCaseType.LegalCaseTypeDetail> {

	public LegalCaseDetailAapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_legal_self_test, null);
		}
		// Looked up on every bind rather than cached, so the row holds no state of its own and a
		// reused row is simply overwritten.
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(getItem(position).name);
		return convertView;
	}

}
