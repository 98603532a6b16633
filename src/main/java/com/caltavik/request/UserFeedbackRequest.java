/*
 * Posts user feedback made of an email, the feedback text, an optional photo path and the stored
 * credential. On code 0 the result is a fixed confirmation string, and any other code yields the
 * server's msg as an InterfaceError. The signature covers only the credential and the timestamp.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.db.UserPreferences;
import com.caltavik.util.Md5Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户反馈
 */
public class UserFeedbackRequest extends BaseRequest< String > {

	private String email;
	private String content;
	/**
	 * Path string from the caller; getParams puts this string into the parameters, with null
	 * turned into an empty string.
	 */
	private String photo;
	
	public UserFeedbackRequest(Context context, String email, String content, String photoPath) {
		super(context, Request.Method.POST);
		this.email = email;
		this.content = content;
		this.photo = photoPath;
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/common/feedback";
	}

	@Override
	protected Response< String > parseNetworkResponse(NetworkResponse response) {
		Response< String > netResponse;
		try {
			JSONObject json = new JSONObject(new String(response.data));
			int code = json.optInt("code");
			if (code == 0) {
				// The success text is a fixed thank-you message, "感谢您的反馈", not anything read from
				// the reply.
				String rs = "感谢您的反馈";
				netResponse = Response.success(rs, HttpHeaderParser.parseCacheHeaders(response));
			} else {
				netResponse = Response.error(new BaseRequest.InterfaceError(json.optString("msg")));
			}
		} catch (JSONException je) {
			netResponse = Response.error(new ParseError(je));
		}
		return netResponse;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("email", email);
		params.put("content", content);
		// A null photo path is sent as an empty string, while email and content are put as given,
		// even when null.
		params.put("photo", photo == null ? "" : photo);
        params.put("credential", UserPreferences.getInstance().getCredential(getContext()));
		return params;
	}

	@Override
	protected String getSummary() {
		// The email, content and photo are sent but not signed; only the key, the credential and
		// the timestamp are hashed.
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY" + UserPreferences.getInstance().getCredential(getContext()) + getTimeStamp());
	}
}
