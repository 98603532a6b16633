/*
 * Binds each Contract's name, description and price into adapter_contract_list rows. Rows are
 * inflated against the parent without attaching, so each row keeps its layout parameters.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.Contract;

/**
 * 合同列表
 * 
 */
public class ContractListAdapter extends ZdwBaseAdapter<Contract> {

	public ContractListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_contract_list, parent, false);
		}
		Contract c = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView description = (TextView) convertView
				.findViewById(R.id.description);
		TextView price = (TextView) convertView.findViewById(R.id.price);
		name.setText(c.name);
		description.setText(c.description);
		// The price gets a yuan sign prefix by string concatenation. For example, a price of 99
		// shows as ¥99.
		price.setText("¥" + c.price);
		return convertView;
	}

}
