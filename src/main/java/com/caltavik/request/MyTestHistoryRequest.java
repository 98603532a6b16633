/*
 * Fetches, by GET, one page of the signed-in user's history records, which are parsed as
 * TestHistory. The page number and the stored credential are sent as parameters, and both also go
 * into the signature. A reply with code 0 is parsed through TestHistory.parserArrayFromJson.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.TestHistory;
import com.caltavik.util.Md5Util;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTestHistoryRequest extends BaseRequest<List<TestHistory>>{

	private int pageNo;
	
	public MyTestHistoryRequest(Context context,int pageNo) {
		super(context, Method.GET);
		this.pageNo = pageNo;
	}

	@Override
	protected String getSummary() {
		// The signature order is secret, credential, page number, timestamp. For example, page 2
		// puts the text "2" between the credential and the timestamp.
		return Md5Util.getMD5LowerCase("YOUR_APP_SECRET"+UserPreferences.getInstance().getCredential(getContext())+String.valueOf(pageNo)+this.getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/legal/getCheckSelf";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		// pageNo is sent as decimal text, the same form used in the signature.
		params.put("pageNo", String.valueOf(pageNo));
		params.put("credential", UserPreferences.getInstance().getCredential(getContext()));
		return params;
	}

	@Override
	protected Response<List<TestHistory>> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data);
			JSONObject obj = new JSONObject(jsonString);
			if(obj.optInt("code")==0){
				// Codes other than 0 return an InterfaceError with the server's msg instead of a
				// list.
				List<TestHistory> data = TestHistory.parserArrayFromJson(obj.optString("data"));
				return Response.success(data,HttpHeaderParser.parseCacheHeaders(response));
			}
			return Response.error(new InterfaceError(obj.optString("msg")));
		} catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
	}

}
