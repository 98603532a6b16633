/*
 * Lists the steps of an order's handling, each either a lawyer's action or the user's own
 * addition. A row shows who acted and when, the details, and an attachment line that appears only
 * when the step carries a material.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.OrderDetail.Dispose;

/**
 * 订单处理情况: 律师的处理和用户的补充
 * 
 */
public class OrderProcessAdapter extends ZdwBaseAdapter<Dispose> {

	public OrderProcessAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_order_process, null);
		}
		Dispose dispose = getItem(position);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView details = (TextView) convertView.findViewById(R.id.dispose_details);
		// Below, any isLawyer value other than the string "1", null included, is labelled as the
		// user's addition; calling equals on the literal avoids a null dereference.
		TextView material = (TextView) convertView.findViewById(R.id.dispose_material_name);
		// isLawyer律师为1, 个人为0
		time.setText(("1".equals(dispose.isLawyer) ? "律师处理 " : "我的补充 ") + dispose.time);
		details.setText(dispose.dispose_details);
		material.setText("附件: " + dispose.dispose_material_name);
		// Visibility depends on dispose_material, not on the displayed name. It is set on every
		// bind because a recycled row may still show an earlier step's attachment.
		material.setVisibility(TextUtils.isEmpty(dispose.dispose_material) ? View.GONE : View.VISIBLE);
		return convertView;
	}

}
