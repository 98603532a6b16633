/*
 * Lists law-office size options and highlights the one whose id matches the scale passed in when
 * the adapter was built.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.LawOfficeScale;

/**
 * 法律服务机构规模筛选
 * 
 */
public class LawOfficeFilterScaleAdapter extends
		ZdwBaseAdapter<LawOfficeScale> {
	/**
	 * The choice to highlight; it is never updated here, so a new choice needs a new adapter.
	 */
	private LawOfficeScale scale;

	public LawOfficeFilterScaleAdapter(Context context, LawOfficeScale scale) {
		super(context);
		this.scale = scale;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_law_office_filter_scale, null);
		}
		LawOfficeScale item = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		View line = convertView.findViewById(R.id.line);
		name.setText(item.name);
		// Compared by id, so an item with a null id throws NullPointerException; the text and the
		// line are marked selected together.
		name.setSelected(item.id.equals(scale.id));
		line.setSelected(item.id.equals(scale.id));
		return convertView;
	}

}
