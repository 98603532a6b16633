/*
 * Loads the list of first-level expertise categories with a GET that adds no parameters of its
 * own. Like the count requests, it overrides cacheTime to 10 and signs the secret with the
 * timestamp. When code is 0, the data field is parsed into LawyerMajorOne objects.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.model.LawyerMajorOne;
import com.caltavik.util.Md5Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一级擅长领域
 */
public class LawyerMajorRequest extends BaseRequest<List<LawyerMajorOne>>{

	public LawyerMajorRequest(Context context) {
		super(context, Method.GET);
	}

	@Override
	protected int cacheTime() {
		return 10;
	}
	
	@Override
	protected String getSummary() {
		return Md5Util.getMD5LowerCase("YOUR_APP_SECRET"+this.getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/lawyer/getExperiseTypeList";
	}

	@Override
	protected Response<List<LawyerMajorOne>> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data);
			JSONObject obj = new JSONObject(jsonString);
			if(obj.optInt("code")==0){
				// optInt reads an absent code as 0, so such a reply is also treated as success and
				// parsed here.
				List<LawyerMajorOne> data = LawyerMajorOne.parserArrayFromJson(obj.optString("data"));
				return Response.success(data,HttpHeaderParser.parseCacheHeaders(response));
			}
			return Response.error(new InterfaceError(obj.optString("msg")));
		} catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
	}

}
