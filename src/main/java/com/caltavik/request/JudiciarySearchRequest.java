/*
 * Searches judicial institutions page by page with a POST, filtered by keywords, an institution
 * category and a selected region. getParams turns the City into at most one location key based on
 * its type, and falls back to the user's stored usable city for other non-empty types. The
 * JudiciaryType enum maps each category to the numeric code sent as court_category. Replies with
 * code 0 are parsed into Judiciary objects.
 */
package com.caltavik.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.caltavik.activity.main.city.City;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.Judiciary;
import com.caltavik.util.Md5Util;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JudiciarySearchRequest extends BaseRequest<List<Judiciary>>{

	private int pageNo;
	private String keywords;
	private JudiciaryType type;
	private City city;
	
	public JudiciarySearchRequest(Context context,int pageNo,String keywords,JudiciaryType type,City city) {
		super(context, Method.POST);
		this.pageNo = pageNo;
		this.keywords = keywords;
		this.type = type;
		this.city = city;
	}

	@Override
	protected String getSummary() {
		// Only the page number and the timestamp are signed; keywords, category and region are
		// left out of the digest.
		return Md5Util.getMD5LowerCase("YOUR_APP_SECRET"+String.valueOf(pageNo)+this.getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/court/seachCourt";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String,String> params = super.getParams();
		params.put("pageNo", String.valueOf(pageNo));
		// city.type picks the key: "1" sends city.id as province, "2" as city, and "3" as area_id.
		// Any other non-empty type sends the user's stored usable city id under city. An empty
		// type sends no location key. city and city.type must be non-null at this point.
		if(city.type.equals("1"))
			params.put("province", city.id);
		else if(city.type.equals("2"))
			params.put("city", city.id);
		else if(city.type.equals("3"))
			params.put("area_id", city.id);
		else if(!city.type.equals(""))
			params.put("city", UserPreferences.getInstance().getUsefulCity(getContext()).id);
		params.put("keywords", keywords==null?"":keywords);
		// A null type sends an empty category. Otherwise the enum's code is sent, for example
		// PROCURACY sends "2".
		params.put("court_category", type==null?"":String.valueOf(type.value));
		params.put("credential", UserPreferences.getInstance().getCredential(getContext()));
		return params;
	}

	@Override
	protected Response<List<Judiciary>> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data);
			JSONObject obj = new JSONObject(jsonString);
			if(obj.optInt("code")==0){
				List<Judiciary> data = Judiciary.parserArrayFromJson(obj.optString("data"));
				return Response.success(data,HttpHeaderParser.parseCacheHeaders(response));
			}
			return Response.error(new InterfaceError(obj.optString("msg")));
		} catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
	}
	
	public enum JudiciaryType {
		COURT(1),
		PROCURACY(2),
		POLICE(3),
		NOTAR(4);
		
		private int value;

		private JudiciaryType(int value) {
			this.value = value;
		}
		
		/**
		 * Looks up by position, so value(1) returns COURT and value(4) returns NOTAR. Any i
		 * outside 1 to 4 throws ArrayIndexOutOfBoundsException. The result matches the value field
		 * only while the constants stay declared in ascending code order.
		 */
		public static JudiciaryType value(int i) {
			return values()[i-1];
		}
	}

}
