/*
 * A third-party login account, Serializable so it can be put in an Intent or Bundle extra.
 */
package com.caltavik.model;

import java.io.Serializable;

/**
 * 第三方登录(友盟)得到的账号: 平台的用户标识和平台名
 */
public class UmengLoginBean implements Serializable {
	public String openid;
	public String platform;
}
