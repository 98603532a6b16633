/*
 * Searches contracts with a paged GET that sends the page number, the contract type and a name
 * filter. The summary signs the key, the page number and the time stamp. The reply's data field is
 * parsed into Contract objects, and error codes become InterfaceErrors carrying the server's msg.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.model.Contract;
import com.caltavik.util.Md5Util;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractSearchRequest extends BaseRequest<List<Contract>> {
	private int pageNo;
	private ContractType type;
	private String name;

	public ContractSearchRequest(Context context, int pageNo,
			ContractType type, String name) {
		super(context, Method.GET);
		this.pageNo = pageNo;
		this.type = type;
		this.name = name;
	}

	@Override
	protected String getSummary() {
		// The page number is signed, but the type and the name are not.
		return Md5Util.getMD5LowerCase("APP_KEY_PLACEHOLDER" + pageNo + getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/product/seachProduct";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("pageNo", String.valueOf(pageNo));
		// The type is sent as its ordinal: CIVIL sends "0" and ECONOMY sends "1".
		params.put("type", String.valueOf(type.ordinal()));
		// A null name becomes an empty string, so getGetBody always has a value to URL-encode.
		params.put("name", name == null ? "" : name);
		return params;
	}

	@Override
	protected Response<List<Contract>> parseNetworkResponse(
			NetworkResponse response) {
		Response<List<Contract>> result = null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			int code = obj.optInt("code");
			// optInt returns 0 when code is absent, so such a body takes the success branch.
			if (code == 0) {
				List<Contract> data = Contract.parserArrayFromJson(obj
						.optString("data"));
				result = Response.success(data,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				InterfaceError error = new InterfaceError(obj.optString("msg"));
				result = Response.error(error);
			}
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}
		return result;
	}
	
	/**
	 * The wire value comes from declaration order, so reordering or inserting constants changes
	 * what is sent.
	 */
	public enum ContractType {CIVIL,ECONOMY};
}
