/*
 * Loads one page of the newest regulations as a List<Regulation>. The constructor fixes the page
 * number. getParams adds that number and the stored credential to BaseRequest's parameters, and
 * getSummary signs the same number together with the timestamp. A reply with code 0 is parsed from
 * data; any other code surfaces the server's msg as an InterfaceError.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.Regulation;
import com.caltavik.util.Md5Util;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时新法规列表
 */
public class RegulationNewRequest extends BaseRequest< List<Regulation> > {

	/**
	 * Page index, sent as pageNo and mixed into the signature; its range is not checked here.
	 */
	private int pageNo;
	
	public RegulationNewRequest(Context context, int pageNo) {
		super(context, Request.Method.GET);
		this.pageNo = pageNo;
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/code/getNewCodeList";
	}

	@Override
	protected Response< List<Regulation> > parseNetworkResponse(NetworkResponse response) {
		Response< List<Regulation> > netResponse;
		try {
			JSONObject json = new JSONObject(new String(response.data));
			int code = json.optInt("code");
			if (code == 0) {
				// optString yields an empty string when data is missing, and that string is handed
				// unchanged to Regulation.parserArrayFromJson.
				List<Regulation> lst = Regulation.parserArrayFromJson(json.optString("data"));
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
		params.put("pageNo", String.valueOf(pageNo));
        // The credential is read from UserPreferences each time parameters are built, so it
        // reflects the login state at send time, not at construction.
        params.put("credential", UserPreferences.getInstance().getCredential(getContext()));
		return params;
	}

	@Override
	protected String getSummary() {
		// The signed text is the key, then the page number, then the timestamp; for example, page
		// 2 hashes the key followed by "2" and the timestamp.
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY" + String.valueOf(pageNo) + getTimeStamp());
	}

}
