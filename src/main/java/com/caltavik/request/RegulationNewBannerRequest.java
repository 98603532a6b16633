/*
 * Fetches the regulations shown in the new-regulations banner with a GET and turns the server's
 * JSON envelope into a List<Regulation>. BaseRequest supplies the context, the timestamp for the
 * signature and the cache handling that cacheTime tunes, and parseNetworkResponse reads code, data
 * and msg from the reply.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.model.Regulation;
import com.caltavik.util.Md5Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegulationNewBannerRequest extends BaseRequest< List<Regulation> > {

	public RegulationNewBannerRequest(Context context) {
		super(context, Request.Method.GET);
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/code/getNewCodeBanner";
	}

	@Override
	protected String getSummary() {
		// This request sends no parameters of its own, so the signed text is just the key followed
		// by the timestamp.
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY" + getTimeStamp());
	}

	@Override
	protected int cacheTime() {
		// This lifetime is much shorter than the 24 * 60 used by the lookup lists, so banner data
		// is refetched sooner.
		return 10;
	}

    @Override
	protected Response< List<Regulation> > parseNetworkResponse(NetworkResponse response) {
		Response< List<Regulation> > netResponse;
		try {
			JSONObject json = new JSONObject(new String(response.data));
			// optInt returns 0 when code is absent, so a reply with no code field also takes the
			// success path.
			int code = json.optInt("code");
			if (code == 0) {
				List<Regulation> lst = Regulation.parserArrayFromJson(json.optString("data"));
				netResponse = Response.success(lst, HttpHeaderParser.parseCacheHeaders(response));
			} else {
				netResponse = Response.error(new BaseRequest.InterfaceError(json.optString("msg")));
			}
		} catch (JSONException je) {
			netResponse = Response.error(new ParseError(je));
		}
		return netResponse;
	}
}
