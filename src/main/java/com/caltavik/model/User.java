/*
 * The user's name, mobile number, credential and photo URL, read from JSON by Gson using the field
 * names.
 */
package com.caltavik.model;

import com.google.gson.Gson;

/**
 * 用户Model
 */
public class User {
	public String username;
	public String mobile;
	public String credential;
	public String photo;

	public User(String username, String mobile, String credential, String photo) {
		this.username = username;
		this.mobile = mobile;
		this.credential = credential;
		this.photo = photo;
	}

	/**
	 * Null for "null" or empty input.
	 */
	public static User parserFromJson(String jsonString) {
		// Malformed JSON throws rather than returning null.
		return new Gson().fromJson(jsonString, User.class);
	}
}
