/*
 * Requests, by GET and with no user credential, the total count of judicial institutions and
 * returns it as a string. The signature covers only the secret and the timestamp, and the count is
 * read from data.count when the reply code is 0.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.util.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司法机构数量
 */
public class JudiciaryCountRequest extends BaseRequest<String>{

	public JudiciaryCountRequest(Context context) {
		super(context, Method.GET);
	}

	@Override
	protected String getSummary() {
		return Md5Util.getMD5LowerCase("YOUR_APP_SECRET"+this.getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/court/getCourtCount";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data);
			JSONObject obj = new JSONObject(jsonString);
			if(obj.optInt("code")==0){
				// The count sits one level down, inside the "data" object. optString on "count"
				// returns "" if that key is missing, so callers can receive an empty string
				// instead of a number.
				obj = obj.optJSONObject("data");
				String data = obj.optString("count");
				return Response.success(data,HttpHeaderParser.parseCacheHeaders(response));
			}
			return Response.error(new InterfaceError(obj.optString("msg")));
		} catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
	}

}
