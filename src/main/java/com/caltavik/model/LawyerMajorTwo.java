/*
 * Second-level speciality entry with a name and an id. It can be parsed from JSON and compared by
 * value.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class LawyerMajorTwo implements Serializable{
	public String name;
	public String id;

	public LawyerMajorTwo(String name, String id) {
		this.name = name;
		this.id = id;
	}
	
	public LawyerMajorTwo() {}
	
	/**
	 * Two entries are equal only when both id and name match, e.g. ("全部", "") equals a new ("全部",
	 * ""); this instance's id and name must be non-null.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		if (o instanceof LawyerMajorTwo) {
			LawyerMajorTwo dest = (LawyerMajorTwo) o;
			if (dest.id.equals(id) && dest.name.equals(name)) {
				equal = true;
			}
		}

		return equal;
	}
	
	public static List<LawyerMajorTwo> parserArrayFromJson(String jsonString) {
		Gson gson = new Gson();
		List<LawyerMajorTwo> data = gson.fromJson(jsonString,
				new TypeToken<List<LawyerMajorTwo>>() {
				}.getType());
		// Passes Gson's result through, so null, empty or JSON-null input returns null rather than
		// an empty list.
		return data;
	}
}
