/*
 * Fetches the list of case types as LegalCaseType items with a GET and no parameters of its own.
 * The signature is the key plus the timestamp, and the result uses the long cache lifetime shared
 * with the other lookup lists.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.model.LegalCaseType;
import com.caltavik.util.Md5Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 案件类型列表
 */
public class SelfTestTypeRequest extends BaseRequest< List<LegalCaseType> > {

	public SelfTestTypeRequest(Context context) {
		super(context, Request.Method.GET);
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/legal/getCaseTypeList";
	}

	@Override
	protected Response< List<LegalCaseType> > parseNetworkResponse(NetworkResponse response) {
		Response< List<LegalCaseType> > netResponse;
		try {
			JSONObject json = new JSONObject(new String(response.data));
			int code = json.optInt("code");
			if (code == 0) {
				// data is passed as JSON text to LegalCaseType.parserArrayFromJson; a missing data
				// field gives an empty string.
				List<LegalCaseType> lst = LegalCaseType.parserArrayFromJson(json.optString("data"));
				netResponse = Response.success(lst, HttpHeaderParser.parseCacheHeaders(response));
			} else {
				netResponse = Response.error(new BaseRequest.InterfaceError(json.optString("msg")));
			}
		} catch (JSONException je) {
			netResponse = Response.error(new ParseError(je));
		}
		return netResponse;
	}

	@Override
	protected String getSummary() {
		// With no request-specific fields, only the key and the timestamp are hashed.
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY" + getTimeStamp());
	}
	
	@Override
	protected int cacheTime() {
		// 24 * 60 = 1440, far longer than the banner's 10, so repeated opens within that time can
		// be served from cache.
		return 24 * 60;
	}
}
