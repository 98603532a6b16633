/*
 * Fetches the hot search words as a list of Search. It does not override getParams, so it sends
 * only what the base class provides, and the timestamp is the only value in its digest. A code of
 * 0 makes data go to Search.parserArrayFromJson; any other code becomes an InterfaceError with
 * msg.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.model.Search;
import com.caltavik.util.Md5Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegulationHotWordsRequest extends BaseRequest<List<Search>> {

	public RegulationHotWordsRequest(Context context) {
		super(context, Method.GET);
	}

	@Override
	protected String getSummary() {
		// No credential is hashed, so the digest depends only on the fixed prefix and the
		// timestamp.
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY"
				+ getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.1/zdwapi/code/getHotwords";
	}

	@Override
	protected Response<List<Search>> parseNetworkResponse(NetworkResponse response) {
		Response<List<Search>> result = null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			if (obj.optInt("code") == 0) {
				// optString passes an empty string to the parser when data is missing.
				List<Search> data = Search.parserArrayFromJson(obj
						.optString("data"));
				result = Response.success(data,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				result = Response.error(new InterfaceError(obj
						.optString("msg")));
			}
		} catch (JSONException je) {
			// A body that does not parse as a JSON object is reported as a ParseError.
			result = Response.error(new ParseError(je));
		}
		return result;
	}

}
