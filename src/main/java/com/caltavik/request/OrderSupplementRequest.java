/*
 * Posts supplementary material for an existing order and returns a fixed confirmation text when
 * the server replies with code 0. The name, path and details of the material are sent under the
 * server's dispose_material keys, together with the order id and the credential. Only the
 * credential, order id and timestamp are hashed, so changing the material leaves the digest the
 * same.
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

public class OrderSupplementRequest extends BaseRequest<String> {

	private String orderid;
	private String name;
	private String path;
	private String demand;
	public OrderSupplementRequest(Context context,String orderid,String name,String path,String demand) {
		super(context, Method.POST);
		this.orderid = orderid;
		this.name = name;
		this.path = path;
		this.demand = demand;
	}

	@Override
	protected String getSummary() {
		// Concatenates the prefix, the credential, the orderid and the timestamp; a null orderid
		// joins as "null".
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY"
				+UserPreferences.getInstance().getCredential(getContext()) + orderid
				+ getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.1/zdwapi/order/addSupplement";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("orderid", orderid);
		// name is sent as dispose_material_name and demand as dispose_details; the server sees
		// these keys, not the field names.
		params.put("dispose_material_name", name);
		// Only path gets a null-to-empty default, so a supplement can be sent without a file path.
		// name and demand are passed as given.
		params.put("dispose_material", path==null?"":path);
		params.put("dispose_details", demand);
		params.put("credential", UserPreferences.getInstance().getCredential(getContext()));
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result = null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			if (obj.optInt("code") == 0) {
				// The reply's data is ignored, and each success returns this constant.
				String val = "提交成功";
				result = Response.success(val, HttpHeaderParser.parseCacheHeaders(response));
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
