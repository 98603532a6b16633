/*
 * Binds each lawyer to a row that the list may recycle. A gender-based placeholder portrait is
 * shown first, then replaced by the photo fetched through the application's shared image loader.
 * Name, firm, years in practice, address and expertise fill the text fields.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.caltavik.activity.R;
import com.caltavik.application.ZdwApplication;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.Lawyer;

/**
 * 律师列表
 * 
 */
public class LawyerListAdapter extends ZdwBaseAdapter<Lawyer> {

	public LawyerListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_lawyer, null);
		}
		Lawyer lawyer = getItem(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		// Gender 1 picks the male placeholder; any other value picks the female one.
		int placeHolder = lawyer.gender == 1 ? R.drawable.default_man : R.drawable.default_woman;
		// Set before loading starts, so a recycled row never keeps the previous lawyer's photo
		// while this one downloads; the listener also falls back to the placeholder on error.
		icon.setImageResource(placeHolder);
		// Each row gets its own listener tied to its own ImageView, so the loaded bitmap lands in
		// the row being bound.
		ZdwApplication.getInstance().imageLoader.get(lawyer.photo,
				ImageLoader.getImageListener(icon, placeHolder, placeHolder));

		((TextView) convertView.findViewById(R.id.name)).setText(lawyer.username);
		((TextView) convertView.findViewById(R.id.lawfirms)).setText(lawyer.from);
		((TextView) convertView.findViewById(R.id.year)).setText("执业" + lawyer.date + "年");
		((TextView) convertView.findViewById(R.id.address)).setText(lawyer.address);
		((TextView) convertView.findViewById(R.id.expertise)).setText(TextUtils.join("  ", lawyer.getExpertiseList()));
		// Expertise entries above are joined with two spaces, e.g. ["婚姻", "劳动"] becomes "婚姻  劳动".
		return convertView;
	}

}
