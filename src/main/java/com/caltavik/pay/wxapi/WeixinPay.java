/*
 * Starts an app payment through the WeChat SDK. The constructor only stores the order details. pay
 * checks that the WeChat client is installed and supports the API, then asks the backend to create
 * the order, and passes the signed fields from the reply to the SDK. The result listener is not
 * kept on this object: setListener puts it in a static field of WXPayEntryActivity.
 */
package com.caltavik.pay.wxapi;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.caltavik.activity.wxapi.WXPayEntryActivity;
import com.caltavik.pay.PayResultListener;
import com.caltavik.request.OrderPayWeiXinRequest;

import org.json.JSONObject;

public class WeixinPay {
	public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
	private Activity activity;
	private String number;
	private String productName;
	private String price;

	public WeixinPay(Activity activity, String number, String productName,
			String price) {
		this.activity = activity;
		this.number = number;
		this.productName = productName;
		this.price = price;
	}

	public void setListener(PayResultListener listener) {
		// This is a static field, so it is shared by every WeixinPay and the last listener set
		// replaces any earlier one.
		WXPayEntryActivity.listener = listener;
	}

	public void pay() {
		final IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, APP_ID, false);
		wxApi.registerApp(APP_ID);
		// If either check fails, the user sees a toast and the method returns before any order
		// request reaches the server.
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(activity, "没有安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!wxApi.isWXAppSupportAPI()) {
			Toast.makeText(activity, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
			return;
		}
		OrderPayWeiXinRequest request = new OrderPayWeiXinRequest(activity,
				number, productName, price);
		// A null error listener makes BaseRequest show its own toast on failure. The progress
		// dialog opened here is closed on either outcome.
		request.start("正在创建订单", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject obj) {
				System.out.println(obj);
				PayReq req = new PayReq();
				// optString returns an empty string for a missing key, so an incomplete reply
				// still builds a PayReq instead of throwing.
				req.appId = obj.optString("appid");
				req.partnerId = obj.optString("partnerid");
				req.prepayId = obj.optString("prepayid");
				req.nonceStr = obj.optString("noncestr");
				req.timeStamp = obj.optString("timestamp");
				req.packageValue = obj.optString("package");
				req.sign = obj.optString("sign");
				req.extData = "app data";
				// wxApi is final so this callback can capture it. No payment result comes back
				// through this method.
				wxApi.sendReq(req);
			}
		}, null);
	}
}
