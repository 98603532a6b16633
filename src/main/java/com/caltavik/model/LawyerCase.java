/*
 * Describes one of a lawyer's cases by id, title, court and judgment date, and parses a JSON array
 * of them with Gson.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 律师案例
 */
public class LawyerCase {
	public String id;
	public String title;
	public String court;//审理法院
	public String judgeDate;//判决日期

	/**
	 * JSON解析
	 */
	public static List<LawyerCase> parserArrayFromJson(String jsonString) {
		Gson gson = new Gson();
		List<LawyerCase> data = gson.fromJson(jsonString,
				new TypeToken<List<LawyerCase>>() {
				}.getType());
		// Empty input or a JSON null gives null from Gson, which becomes an empty list here;
		// malformed JSON still throws.
		if (data == null) {
			data = new ArrayList<LawyerCase>();
		}
		return data;
	}
}
