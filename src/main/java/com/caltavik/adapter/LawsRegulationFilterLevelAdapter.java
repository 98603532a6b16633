/*
 * Lists regulation effect levels and highlights the one whose effect_level text matches the level
 * given at construction.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.LawsRegulationLevel;

/**
 * 法规效力级别筛选
 * 
 */
public class LawsRegulationFilterLevelAdapter extends
		ZdwBaseAdapter<LawsRegulationLevel> {
	/**
	 * The level to highlight; it is matched by its effect_level string, since this adapter uses no
	 * id.
	 */
	private LawsRegulationLevel level;

	public LawsRegulationFilterLevelAdapter(Context context,
			LawsRegulationLevel level) {
		super(context);
		this.level = level;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_laws_regulation_filter_level, null);
		}
		LawsRegulationLevel item = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		View line = convertView.findViewById(R.id.line);
		name.setText(item.effect_level);
		// A null effect_level on an item throws NullPointerException; the text and the line are
		// marked selected together.
		name.setSelected(item.effect_level.equals(level.effect_level));
		line.setSelected(item.effect_level.equals(level.effect_level));
		return convertView;
	}

}
