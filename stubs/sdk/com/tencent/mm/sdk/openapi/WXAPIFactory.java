// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk, not served by any registry; the
// WeChat app and its payment can't be had). WeChat counts as not installed, and a payment sent to it
// is answered unpaid (ERR_USER_CANCEL), unless a test's own call (setWXAppInstalled, setPayAnswer)
// says otherwise. The answer comes back as WeChat gives it: it opens <package>.wxapi.WXPayEntryActivity,
// whose handleIntent hands a PayResp to the app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static boolean sInstalled;
	private static int sPayAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

	/** For a test: whether WeChat counts as installed. */
	public static void setWXAppInstalled(boolean installed) {
		sInstalled = installed;
	}

	/** For a test: the errCode that WeChat answers a payment with. */
	public static void setPayAnswer(int errCode) {
		sPayAnswer = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return sInstalled;
			}

			@Override
			public boolean isWXAppInstalled() {
				return sInstalled;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return sInstalled;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!sInstalled || !(req instanceof PayReq)) {
					return false;
				}
				String pkg = context.getPackageName();
				Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
				intent.putExtra("wx_command", ConstantsAPI.COMMAND_PAY_BY_WX);
				intent.putExtra("wx_errCode", sPayAnswer);
				intent.putExtra("wx_prepayId", ((PayReq) req).prepayId);
				intent.putExtra("wx_extData", ((PayReq) req).extData);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent.getIntExtra("wx_command", 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra("wx_errCode", BaseResp.ErrCode.ERR_COMM);
				resp.prepayId = intent.getStringExtra("wx_prepayId");
				resp.extData = intent.getStringExtra("wx_extData");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
