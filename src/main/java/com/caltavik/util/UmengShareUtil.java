/*
 * Shares one fixed promotional text to QQ, WEIXIN or WEIXIN_CIRCLE through a single Umeng social
 * service held by a lazily created singleton, and shows a toast with the outcome.
 */
package com.caltavik.util;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 友盟分享(QQ, 微信, 朋友圈)
 */
public class UmengShareUtil {

	private static final String SHARE_CONTENT = "法规查询、法律自测、找律师、找律所、合同服务，一个应用全搞定。";

	private static UmengShareUtil sInstance;
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	public synchronized static UmengShareUtil getInstance() {
		if (sInstance == null) {
			sInstance = new UmengShareUtil();
		}
		return sInstance;
	}

	public void shareQQ(Activity activity) {
		share(activity, SHARE_MEDIA.QQ);
	}

	public void shareWeiXin(Activity activity) {
		share(activity, SHARE_MEDIA.WEIXIN);
	}

	public void shareWeiXinCircle(Activity activity) {
		share(activity, SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	private void share(final Activity activity, SHARE_MEDIA media) {
		// The content is set again on every share because the controller is shared across all
		// three targets.
		mController.setShareContent(SHARE_CONTENT);
		mController.postShare(activity, media, new SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// Only eCode 200 counts as success; any other code shows the failure toast.
				Toast.makeText(activity, eCode == 200 ? "分享成功" : "分享失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
