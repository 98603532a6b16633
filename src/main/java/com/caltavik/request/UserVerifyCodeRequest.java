/*
 * Asks the server by POST to send a verification code to a mobile number, and returns the code
 * string found in the reply. Only the mobile number and the timestamp feed the MD5 summary.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.util.Md5Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取手机验证码
 */
public class UserVerifyCodeRequest extends BaseRequest<String> {
	private String mobile;

	public UserVerifyCodeRequest(Context context, String mobile) {
		super(context, Method.POST);
		this.mobile = mobile;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("mobile", mobile);
		return params;
	}

	@Override
	protected String getSummary() {
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY" + mobile
				+ getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/member/getVerifyCode";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result = null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			int code = obj.optInt("code");
			// optInt gives 0 for a missing code, so a reply without one is read as success.
			if (code == 0) {
				// The result is the verifyCode field inside the data object; optString gives an
				// empty string when that field is absent.
				String data = obj.optJSONObject("data").optString("verifyCode");
				result = Response.success(data,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				InterfaceError error = new InterfaceError(obj.optString("msg"));
				result = Response.error(error);
			}
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}
		return result;
	}
}
