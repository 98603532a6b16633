/*
 * Fetches one regulation's details by id with a GET request. The JSON reply carries a code field:
 * 0 means its data field is parsed into a Regulation, any other code becomes an interface error
 * with the server's msg, and unparseable JSON becomes a parse error. The id is added to the base
 * parameters and, with the timestamp, signed into an MD5 summary.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.model.Regulation;
import com.caltavik.util.Md5Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 法规详情
 */
public class RegulationDetailRequest extends BaseRequest<Regulation> {
	private String codeId;

	public RegulationDetailRequest(Context context, String codeId) {
		super(context, Request.Method.GET);
		this.codeId = codeId;
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/code/getCodeDetail";
	}

	@Override
	protected Response<Regulation> parseNetworkResponse(NetworkResponse response) {
		Response<Regulation> netResponse;
		try {
			// new String uses the platform default charset, which on Android is UTF-8.
			JSONObject json = new JSONObject(new String(response.data));
			// optInt gives 0 when code is absent, which takes the success branch.
			int code = json.optInt("code");
			if (code == 0) {
				Regulation r = Regulation.parserFromJson(json.optString("data"));
				// The response's HTTP cache headers decide how long Volley may keep this result.
				netResponse = Response.success(r, HttpHeaderParser.parseCacheHeaders(response));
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
		// The base parameters are extended with the id, not replaced.
		Map<String, String> params = super.getParams();
		params.put("codeId", codeId);
		return params;
	}

	@Override
	protected String getSummary() {
		// The digest is lower-case MD5 over the key, the id and the timestamp in that order;
		// changing the order or any part changes the signature.
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY" + codeId + getTimeStamp());
	}

}
