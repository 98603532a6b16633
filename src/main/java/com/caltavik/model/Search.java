/*
 * Search hot-word entry. Lists come either from in-code sample data or from a JSON array parsed
 * with Gson.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Search {
	public String id;
	public String wordsType;

	public String hotWords;
	public String createTime;

	public Search(String hotWords) {
		this.hotWords = hotWords;
	}
	
	/**
	 * Makes nine sample entries, 热词搜索.0 to 热词搜索.8, with only hotWords set.
	 */
	public static List<Search> getTestData(){
		List<Search> data = new ArrayList<Search>();
		for (int i = 0; i < 9; i++) {
			data.add(new Search("热词搜索." + i));
		}
		return data;
	}
	
	public static List<Search> parserArrayFromJson(String jsonString) {
		Gson gson = new Gson();
		List<Search> data = gson.fromJson(jsonString,
				new TypeToken<List<Search>>() {
				}.getType());
		// Null, empty or JSON-null input gives an empty list instead of null.
		if (data == null) {
			data = new ArrayList<Search>();
		}
		return data;
	}
}
