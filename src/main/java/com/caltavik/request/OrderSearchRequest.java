/*
 * Requests one page of the user's orders, filtered by a status string, and parses the data field
 * into a list of Order. The credential is both sent as a parameter and hashed with the page number
 * and timestamp. A code of 0 means success; any other code becomes an InterfaceError with msg, and
 * text that is not JSON becomes a ParseError.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.Order;
import com.caltavik.util.Md5Util;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSearchRequest extends BaseRequest<List<Order>> {

	private int pageNo;
	private String status;
	public OrderSearchRequest(Context context, int pageNo,String status) {
		super(context, Method.GET);
		this.pageNo = pageNo;
		this.status = status;
	}

	@Override
	protected String getSummary() {
		// For pageNo 2 the hashed text is the prefix, then the credential, then "2", then the
		// timestamp; status does not enter it.
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY"
				+UserPreferences.getInstance().getCredential(getContext()) + pageNo
				+ getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.1/zdwapi/order/seachOrder";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		// String.valueOf turns the int into plain decimal text, for example 2 becomes "2".
		params.put("pageNo", String.valueOf(pageNo));
		// status is put as given, so a null status is stored as a null map value.
		params.put("status", status);
		params.put("credential", UserPreferences.getInstance().getCredential(getContext()));
		return params;
	}

	@Override
	protected Response<List<Order>> parseNetworkResponse(
			NetworkResponse response) {
		Response<List<Order>> result = null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			// optInt gives 0 for a missing code, which counts as success.
			if (obj.optInt("code") == 0) {
				List<Order> data = Order.parserArrayFromJson(obj
						.optString("data"));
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
