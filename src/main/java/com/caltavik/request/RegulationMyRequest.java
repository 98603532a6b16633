/*
 * Lists one page of the user's own regulations. It sends the page number and credential, hashes
 * both with the timestamp, and parses data into a list of Regulation. Before the list is
 * delivered, every item has isSub set to "1", so callers can treat the list like other Regulation
 * lists that carry that flag. A non-zero code becomes an InterfaceError with msg, and text that is
 * not JSON becomes a ParseError.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.Regulation;
import com.caltavik.util.Md5Util;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegulationMyRequest extends BaseRequest<List<Regulation>> {

	private int pageNo;
	public RegulationMyRequest(Context context, int pageNo) {
		super(context, Method.GET);
		this.pageNo = pageNo;
	}

	@Override
	protected String getSummary() {
		// For pageNo 1 the hashed text is the prefix, then the credential, then "1", then the
		// timestamp.
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY"
				+UserPreferences.getInstance().getCredential(getContext()) + pageNo
				+ getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.1/zdwapi/code/getMyCodeList";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		// The page number is sent as decimal text, and the credential is read again from
		// UserPreferences on each call.
		params.put("pageNo", String.valueOf(pageNo));
		params.put("credential",UserPreferences.getInstance().getCredential(getContext()));
		return params;
	}

	@Override
	protected Response<List<Regulation>> parseNetworkResponse(
			NetworkResponse response) {
		Response<List<Regulation>> result = null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			if (obj.optInt("code") == 0) {
				// An empty data array gives an empty list, so the marking loop does nothing and an
				// empty success is delivered.
				List<Regulation> data = Regulation.parserArrayFromJson(obj
						.optString("data"));
				// every regulation in this list is one the user subscribed to
				for (int i = 0; i < data.size(); i++) {
					data.get(i).isSub = "1";
				}
				result = Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
			} else {
				result = Response.error(new InterfaceError(obj
						.optString("msg")));
			}
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}
		return result;
	}

}
