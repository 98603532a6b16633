/*
 * One of the user's saved self-test records, holding the case subtype id, type name, details and
 * creation time, parsed from a JSON array with Gson.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的自检记录
 */
public class TestHistory {
	public String case_subcategory_lawyer_id;// 案件子类型Id
	public String caseTypeName;// 案件类型名称
	public String content;// 案件详情
	public String createTime;

	public static List<TestHistory> parserArrayFromJson(String jsonString) {
		List<TestHistory> data = new Gson().fromJson(jsonString,
				new TypeToken<List<TestHistory>>() {
				}.getType());
		// A null from Gson, for empty input or a JSON null, becomes an empty list so adapters
		// never receive null.
		if (data == null) {
			data = new ArrayList<TestHistory>();
		}
		return data;
	}
}
