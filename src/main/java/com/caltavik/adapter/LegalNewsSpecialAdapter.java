/*
 * Lists news topic kinds by name, one row each. The topic row layout is inflated only when the
 * list has no recycled view to offer. The name is rewritten on every bind, so a reused row never
 * keeps an old topic.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.SpecialKind;

/**
 * 资讯专题
 * 
 */
public class LegalNewsSpecialAdapter extends ZdwBaseAdapter<SpecialKind> {

	public LegalNewsSpecialAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_legal_news_special, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).name);
		return convertView;
	}

}
