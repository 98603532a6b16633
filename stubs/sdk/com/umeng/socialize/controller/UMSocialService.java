// Stand-in for the Umeng social SDK 4.x's UMSocialService (not served by any registry; QQ and
// WeChat sign-in and sharing can't be had). Signing in answers cancelled unless a test's own call
// (signInAs) gave the platform an account; a share is kept in lastShare and reported as not sent
// (code 40000), since no QQ or WeChat app is there to send it.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	private static final Map<SHARE_MEDIA, String> sAccounts = new HashMap<SHARE_MEDIA, String>();
	/** The last share posted, as "platform:content". */
	public static String lastShare;
	private String shareContent;

	/** For a test: the account id that signing in with the platform gives; null takes it back. */
	public static void signInAs(SHARE_MEDIA platform, String uid) {
		if (uid == null) {
			sAccounts.remove(platform);
		} else {
			sAccounts.put(platform, uid);
		}
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onStart(platform);
		String uid = sAccounts.get(platform);
		if (uid == null) {
			listener.onCancel(platform);
		} else {
			Bundle value = new Bundle();
			value.putString("uid", uid);
			listener.onComplete(value, platform);
		}
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		listener.onStart();
		lastShare = platform + ":" + shareContent;
		listener.onComplete(platform, 40000, new SocializeEntity());
	}
}
