/*
 * Fetches the area list with a GET that sends no credential. It is signed with only the key and
 * the time stamp, and the reply's data field is parsed into City objects.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.activity.main.city.City;
import com.caltavik.util.Md5Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaListRequest extends BaseRequest<List<City>> {

	public AreaListRequest(Context context) {
		// Because this is a GET, BaseRequest puts the shared params into the URL query. cacheTime
		// is not overridden, so each start goes to the network.
		super(context, Method.GET);
	}

	@Override
	protected String getSummary() {
		return Md5Util.getMD5LowerCase("APP_KEY_PLACEHOLDER" + getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/common/getAreaList";
	}

	@Override
	protected Response<List<City>> parseNetworkResponse(NetworkResponse response) {
		Response<List<City>> result = null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			// A missing code reads as 0, and a missing data field reads as an empty string, which
			// is then handed to City.parserArrayFromJson.
			int code = obj.optInt("code");
			if (code == 0) {
				List<City> data = City.parserArrayFromJson(obj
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
