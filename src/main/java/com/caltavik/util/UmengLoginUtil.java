/*
 * Runs an OAuth sign-in with QQ or WEIXIN through the Umeng social service and reports the outcome
 * to UmengLoginCallback. A completed sign-in becomes an UmengLoginBean whose openid and platform
 * match the parameters taken by UserOtherLoginRequest and UserLoginRequest. Failure and cancel
 * both show a toast and then call error, so the callback cannot tell them apart.
 */
package com.caltavik.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.caltavik.model.UmengLoginBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;

/**
 * 友盟第三方登录(QQ, 微信)
 */
public class UmengLoginUtil {

	private Activity activity;
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");

	public UmengLoginUtil(Activity activity) {
		this.activity = activity;
	}

	public void qqLogin(UmengLoginCallback callback) {
		login(SHARE_MEDIA.QQ, callback);
	}

	public void weixinLogin(UmengLoginCallback callback) {
		login(SHARE_MEDIA.WEIXIN, callback);
	}

	/**
	 * Both public login methods funnel here; only the SHARE_MEDIA value differs.
	 */
	private void login(SHARE_MEDIA media, final UmengLoginCallback callback) {
		mController.doOauthVerify(activity, media, new UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
				callback.start();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// A missing Bundle or an empty uid is routed to onError, so the caller gets the
				// failure toast and error rather than a bean.
				String uid = value == null ? null : value.getString("uid");
				if (TextUtils.isEmpty(uid)) {
					onError(null, platform);
					return;
				}
				UmengLoginBean bean = new UmengLoginBean();
				bean.openid = uid;
				bean.platform = platform.toString();
				callback.success(bean);
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
				callback.error();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
				callback.error();
			}
		});
	}

	public interface UmengLoginCallback {
		public void start();

		public void success(UmengLoginBean loginBean);

		public void error();
	}
}
