/*
 * Loads one more page of cases for a set of result ids as TestResult.ResultCase items. The ids and
 * the page number are sent as parameters and signed in that order with the timestamp. On code 0
 * the list is read from the caseList field nested inside data, not from data itself.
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

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自测结果 - 案例列表
 */
public class SelfTestResultCaseRequest extends  BaseRequest< List<TestResult.ResultCase>> {
    /**
     * Sent unchanged as resultIds and signed ahead of the page number; its format is not checked
     * here.
     */
    private String resultIds;
    /**
     * Page index, sent as its decimal string.
     */
    private int pageNo;

    public SelfTestResultCaseRequest(Context context, String resultIds, int pageNo) {
        super(context, Request.Method.GET);

        this.resultIds = resultIds;
        this.pageNo = pageNo;
    }

    @Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/legal/seachCaseMore";
	}

	@Override
	protected Response< List<TestResult.ResultCase> > parseNetworkResponse(NetworkResponse response) {
		Response< List<TestResult.ResultCase>> netResponse;
		try {
			JSONObject json = new JSONObject(new String(response.data));
			int code = json.optInt("code");
			if (code == 0) {
                // The case list sits one level deeper, under data.caseList, and is passed on as
                // JSON text. optString gives an empty string when caseList is absent.
                String dataObj = json.optJSONObject("data").optString("caseList");
                List<TestResult.ResultCase> lst = TestResult.ResultCase.parserArrayFromJson(dataObj);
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
		params.put("resultIds", resultIds);
		params.put("pageNo", String.valueOf(pageNo));
		return params;
	}

	@Override
	protected String getSummary() {
		// The signed text is the key, resultIds, the page number and the timestamp; with page 2
		// the digits "2" follow the id string directly.
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY" + resultIds + String.valueOf(pageNo) + getTimeStamp());
	}
}
