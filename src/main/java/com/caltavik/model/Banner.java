/*
 * Holds a home-page advert's title and photo URL and parses a JSON array of adverts with Gson.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告
 */
public class Banner {
	public String title;
	public String photo;

	// JSON解析
	public static List<Banner> parserArrayFromJson(String jsonString) {
		Gson gson = new Gson();
		List<Banner> data = gson.fromJson(jsonString,
				new TypeToken<List<Banner>>() {
				}.getType());
		// Gson returns null for empty input or a JSON null, so an empty list is returned instead
		// and callers can iterate without a check.
		if (data == null) {
			data = new ArrayList<Banner>();
		}
		return data;
	}
}
