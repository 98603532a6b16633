/*
 * Sends a correction report as a POST carrying the error category number, the JSON content and the
 * user's credential, signed with an MD5 summary. BaseRequest adds the shared params and the time
 * stamp, then calls getSummary to sign them. parseNetworkResponse maps the server code to a fixed
 * pending-review message or an InterfaceError carrying the server's msg.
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

public class ApplyCorrectRequest extends BaseRequest<String> {
	private ApplyType type;
	private String content;
	public ApplyCorrectRequest(Context context,ApplyType type,String content) {
		super(context, Method.POST);
		this.type = type;
		this.content = content;
	}

	@Override
	protected String getSummary() {
		// The signed text is the key, the credential, the category number and the time stamp. The
		// content is not part of it.
		return Md5Util.getMD5LowerCase("APP_KEY_PLACEHOLDER"
				+ UserPreferences.getInstance().getCredential(getContext())
				+ type.value + getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/legal/applyCorrect";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		// The enum's value goes on the wire, not its ordinal, so LAWYER sends "5" where its
		// ordinal would be 4.
		params.put("error_type", String.valueOf(type.value));
		params.put("json_content", content);
		params.put("credential",
				UserPreferences.getInstance().getCredential(getContext()));
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result = null;
		try {
			JSONObject obj = new JSONObject(new String(response.data));
			// optInt returns 0 when code is missing or not numeric, so such a body takes the
			// success branch.
			int code = obj.optInt("code");
			if (code == 0) {
				String data = "提交审核中";
				result = Response.success(data,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				InterfaceError error = new InterfaceError(obj.optString("msg"));
				result = Response.error(error);
			}
		} catch (JSONException je) {
			// Malformed JSON becomes a ParseError. When no error listener was given, BaseRequest
			// shows it as a format-error toast.
			result = Response.error(new ParseError(je));
		}
		return result;
	}
	
	public enum ApplyType {
		/**
		 * Codes run from 1 to 6 in declaration order. The server reads these numbers, so
		 * renumbering changes what is sent.
		 */
		COURT(1), PROCURACY(2), POLICE(3), NOTAR(4), LAWYER(5), LAWFIRMS(6);

		private int value;

		private ApplyType(int value) {
			this.value = value;
		}
	}
}
