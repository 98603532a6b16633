/*
 * Builds the POST that logs a user in with a mobile number and verification code, optionally with
 * an openid and platform, and parses the reply into a User. The parameters, the MD5 summary and
 * the reply parsing all use the same code, data and msg envelope as the other requests here.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.model.User;
import com.caltavik.util.Md5Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机验证码登录; 带openid和platform时同时绑定第三方账号
 */
public class UserLoginRequest extends BaseRequest<User> {
	private String mobile;
	private String code;
	private String openid;
	private String platform;

	/**
	 * Passes null for openid and platform, so getParams leaves both keys out.
	 */
	public UserLoginRequest(Context context, String mobile, String code) {
		this(context, mobile, code, null, null);
	}

	public UserLoginRequest(Context context, String mobile, String code,
			String openid, String platform) {
		super(context, Method.POST);
		this.mobile = mobile;
		this.code = code;
		this.openid = openid;
		this.platform = platform;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("mobile", mobile);
		params.put("code", code);
		// Only null skips a key; an empty openid or platform is still sent.
		if (openid != null)
			params.put("openid", openid);
		if (platform != null)
			params.put("platform", platform);
		return params;
	}

	@Override
	protected String getSummary() {
		// Only mobile and code join the timestamp in the digest, so openid and platform do not
		// change it.
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY" + mobile + code
				+ getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/member/login";
	}

	@Override
	protected Response<User> parseNetworkResponse(NetworkResponse response) {
		Response<User> result = null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			int code = obj.optInt("code");
			// A missing code reads as 0 through optInt, so it is treated as success.
			if (code == 0) {
				User data = User.parserFromJson(obj.optString("data"));
				result = Response.success(data,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				InterfaceError error = new InterfaceError(obj.optString("msg"));
				result = Response.error(error);
			}
		} catch (JSONException je) {
			// Malformed JSON ends as a Volley ParseError instead of an InterfaceError.
			result = Response.error(new ParseError(je));
		}
		return result;
	}
}
