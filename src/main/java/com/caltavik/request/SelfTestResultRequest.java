/*
 * Posts a subcase type id and a free-text case description and returns the self-test result as a
 * single TestResult. The constructor stores its own context for credential lookups and sets a
 * longer retry policy. getParams sends both fields plus the credential, while getSummary signs
 * only the credential and the timestamp.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.TestResult;
import com.caltavik.util.Md5Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自测结果详情
 */
public class SelfTestResultRequest extends BaseRequest<TestResult> {

    /**
     * Separate copy of the caller's context; getParams and getSummary use it for the credential
     * lookup instead of getContext().
     */
    private Context context;
    private String caseTypeSubId;
    private String caseDetail;

    public SelfTestResultRequest(Context context, String subCaseTypeId, String caseDetail) {
        super(context, Method.POST);

        this.context = context;
        this.caseTypeSubId = subCaseTypeId;
        this.caseDetail = caseDetail;
        // 15 s initial timeout with one retry. Volley's DefaultRetryPolicy grows the timeout by
        // 15000 * 1.0 on retry, so the second attempt waits up to 30 s. It is set in the
        // constructor so it is in place before the request is queued.
        setRetryPolicy(new DefaultRetryPolicy(15*1000, 1, 1.0f));
    }

    @Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/legal/seachSelfCheck";
	}

	@Override
	protected Response<TestResult> parseNetworkResponse(NetworkResponse response) {
		Response<TestResult> netResponse;
		try {
			JSONObject json = new JSONObject(new String(response.data));
			int code = json.optInt("code");
			if (code == 0) {
                // Unlike in the list requests, the data payload becomes one TestResult, even
                // though the method that parses it is named parserArrayFromJson.
                TestResult lst = TestResult.parserArrayFromJson(json.optString("data"));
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
		params.put("caseTypeSubId", caseTypeSubId);
		params.put("caseDetail", caseDetail);
        // The stored context is used here, so the credential comes from whatever context the
        // caller passed in.
        params.put("credential", UserPreferences.getInstance().getCredential(context));
		return params;
	}

	@Override
	protected String getSummary() {
		// Only the credential and the timestamp are signed; caseTypeSubId and caseDetail are sent
		// but not hashed.
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY" + UserPreferences.getInstance().getCredential(context) + getTimeStamp());
	}
}
