/*
 * Receives WeChat payment callbacks. onCreate and onNewIntent each pass their intent to the SDK,
 * which calls onResp. onResp reports to the static listener and then closes the screen.
 */
package com.caltavik.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caltavik.pay.PayResultListener;
import com.caltavik.pay.wxapi.WeixinPay;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果的回调页面: 微信支付后打开它, 把结果交给listener后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Static, so it must be set before payment starts. When it is null the result is dropped, but
	 * the screen still closes.
	 */
	public static PayResultListener listener;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WeixinPay.APP_ID, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest callback intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && listener != null) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				listener.success();
			} else {
				listener.failed();
			}
		}
		finish();
	}
}
