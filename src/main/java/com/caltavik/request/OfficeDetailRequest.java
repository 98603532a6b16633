/*
 * Retrieves one law office's detail record by id through a GET request. The id is both signed with
 * the timestamp and sent as the id parameter. On code 0 the data field is handed as a string to
 * LawOfficeDetail.parserFromJson; other replies become an InterfaceError or a ParseError.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.model.LawOfficeDetail;
import com.caltavik.util.Md5Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficeDetailRequest extends BaseRequest<LawOfficeDetail>{

	private String id;
	
	public OfficeDetailRequest(Context context,String id) {
		super(context, Method.GET);
		this.id = id;
	}

	@Override
	protected String getSummary() {
		// No credential goes into this signature, so it depends only on the id and the timestamp.
		return Md5Util.getMD5LowerCase("YOUR_APP_SECRET"+id+this.getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/firm/seachFirmDetail";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String,String> params = super.getParams();
		// The same id that was signed is sent here, so both must come from the single constructor
		// argument.
		params.put("id", id);
		return params;
	}

	@Override
	protected Response<LawOfficeDetail> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data);
			JSONObject obj = new JSONObject(jsonString);
			if(obj.optInt("code")==0){
				// A reply without data passes "" to the parser instead of null.
				LawOfficeDetail data = LawOfficeDetail.parserFromJson(obj.optString("data"));
				return Response.success(data,HttpHeaderParser.parseCacheHeaders(response));
			}
			return Response.error(new InterfaceError(obj.optString("msg")));
		} catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
	}

}
