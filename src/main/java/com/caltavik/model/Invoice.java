/*
 * Holds one invoice's title, mailing details and area codes, and builds lists of invoices from a
 * JSON array with Gson. The two getters turn the coded type and content fields into display
 * labels.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Invoice implements Serializable {
	public String id;
	public String type;
	public String invoice_title;
	public String content;
	public String addressee;
	public String telphone;
	public String address;
	public String areaid;
	public String cityid;
	public boolean checked;
	
	/**
	 * Only the exact code "0" gives 个人; any other value, including null or an empty string, falls
	 * through to 企业.
	 */
	public String getTypeName() {
		return "0".equals(type) ? "个人" : "企业";
	}
	
	/**
	 * Same rule as the type label: "0" maps to 法律服务 and anything else, including null, maps to
	 * 咨询服务.
	 */
	public String getContentName() {
		return "0".equals(content) ? "法律服务" : "咨询服务";
	}

	public static List<Invoice> parserArrayFromJson(String jsonString) {
		Gson gson = new Gson();
		List<Invoice> data = gson.fromJson(jsonString,
				new TypeToken<List<Invoice>>() {
				}.getType());
		// Gson returns null for null, empty or JSON-null input, so this keeps the result non-null.
		if (data == null) {
			data = new ArrayList<Invoice>();
		}
		return data;
	}
}
