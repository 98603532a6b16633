/*
 * Fetches the user's search history with a GET that carries the credential. It is signed with the
 * key, the credential and the time stamp, and the data field is parsed into Search objects.
 * cacheTime is not overridden, so each call reaches the server.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.Search;
import com.caltavik.util.Md5Util;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HistorySearchRequest extends BaseRequest<List<Search>> {

	public HistorySearchRequest(Context context) {
		super(context, Method.GET);
	}

	@Override
	protected String getSummary() {
		// The credential is read here and again in getParams, and both reads must match for the
		// server's check of the summary to pass.
		return Md5Util.getMD5LowerCase("APP_KEY_PLACEHOLDER"
				+ UserPreferences.getInstance().getCredential(getContext())
				+ getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/common/getSeachHis";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		// Because this is a GET, the credential ends up in the URL query that BaseRequest builds.
		params.put("credential",
				UserPreferences.getInstance().getCredential(getContext()));
		return params;
	}

	@Override
	protected Response<List<Search>> parseNetworkResponse(
			NetworkResponse response) {
		Response<List<Search>> result = null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			int code = obj.optInt("code");
			// A missing code reads as 0, and a missing data field reads as an empty string passed
			// to Search.parserArrayFromJson.
			if (code == 0) {
				List<Search> data = Search.parserArrayFromJson(obj
						.optString("data"));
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
