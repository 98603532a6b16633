/*
 * Sends a POST that saves the edited fields of one invoice, picked out by id, together with the
 * user's stored credential. BaseRequest supplies the shared parameters and the timestamp. This
 * class adds the invoice fields in getParams and signs the request in getSummary.
 * parseNetworkResponse turns the JSON reply into either a fixed success message or an error.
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

public class InvoiceEditRequest extends BaseRequest<String>{

	private String id;
	private String type;
	private String invoice_title;
	private String addressee;
	private String content;
	private String cityid;
	private String areaid;
	private String address;
	private String telphone;
	
	public InvoiceEditRequest(Context context,String id,String type,String invoice_title,String content,String addressee,String cityid,String areaid,String address,String telphone) {
		super(context, Method.POST);
		this.id = id;
		this.type = type;
		this.invoice_title = invoice_title;
		this.content = content;
		this.addressee = addressee;
		this.cityid = cityid;
		this.areaid = areaid;
		this.address = address;
		this.telphone = telphone;
	}

	@Override
	protected String getSummary() {
		// The digest is the lowercase MD5 of the secret, the credential, the invoice id and the
		// timestamp, joined in that order with no separators. Changing the order or any input
		// gives a different signature.
		return Md5Util.getMD5LowerCase("YOUR_APP_SECRET"+UserPreferences.getInstance().getCredential(getContext())+id+this.getTimeStamp());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/zdwapi/invoice/editInvoice";
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String,String> params = super.getParams();
		// Of the values added here, only credential and id feed getSummary; the other invoice
		// fields travel unsigned.
		params.put("credential", UserPreferences.getInstance().getCredential(getContext()));
		params.put("id", id);
		params.put("type", type);
		params.put("invoice_title", invoice_title);
		params.put("content", content);
		params.put("addressee", addressee);
		params.put("cityid", cityid);
		params.put("areaid", areaid);
		params.put("address", address);
		params.put("telphone", telphone);
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// The body is decoded with the platform default charset and then parsed as a single
			// JSON object. A body that is not a JSON object throws JSONException, which the catch
			// below handles.
			String jsonString = new String(response.data);
			JSONObject obj = new JSONObject(jsonString);
			// optInt returns 0 when "code" is missing or not numeric, so a reply with no code also
			// takes this success branch.
			if(obj.optInt("code")==0){
				// The reply's data field is ignored here; callers only receive this fixed message
				// saying the edit succeeded.
				String data = "编辑成功";
				return Response.success(data,HttpHeaderParser.parseCacheHeaders(response));
			}
			return Response.error(new InterfaceError(obj.optString("msg")));
		} catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
	}

}
