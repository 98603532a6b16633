/*
 * Lists the user's orders with title, description, purchase time, price and status. The price is
 * shown with a ¥ sign in front, and the status text comes from the order's own getStatusName.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.Order;

/**
 * 个人订单列表
 * 
 */
public class OrderListAdapter extends ZdwBaseAdapter<Order> {

	public OrderListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_order_list, null);
		}
		// The fields below are written directly. The price is concatenated after ¥ with no
		// rounding or formatting, so a value of 99.5 shows as ¥99.5.
		Order order = getItem(position);
		((TextView) convertView.findViewById(R.id.title)).setText(order.title);
		((TextView) convertView.findViewById(R.id.des)).setText(order.des);
		((TextView) convertView.findViewById(R.id.time)).setText(order.buytimeStr);
		((TextView) convertView.findViewById(R.id.price)).setText("¥" + order.price);
		((TextView) convertView.findViewById(R.id.status)).setText(order.getStatusName());
		return convertView;
	}

}
