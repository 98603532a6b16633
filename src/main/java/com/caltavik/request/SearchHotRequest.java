/*
 * Fetches the hot search tags for a given type as LawyerMajorTwo items. Because the URL is fixed,
 * getCacheKey adds the type so that each type is cached separately. The type is also sent as a
 * parameter and signed, and the list stays cached for the long cacheTime.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.model.LawyerMajorTwo;
import com.caltavik.util.Md5Util;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门搜索标签列表
 */
public class SearchHotRequest extends BaseRequest<List<LawyerMajorTwo>> {

	/**
	 * Tag list type; it enters the parameters, the signature and the cache key.
	 */
	private int type;

	public SearchHotRequest(Context context, int type) {
		super(context, Request.Method.GET);
		this.type = type;
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/lawyer/seachHot";
	}

	@Override
	public String getCacheKey() {
		// For example, type 1 gives the key .../seachHot?type=1. Without the suffix, every type
		// would share one entry keyed by the fixed URL, and a cached list of one type could be
		// returned for another.
		return getUrl() + "?type=" + type;
	}

	@Override
	protected Response< List<LawyerMajorTwo> > parseNetworkResponse(NetworkResponse response) {
		Response< List<LawyerMajorTwo> > netResponse;
		try {
			JSONObject json = new JSONObject(new String(response.data));
			int code = json.optInt("code");
			if (code == 0) {
				List<LawyerMajorTwo> lst = LawyerMajorTwo.parserArrayFromJson(json.optString("data"));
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
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("type", String.valueOf(type));
		return params;
	}

	@Override
	protected String getSummary() {
		// Here the type is signed, unlike in SearchCitys; an int concatenates as its decimal
		// digits, so type 3 hashes the key, "3" and the timestamp.
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY" + type + getTimeStamp());
	}
	
	@Override
	protected int cacheTime() {
		// 24 * 60 = 1440, matching SearchCitys and SelfTestTypeRequest.
		return 24 * 60;
	}
}
