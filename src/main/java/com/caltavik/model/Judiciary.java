/*
 * Describes one judicial body: name, photo, introduction, numeric category, address, phone and
 * coordinates. A JSON array of these is parsed with Gson into a list that is never null. The
 * coordinates can come from JSON or be overwritten later through setLocation.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 司法机关Model
 */
public class Judiciary implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;//机构名称
	public String photo;//图片
	public String introduce;//介绍
	public int court_category;//机构类型
	public String address;//地址
	
	public String phone;
	
	/**
	 * Plain doubles default to 0.0 when the JSON omits them, so 0.0 cannot tell a missing value
	 * from a real one.
	 */
	public double latitude;
	public double longitude;
	
	public void setLocation(double latitude,double longitude){
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	public static List<Judiciary> parserArrayFromJson(String jsonString) {
		Gson gson = new Gson();
		List<Judiciary> data = gson.fromJson(jsonString,
				new TypeToken<List<Judiciary>>() {
				}.getType());
		// Null, empty or JSON-null input becomes an empty list; malformed JSON still throws from
		// Gson.
		if (data == null) {
			data = new ArrayList<Judiciary>();
		}
		return data;
	}
}
