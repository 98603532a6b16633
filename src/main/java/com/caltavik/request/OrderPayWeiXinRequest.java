/*
 * Has the same shape as OrderPayAlipayRequest but targets the WeChat payment endpoint. It posts
 * the order number, product name and price with the credential and returns the data object of a
 * code-0 reply as it is. Only the credential, number and timestamp are hashed. A non-zero code
 * yields an InterfaceError with the server's msg, and text that is not JSON yields a ParseError.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.db.UserPreferences;
import com.caltavik.util.Md5Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayWeiXinRequest extends BaseRequest<JSONObject> {

	private String number;
	private String productName;
	private String price;
	public OrderPayWeiXinRequest(Context context,String number,String productName,String price) {
		super(context, Method.POST);
		this.number = number;
		this.productName = productName;
		this.price = price;
	}

	@Override
	protected String getSummary() {
		// productName and price are not part of the digest, so only number ties the digest to this
		// order.
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY"
				+UserPreferences.getInstance().getCredential(getContext()) + number
				+ getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.1/zdwapi/product/wxPay";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("number", number);
		params.put("productName", productName);
		params.put("price", price);
		params.put("credential", UserPreferences.getInstance().getCredential(getContext()));
		return params;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> result = null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			if (obj.optInt("code") == 0) {
				// The result is null if data is missing or is not a JSON object, because
				// optJSONObject returns null in that case.
				result = Response.success(obj.optJSONObject("data"), HttpHeaderParser.parseCacheHeaders(response));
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
