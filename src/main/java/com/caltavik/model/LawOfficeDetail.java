/*
 * Full record for one law office, including its description, licence and nested expertise entries.
 * It is parsed from a single JSON object, and its coordinates can be replaced afterwards.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 律所Model
 */
public class LawOfficeDetail implements Serializable {
	public String id;//律所id
	public String lsname;//律所名
	public String photo;//律所照片
	public String tel;//律所电话
	public String address;//律所地址
	public String description;//律所介绍
	/**
	 * Gson fills this from a JSON array of expertise objects; it stays null when the key is
	 * absent.
	 */
	public List<LawyerExpertise> expertiseList;//领域
	public String practice_license;//营业执照
	
	public double latitude;
	public double longitude;
	
	public void setLocation(double latitude,double longitude){
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	/**
	 * Unlike the list parsers, this passes Gson's result straight through, so null, empty or
	 * JSON-null input returns null.
	 */
	public static LawOfficeDetail parserFromJson(String jsonString) {
		Gson gson = new Gson();
		LawOfficeDetail data = gson.fromJson(jsonString,
				new TypeToken<LawOfficeDetail>() {
				}.getType());
		return data;
	}
}
