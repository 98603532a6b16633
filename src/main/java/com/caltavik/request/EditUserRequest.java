/*
 * Updates the signed-in user's name, photo or both with a POST that always carries the credential.
 * A field passed as null is left out of the request entirely. The summary signs only the key, the
 * credential and the time stamp. A zero code yields a fixed success message.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.db.UserPreferences;
import com.caltavik.util.Md5Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserRequest extends BaseRequest<String> {
	private String photo;
	private String username;

	public EditUserRequest(Context context, String username, String photo) {
		super(context, Method.POST);
		this.username = username;
		this.photo = photo;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("credential",
				UserPreferences.getInstance().getCredential(getContext()));
		// A null username is omitted instead of being sent empty, so the server receives only the
		// fields being changed.
		if (username != null)
			params.put("username", username);
		if (photo != null)
			params.put("photo", photo);
		return params;
	}

	@Override
	protected String getSummary() {
		// Neither username nor photo is part of the signed text.
		return Md5Util.getMD5LowerCase("APP_KEY_PLACEHOLDER"
				+ UserPreferences.getInstance().getCredential(getContext())
				+ getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/member/editMember";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result = null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			int code = obj.optInt("code");
			// A zero or missing code delivers the fixed success text to the caller's listener as
			// the response.
			if (code == 0) {
				String data = "修改成功";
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
