/*
 * Searches lawyers page by page with a POST carrying optional filters for keywords, expertise, law
 * firm and region, plus a sort id. Two public constructors feed one private constructor. The
 * full-filter form uses a page size of 10. The law-firm form uses a page size of 200 and leaves
 * every other filter null. getParams turns each null filter into an empty string and appends the
 * stored credential, and a reply with code 0 is parsed into Lawyer objects.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.Lawyer;
import com.caltavik.util.Md5Util;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LawyerSearchRequest extends BaseRequest<List<Lawyer>> {

	private int pageNo;
	private int pageSize = 100;
	private String city_id;
	private String area_id;
	private String keywords;
	private String expertisePid;
	private String expertiseId;
	private String lawfirms_id;
	private String province;
	private String sortId;	
	
	/**
	 * This is the only place where the fields are set. Both public constructors delegate here, so
	 * pageSize always ends up as the value they pass.
	 */
	private LawyerSearchRequest(Context context,
			int pageNo,int pageSize, String keywords,
			String expertisePid, String expertiseId, String lawfirms_id,
			String province, String city_id , String area_id, String sortId) {
		super(context, Method.POST);
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.keywords = keywords;
		this.expertisePid = expertisePid;
		this.expertiseId = expertiseId;
		this.lawfirms_id = lawfirms_id;
		this.city_id = city_id;
		this.province = province;
		this.area_id = area_id;
		this.sortId = sortId;
	}

	public LawyerSearchRequest(Context context,int pageNo, String keywords,
			String expertisePid, String expertiseId, String lawfirms_id,
			String province, String city_id, String area_id, String sortId) {
		// The general search always asks for pages of 10 results.
		this(context,pageNo,10,keywords,expertisePid,expertiseId,lawfirms_id,province,city_id,area_id,sortId);
	}
	
	public LawyerSearchRequest(Context context,int pageNo,String lawfirms_id) {
		// Lists one firm's lawyers. For example, pageNo 1 and firm id "f" send pageSize 200,
		// lawfirms_id "f" and empty strings for every other filter.
		this(context,pageNo,200,null,null,null,lawfirms_id,null,null,null,null);
	}
	
	@Override
	protected String getSummary() {
		// The signature covers only pageNo and the timestamp, so filter values do not change it.
		return Md5Util.getMD5LowerCase("YOUR_APP_SECRET"+String.valueOf(pageNo)+this.getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/lawyer/seachLawyer";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", String.valueOf(pageSize));
		// Every filter key is always present; null becomes "", so the body always carries the same
		// set of keys.
		params.put("city_id", city_id == null ? "" : city_id);
		// The province field is sent under the key province_id.
		params.put("province_id", province == null ? "" : province);
		params.put("keywords", keywords == null ? "" : keywords);
		params.put("expertisePid", expertisePid == null ? "" : expertisePid);
		params.put("expertiseId", expertiseId == null ? "" : expertiseId);
		params.put("lawfirms_id", lawfirms_id == null ? "" : lawfirms_id);
		params.put("area_id", area_id == null ? "" : area_id);
		params.put("sortId", sortId == null ? "" : sortId);
		params.put("credential", UserPreferences.getInstance().getCredential(getContext()));
		return params;
	}

	@Override
	protected Response<List<Lawyer>> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data);
			JSONObject obj = new JSONObject(jsonString);
			if (obj.optInt("code") == 0) {
				List<Lawyer> data = Lawyer.parserArrayFromJson(obj.optString("data"));
				return Response.success(data,HttpHeaderParser.parseCacheHeaders(response));
			}
			return Response.error(new InterfaceError(obj.optString("msg")));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}

}
