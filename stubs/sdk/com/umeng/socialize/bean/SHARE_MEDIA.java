// Stand-in for the Umeng social SDK 4.x's SHARE_MEDIA (not served by any registry): the platforms
// that the app signs in with and shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, WEIXIN, WEIXIN_CIRCLE
}
