/*
 * Holds a self-test result: the first matched cases and regulations, the total count of each, and
 * comma-separated id strings for all matches. Gson fills the fields by name, including the private
 * counts, which have getters but no setters. The nested types parse their own JSON arrays, and the
 * top-level parse replaces missing lists with empty ones.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 法律自测结果：匹配的前几条案例和法规，全部结果的条数，以及全部结果的 id（逗号分隔，查看更多时分页用）
 */
public class TestResult {
	public List<ResultCase> caseList;
	public List<ResultRegulation> codeList;
	public String caseResultIds;
	public String codeResultIds;
	/**
	 * Set only by Gson through reflection, so the field name must match the JSON key.
	 */
	private int caseCount;
	private int codeCount;

	/**
	 * 匹配的案例总数（可多于 caseList 的条数）
	 */
	public int caseCount() {
		return caseCount;
	}

	/**
	 * 匹配的法规总数（可多于 codeList 的条数）
	 */
	public int codeCount() {
		return codeCount;
	}

	/**
	 * 案例
	 */
	public static class ResultCase {
		public String id;
		public String title;
		public String content;

		public static List<ResultCase> parserArrayFromJson(String jsonString) {
			List<ResultCase> data = new Gson().fromJson(jsonString,
					new TypeToken<List<ResultCase>>() {
					}.getType());
			if (data == null) {
				data = new ArrayList<ResultCase>();
			}
			return data;
		}

		/**
		 * Unlike the array parser, this returns null for empty input or a JSON null.
		 */
		public static ResultCase parserFromJson(String jsonString) {
			return new Gson().fromJson(jsonString, ResultCase.class);
		}
	}

	/**
	 * 法规
	 */
	public static class ResultRegulation {
		public String id;
		public String name;

		public static List<ResultRegulation> parserArrayFromJson(String jsonString) {
			List<ResultRegulation> data = new Gson().fromJson(jsonString,
					new TypeToken<List<ResultRegulation>>() {
					}.getType());
			if (data == null) {
				data = new ArrayList<ResultRegulation>();
			}
			return data;
		}
	}

	/**
	 * JSON解析（一个结果对象）
	 */
	public static TestResult parserArrayFromJson(String jsonString) {
		TestResult data = new Gson().fromJson(jsonString, TestResult.class);
		// Arrays missing from the JSON leave these lists null; both become empty lists so they can
		// be handed straight to the adapters.
		if (data.caseList == null) {
			data.caseList = new ArrayList<ResultCase>();
		}
		if (data.codeList == null) {
			data.codeList = new ArrayList<ResultRegulation>();
		}
		return data;
	}
}
