/*
 * Loads one page of cases for a given lawyer with a GET, optionally narrowed to one expertise. The
 * constructor stores the page number, the lawyer id and the expertise id, and getParams sends all
 * three. getSummary signs the page number with the timestamp, and a reply with code 0 is parsed
 * into LawyerCase objects.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.model.LawyerCase;
import com.caltavik.util.Md5Util;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LawyerCaseRequest extends BaseRequest<List<LawyerCase>>{
	private int pageNo;
	private String lawyerId;
	private String expertiseId;
	
	public LawyerCaseRequest(Context context,int pageNo,String lawyerId,
			String expertiseId) {
		super(context, Method.GET);
		this.pageNo = pageNo;
		this.lawyerId = lawyerId;
		this.expertiseId = expertiseId;
	}

	@Override
	protected String getSummary() {
		// The digest joins the secret, the decimal page number and the timestamp; page 3
		// contributes the text "3".
		return Md5Util.getMD5LowerCase("YOUR_APP_SECRET"+String.valueOf(pageNo)+this.getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/case/seachCase";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String,String> params = super.getParams();
		params.put("pageNo", String.valueOf(pageNo));
		// Both ids are passed through exactly as given, with no null-to-empty substitution at this
		// point.
		params.put("lawyerId", lawyerId);
		params.put("expertiseId", expertiseId);
		return params;
	}

	@Override
	protected Response<List<LawyerCase>> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data);
			JSONObject obj = new JSONObject(jsonString);
			if(obj.optInt("code")==0){
				// The list is built from the "data" string. Any other code gives an InterfaceError
				// with the server's msg, and an unparsable body gives a ParseError.
				List<LawyerCase> data = LawyerCase.parserArrayFromJson(obj.optString("data"));
				return Response.success(data,HttpHeaderParser.parseCacheHeaders(response));
			}
			return Response.error(new InterfaceError(obj.optString("msg")));
		} catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
	}

}
