/*
 * Fetches the list of regulation effect levels as LawsRegulationLevel items. It adds no
 * parameters, signs with the timestamp alone, and overrides cacheTime with 14400. A code of 0
 * sends data through LawsRegulationLevel.parserArrayFromJson; any other code is reported as an
 * InterfaceError carrying msg.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.model.LawsRegulationLevel;
import com.caltavik.util.Md5Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegulationLevelRequest extends BaseRequest<List<LawsRegulationLevel>> {

	public RegulationLevelRequest(Context context) {
		super(context, Method.GET);
	}

	@Override
	protected String getSummary() {
		// Only the timestamp varies in the hashed text; no user value is part of it.
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY"
				+ getTimeStamp());
	}

	@Override
	protected int cacheTime() {
		return 14400;
	}
	
	@Override
	public String getUrl() {
		return "http://203.0.113.1/zdwapi/code/getEffectLevel";
	}

	@Override
	protected Response<List<LawsRegulationLevel>> parseNetworkResponse(
			NetworkResponse response) {
		Response<List<LawsRegulationLevel>> result = null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			// A missing or non-numeric code reads as 0 through optInt and takes this branch.
			if (obj.optInt("code") == 0) {
				List<LawsRegulationLevel> data = LawsRegulationLevel
						.parserArrayFromJson(obj.optString("data"));
				result = Response.success(data,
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
