/*
 * Lets the user pay for the order passed in its arguments with Alipay or WeChat Pay. Each option
 * builds a payment from the order's number, title and price and attaches the shared payListener.
 * On success the host OrderDetailActivity refetches the order and this dialog dismisses 100 ms
 * later, while a failure leaves it open for another try. Tapping the root view dismisses it.
 */
package com.caltavik.activity.personal.order;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseDialogFragment;
import com.caltavik.model.OrderDetail;
import com.caltavik.pay.PayResultListener;
import com.caltavik.pay.alipay.Alipay;
import com.caltavik.pay.wxapi.WeixinPay;

public class PayChooseFragment extends ZdwBaseDialogFragment{

	private OrderDetail orderDetail;
	private LinearLayout mAlipay;
	private LinearLayout mWeixin;
	private PayResultListener payListener = new PayResultListener() {
		
		@Override
		public void success() {
			// The cast requires the host to be OrderDetailActivity; any other host throws
			// ClassCastException.
			OrderDetailActivity aty = (OrderDetailActivity) getActivity();
			aty.requestOrderDetail();
			// Dismissal is posted to run 100 ms later rather than inside the callback.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			}, 100);
		}
		
		@Override
		public void failed() {
			
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pay_choose, container,false);
	}

	@Override
	public void initView() {
		mAlipay = (LinearLayout) getView().findViewById(R.id.alipay);
		mWeixin = (LinearLayout) getView().findViewById(R.id.weixin);
	}

	@Override
	public void initViewData() {
		// Read under the same key that OrderDetailActivity.pay uses; both payment handlers
		// dereference it.
		orderDetail = (OrderDetail) getArguments().getSerializable("orderDetail");
	}

	@Override
	public void initViewListener() {
		getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mAlipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Alipay pay = new Alipay(getActivity(), orderDetail.number,orderDetail.title, orderDetail.price);
				pay.setListener(payListener);
				pay.pay();
			}
		});
		mWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeixinPay wp = new WeixinPay(getActivity(), orderDetail.number, orderDetail.title, orderDetail.price);
				wp.setListener(payListener);
				wp.pay();
			}
		});
	}
	
}
