/*
 * Runs an Alipay payment in three steps. A server request creates the signed order, the SDK's
 * blocking pay call runs on a new thread, and the outcome is posted back to the main thread for
 * the listener. If no listener is set, the result is dropped.
 */
package com.caltavik.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.caltavik.pay.PayResultListener;
import com.caltavik.request.OrderPayAlipayRequest;

import org.json.JSONObject;

/**
 * 支付宝支付: 服务端生成签名的订单信息(data.orderInfo), 交给支付宝SDK支付; resultStatus为9000即成功
 */
public class Alipay {
	private Activity activity;
	private String number;
	private String productName;
	private String price;
	private PayResultListener listener;
	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whichever thread the
	 * payment finished on.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public Alipay(Activity activity, String number, String productName,
			String price) {
		this.activity = activity;
		this.number = number;
		this.productName = productName;
		this.price = price;
	}

	public void setListener(PayResultListener listener) {
		this.listener = listener;
	}

	public void pay() {
		OrderPayAlipayRequest request = new OrderPayAlipayRequest(activity,
				number, productName, price);
		request.start("正在创建订单", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject obj) {
				// optString yields an empty string if the response lacks orderInfo.
				final String orderInfo = obj.optString("orderInfo");
				// 支付宝SDK的支付会阻塞, 在子线程中调用
				new Thread(new Runnable() {
					@Override
					public void run() {
						String result = new PayTask(activity).pay(orderInfo, true);
						// Any other status, or none at all, counts as failure.
						final boolean success = "9000".equals(resultStatus(result));
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Read on the main thread at delivery time, so a listener set
								// after pay() started still receives the result.
								if (listener == null) {
									return;
								}
								if (success) {
									listener.success();
								} else {
									listener.failed();
								}
							}
						});
					}
				}).start();
			}
		}, null);
	}

	/** 结果"resultStatus={9000};memo={...};result={...}"中的resultStatus */
	private static String resultStatus(String result) {
		// Example: for "resultStatus={9000};memo={};result={}" the key is found at 0, start moves
		// to 14, and the text up to the next closing brace, "9000", is returned. A null result or
		// one without the key gives "".
		String key = "resultStatus={";
		int start = result == null ? -1 : result.indexOf(key);
		if (start < 0) {
			return "";
		}
		start += key.length();
		return result.substring(start, result.indexOf('}', start));
	}
}
