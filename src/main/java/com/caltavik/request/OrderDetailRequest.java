/*
 * Fetches one order's details by id with a GET request and parses the data field into an
 * OrderDetail. The digest covers the stored credential and the id. A reply whose code is 0
 * succeeds. Any other code becomes an InterfaceError with the server's msg, and text that is not
 * JSON becomes a ParseError.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.OrderDetail;
import com.caltavik.util.Md5Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailRequest extends BaseRequest<OrderDetail> {

	private String id;
	public OrderDetailRequest(Context context, String id) {
		super(context, Method.GET);
		this.id = id;
	}

	@Override
	protected String getSummary() {
		// Concatenates the prefix, the credential, the id and the timestamp in that order, so
		// reordering them changes the digest. A null credential or id joins as the text "null".
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY"
				+UserPreferences.getInstance().getCredential(getContext())
				+ id + getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.1/zdwapi/order/seachOrderDetail";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		// id is put as given, without the null-to-empty substitution some sibling requests use.
		params.put("id", id);
		params.put("credential",UserPreferences.getInstance().getCredential(getContext()));
		return params;
	}

	@Override
	protected Response<OrderDetail> parseNetworkResponse(
			NetworkResponse response) {
		Response<OrderDetail> result = null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			// A reply with no code reads as 0 through optInt and is treated as success.
			if (obj.optInt("code") == 0) {
				OrderDetail data = OrderDetail.parserObjFromJson(obj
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
