/*
 * Retrieves one lawyer's detail record by id with a GET request. The id drives both the signature
 * and the only added parameter. A reply with code 0 becomes a LawyerDetail through
 * LawyerDetail.parserFromJson; otherwise an InterfaceError or a ParseError is returned.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.model.LawyerDetail;
import com.caltavik.util.Md5Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LawyerDetailRequest extends BaseRequest<LawyerDetail>{
	private String id;
	
	public LawyerDetailRequest(Context context,String id) {
		super(context, Method.GET);
		this.id = id;
	}

	@Override
	protected String getSummary() {
		// The digest joins the secret, the id and the timestamp with no separators, and no
		// credential is involved.
		return Md5Util.getMD5LowerCase("YOUR_APP_SECRET"+id+this.getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/lawyer/seachLawyerDetail";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String,String> params = super.getParams();
		params.put("id", id);
		return params;
	}

	@Override
	protected Response<LawyerDetail> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data);
			JSONObject obj = new JSONObject(jsonString);
			if(obj.optInt("code")==0){
				// data is passed on as a JSON string, not as an object, so parserFromJson does its
				// own parsing. A missing data field arrives as "".
				LawyerDetail data = LawyerDetail.parserFromJson(obj.optString("data"));
				return Response.success(data,HttpHeaderParser.parseCacheHeaders(response));
			}
			return Response.error(new InterfaceError(obj.optString("msg")));
		} catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
	}

}
