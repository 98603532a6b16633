/*
 * Posts a new product order with its name, price, description, material, contact mobile and time,
 * and invoice details. On code 0 it returns the order number found at data.number. The digest uses
 * the credential, productid and timestamp, while the other fields travel only as parameters. A
 * non-zero code becomes an InterfaceError with msg, and text that is not JSON becomes a
 * ParseError.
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

public class ProductAddRequest extends BaseRequest<String> {

	/**
	 * Each field is stored exactly as passed to the constructor and sent under a key of the same
	 * name in getParams.
	 */
	private String productid,productName,price,des,mertial,mobile,contact_time,invoice,invoiceId;
	public ProductAddRequest(Context context,String productid,String productName,String price,String des,String mertial,String mobile,String contact_time,String invoice,String invoiceId) {
		super(context, Method.POST);
		this.productid = productid;
		this.productName = productName;
		this.price = price;
		this.des = des;
		this.mertial = mertial;
		this.mobile = mobile;
		this.contact_time = contact_time;
		this.invoice = invoice;
		this.invoiceId = invoiceId;
	}

	@Override
	protected String getSummary() {
		// For productid "7" the hashed text is the prefix, then the credential, then "7", then the
		// timestamp.
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY"
				+UserPreferences.getInstance().getCredential(getContext()) + productid
				+ getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.1/zdwapi/product/addProduct";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		// The credential is put first here, but map insertion order does not affect the digest,
		// which is computed separately in getSummary.
		params.put("credential",UserPreferences.getInstance().getCredential(getContext()));
		params.put("productid", productid);
		params.put("productName", productName);
		params.put("price", price);
		params.put("des", des);
		// Only mertial is defaulted to an empty string; the other eight values are put as given.
		params.put("mertial", mertial==null?"":mertial);
		params.put("mobile", mobile);
		params.put("contact_time", contact_time);
		params.put("invoice", invoice);
		params.put("invoiceId", invoiceId);
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result = null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			if (obj.optInt("code") == 0) {
				// optString returns an empty string when data has no number, so a success can
				// deliver "".
				String data = obj.optJSONObject("data").optString("number");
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
