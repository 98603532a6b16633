/*
 * Builds a GET request for one self-test case chosen by id and turns the JSON reply into a
 * TestResult.ResultCase. The id goes into both the request parameters and the MD5 summary, and the
 * reply is read as a code, data and msg envelope.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.model.TestResult;
import com.caltavik.util.Md5Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 案例详情
 */
public class SelfTestCaseDetailRequest extends BaseRequest<TestResult.ResultCase> {
	private String id;

	public SelfTestCaseDetailRequest(Context context, String id) {
		super(context, Request.Method.GET);
		this.id = id;
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/legal/getCaseDetail";
	}

	@Override
	protected Response<TestResult.ResultCase> parseNetworkResponse(NetworkResponse response) {
		Response<TestResult.ResultCase> netResponse;
		try {
			JSONObject json = new JSONObject(new String(response.data));
			// optInt yields 0 when code is missing or not a number, so such a reply takes the
			// success path.
			int code = json.optInt("code");
			if (code == 0) {
				TestResult.ResultCase rc = TestResult.ResultCase.parserFromJson(json.optString("data"));
				netResponse = Response.success(rc, HttpHeaderParser.parseCacheHeaders(response));
			} else {
				// Any non-zero code becomes an InterfaceError that carries the msg text, which is
				// empty when msg is absent.
				netResponse = Response.error(new BaseRequest.InterfaceError(json.optString("msg")));
			}
		} catch (JSONException je) {
			// A body that is not JSON at all ends as a Volley ParseError.
			netResponse = Response.error(new ParseError(je));
		}
		return netResponse;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("id", id);
		return params;
	}

	@Override
	protected String getSummary() {
		// The digest covers the fixed prefix, then the id, then the timestamp from BaseRequest, in
		// that order.
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY" + id + getTimeStamp());
	}

}
