/*
 * Runs a paged POST search for law offices, filtered by keywords, expertise, firm, region, sort
 * order and scale, and turns the JSON reply into a list of LawOffice. The constructor only stores
 * the filters. getParams later copies them into the base parameter map and replaces each null
 * filter with an empty string. getSummary hashes the page number with the timestamp.
 * parseNetworkResponse treats a code of 0 as success and hands the data field to
 * LawOffice.parserArrayFromJson; any other code becomes an InterfaceError carrying msg.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.LawOffice;
import com.caltavik.util.Md5Util;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficeSearchRequest extends BaseRequest<List<LawOffice>> {

	private int pageNo;
	private String keywords;
	private String expertisePid;
	private String expertiseId;
	private String lawfirms_id;
	private String province;
	private String city_id;
	private String area_id;
	private String sortId;
	private String scaleId;
	public OfficeSearchRequest(Context context, int pageNo,String keywords,String expertisePid,String expertiseId,String lawfirms_id,String province,String city_id,String area_id,String sortId,String scaleId) {
		super(context, Method.POST);
		this.pageNo = pageNo;
		this.keywords = keywords;
		this.expertisePid = expertisePid;
		this.expertiseId = expertiseId;
		this.lawfirms_id = lawfirms_id;
		this.province = province;
		this.city_id = city_id;
		this.area_id = area_id;
		this.sortId = sortId;
		this.scaleId = scaleId;
	}

	@Override
	protected String getSummary() {
		// Only pageNo and the timestamp vary here, so neither the credential nor any filter
		// affects the digest. For pageNo 3 the hashed text is the fixed prefix, then "3", then the
		// value of getTimeStamp().
		return Md5Util.getMD5LowerCase("YOUR_SIGN_KEY"
				+ pageNo + getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.1/zdwapi/firm/seachFirm";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("pageNo", String.valueOf(pageNo));
		// Null filters become empty strings, so every filter key is sent even when the caller left
		// it unset.
		params.put("city_id", city_id==null?"":city_id);
		// The province field goes out under the key province_id, not province.
		params.put("province_id", province==null?"":province);
		params.put("keywords", keywords==null?"":keywords);
		params.put("expertisePid", expertisePid==null?"":expertisePid);
		params.put("expertiseId", expertiseId==null?"":expertiseId);
		params.put("lawfirms_id", lawfirms_id==null?"":lawfirms_id);
		params.put("area_id", area_id==null?"":area_id);
		params.put("sortId", sortId==null?"":sortId);
		params.put("scaleId", scaleId==null?"":scaleId);
		params.put("credential",
				UserPreferences.getInstance().getCredential(getContext()));
		return params;
	}

	@Override
	protected Response<List<LawOffice>> parseNetworkResponse(
			NetworkResponse response) {
		Response<List<LawOffice>> result = null;
		try {
			// new String(byte[]) decodes with the platform default charset, since no charset is
			// given.
			JSONObject obj = new JSONObject(new String(response.data));
			// optInt yields 0 when code is missing or not numeric, so such a reply also takes the
			// success branch.
			if (obj.optInt("code") == 0) {
				List<LawOffice> data = LawOffice.parserArrayFromJson(obj
						.optString("data"));
				result = Response.success(data,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				result = Response.error(new InterfaceError(obj
						.optString("msg")));
			}
		} catch (JSONException je) {
			// Text that is not a JSON object ends here as a Volley ParseError instead of an
			// exception.
			result = Response.error(new ParseError(je));
		}
		return result;
	}

}
