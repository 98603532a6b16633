/*
 * Wraps a regulation effect-level name and parses a JSON array of such levels with Gson into a
 * list that is never null.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 法规级别
 */
public class LawsRegulationLevel {
	public String effect_level;
	
	/**
	 * Gson does not call this constructor; having no no-argument constructor, the class is created
	 * by Gson directly, and it sets effect_level from the JSON key of the same name.
	 */
	public LawsRegulationLevel(String name) {
		effect_level = name;
	}
	
	/**
	 * JSON解析
	 */
	public static List<LawsRegulationLevel> parserArrayFromJson(
			String jsonString) {
		Gson gson = new Gson();
		List<LawsRegulationLevel> data = gson.fromJson(jsonString,
				new TypeToken<List<LawsRegulationLevel>>() {
				}.getType());
		if (data == null) {
			data = new ArrayList<LawsRegulationLevel>();
		}
		return data;
	}
}
