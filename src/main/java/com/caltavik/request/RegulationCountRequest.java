/*
 * Reads a single total from the getCodeCount endpoint and returns it as a string. The request
 * sends only the base parameters, signs with nothing but the timestamp, and overrides cacheTime
 * with a short value. A code of 0 means success; any other code becomes an InterfaceError with
 * msg, and text that is not JSON becomes a ParseError.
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

public class RegulationCountRequest extends BaseRequest<String> {

	public RegulationCountRequest(Context context) {
		super(context, Method.GET);
	}

	@Override
	protected int cacheTime() {
		return 10;
	}

	@Override
	protected String getSummary() {
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY"
				+ getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.1/zdwapi/code/getCodeCount";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Adds nothing, so the request carries only what the base class provides.
		Map<String, String> params = super.getParams();
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result = null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			if (obj.optInt("code") == 0) {
				// optString turns a numeric count into text, so a JSON 1520 becomes "1520", and a
				// missing count becomes "".
				String count = obj.optJSONObject("data").optString("count");
				result = Response.success(count,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				result = Response.error(new InterfaceError(obj
						.optString("msg")));
			}
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}
		return result;
	}

}
