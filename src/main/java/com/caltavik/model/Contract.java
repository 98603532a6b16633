/*
 * Holds one contract offer's text fields (name, description, price, reminder text) and builds a
 * list of them from a JSON array with Gson. Null, empty or JSON-null input gives an empty list
 * rather than null, so callers can iterate without a check.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 合约Model
 */
public class Contract implements Serializable{
	public String id;
	public String name;
	public String description;
	public String price;
	public String remindtext;
	public String remind;
	
	public static List<Contract> parserArrayFromJson(String jsonString) {
		Gson gson = new Gson();
		List<Contract> data = gson.fromJson(jsonString, new TypeToken<List<Contract>>() {
		}.getType());
		if (data == null) {
			data = new ArrayList<Contract>();
		}
		return data;
	}
}
