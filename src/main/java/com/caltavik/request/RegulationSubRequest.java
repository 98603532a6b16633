/*
 * Subscribes to or unsubscribes from one regulation, depending on the type flag, and reports
 * success as true. The flag only picks the endpoint. Parameters and signature are the same in both
 * cases, built from the regulation id and the stored credential.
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
 * 法规订阅/取消订阅
 */
public class RegulationSubRequest extends BaseRequest<Boolean> {
	/**
	 * true selects addSubscribe and false selects cancelSubscribe; the flag is not sent as a
	 * parameter.
	 */
	private boolean type;
	private String codeId;
	
	public RegulationSubRequest(Context context, boolean type, String codeId) {
		super(context, Request.Method.GET);
		this.type = type;
		this.codeId = codeId;
	}

	@Override
	public String getUrl() {
		return type ? "http://203.0.113.10/zdwapi/code/addSubscribe" : "http://203.0.113.10/zdwapi/code/cancelSubscribe";
	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		Response<Boolean> netResponse;
		try {
			JSONObject json = new JSONObject(new String(response.data));
			int code = json.optInt("code");
			if (code == 0) {
				// No data is read on success, so the result is always true. Failures arrive only
				// through the error path, as an InterfaceError or a ParseError.
				netResponse = Response.success(true, HttpHeaderParser.parseCacheHeaders(response));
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
		params.put("codeId", codeId);
        params.put("credential", UserPreferences.getInstance().getCredential(getContext()));
		return params;
	}

	@Override
	protected String getSummary() {
		// Unlike in the list requests, the credential itself is part of the signed text, ahead of
		// codeId and the timestamp. getParams and this method both read it from UserPreferences
		// when they are called, so the sent and signed values match only if the credential does
		// not change between the two calls.
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY" + UserPreferences.getInstance().getCredential(getContext()) + codeId + getTimeStamp());
	}

}
