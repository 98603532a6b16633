/*
 * Lawyer record for list views: identity, gender, photo, coordinates and a comma-joined expertise
 * string. A JSON array becomes a list of lawyers that is never null, and getExpertiseList splits
 * the expertise string on demand.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 律师Model
 */
public class Lawyer implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String id;
	public int gender;
	public String username;
	public String photo;
	public String date;
	public String from;
	public double longitude;
	public double latitude;
	public String expertiseName;//律师专业(逗号分隔)
	public String address;//执业地址
	
	public List<String> getExpertiseList(){
		List<String> data = new ArrayList<String>();
		// A null expertiseName makes split throw; the catch turns that into an empty list. "a,b"
		// gives [a, b]; "" gives one empty element; trailing commas add nothing, because split
		// drops trailing empty strings.
		try {
			String[] vs = expertiseName.split(",");
			for (int i = 0; i < vs.length; i++) {
				data.add(vs[i]);
			}
		} catch (Exception e) {
			
		}
		
		return data;
	}
	
	/**
	 * JSON解析
	 */
	public static List<Lawyer> parserArrayFromJson(String jsonString) {
		Gson gson = new Gson();
		List<Lawyer> data = gson.fromJson(jsonString,
				new TypeToken<List<Lawyer>>() {
				}.getType());
		// Null, empty or JSON-null input gives an empty list instead of null.
		if (data == null) {
			data = new ArrayList<Lawyer>();
		}
		return data;
	}
}
