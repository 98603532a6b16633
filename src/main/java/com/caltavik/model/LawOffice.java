/*
 * Holds a law office's list-level data (id, coordinates, phone, address, name, photo) and parses a
 * JSON array of offices with Gson. The result is never null.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 律所Model
 */
public class LawOffice implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String id;
	public double latitude;
	public double longitude;
	
	public String tel;
	public String address;
	public String lsname;
	public String photo;

	public static List<LawOffice> parserArrayFromJson(String jsonString) {
		Gson gson = new Gson();
		List<LawOffice> data = gson.fromJson(jsonString,
				new TypeToken<List<LawOffice>>() {
				}.getType());
		// Replaces Gson's null result for null, empty or JSON-null input with an empty list.
		if (data == null) {
			data = new ArrayList<LawOffice>();
		}
		return data;
	}
}
