/*
 * Full profile of one lawyer, parsed from a single JSON object. Coordinates and the statistics
 * fields (win rates, case count, cost share, changed-verdict rate) are kept as strings exactly as
 * the JSON sends them. getWorkYear hides missing years, and setLocation writes numeric coordinates
 * back as text.
 */
package com.caltavik.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 律师Model
 */
public class LawyerDetail implements Serializable{
	public int gender;
	public String id;
	public String username;
	public String phone;
	public String photo;
	public String lawfirms;
	public String address;
	public String practice_number;
	public String description;
	public String latitude;
	public String longitude;
	public String legal_cost_percentage;
	public String change_verdict_rate;
	public String case_count;
	public String plaintiff_win_rate;
	public String defendant_win_rate;
	public String workYear;
	
	
	public String getWorkYear(){
		// Returns "" when workYear is null, empty or the literal four-letter text "null", so that
		// text never reaches the screen.
		if(TextUtils.isEmpty(workYear) || "null".equals(workYear)){
			return "";
		}
		
		return workYear;
	}
	
	
	public List<LawyerExpertise> expertiseList;
	
	/**
	 * Coordinates are stored as text by string concatenation, e.g. 31.25 becomes "31.25"; readers
	 * must parse them back to numbers.
	 */
	public void setLocation(double latitude, double longitude){
		this.latitude = latitude + "";
		this.longitude = longitude + "";
	}
	
	/**
	 * Returns null for null, empty or JSON-null input; malformed JSON throws from Gson.
	 */
	public static LawyerDetail parserFromJson(String jsonString) {
		Gson gson = new Gson();
		LawyerDetail data = gson.fromJson(jsonString,
				new TypeToken<LawyerDetail>() {
				}.getType());
		return data;
	}
}
