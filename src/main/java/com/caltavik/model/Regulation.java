/*
 * Regulation entry with enact and execute times, content and three "1"/"0" flags. It parses from a
 * JSON array or a single object, and lists of entries can be sorted with pinned items first and
 * then by numeric id.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 法规
 */
public class Regulation implements Comparable<Regulation>{
	public String id;
	public String name;
	public String enactTime;
	public String executeTime;
	public String isSub;
	public String isHot;
	public boolean top;
	public String isTop;
	public String content;// 正文（详情）
	
	// isSub是不是子法（0不是，1 是） 
	// isHot是否热点法规（1是，0不是）
	// isTop是否置顶
	
	public boolean isSub() {
		// Per the comments above, the flags are text, and only the exact string "1" counts as
		// true; null, "0" or anything else is false.
		return "1".equals(isSub);
	}
	
	public boolean isHot() {
		return "1".equals(isHot);
	}
	
	public boolean isTop() {
		return "1".equals(isTop);//(以上都是1表示真，0 表示假)
	}
	
	// JSON解析
	public static List<Regulation> parserArrayFromJson(String jsonString) {
		Gson gson = new Gson();
		List<Regulation> data = gson.fromJson(jsonString,
				new TypeToken<List<Regulation>>() {
				}.getType());
		// Null, empty or JSON-null input becomes an empty list.
		if (data == null) {
			data = new ArrayList<Regulation>();
		}
		return data;
	}

	public static Regulation parserFromJson(String jsonString) {
		// Parses a single regulation and returns null for null or empty input.
		return new Gson().fromJson(jsonString, Regulation.class);
	}

	/**
	 * Pinned entries sort before unpinned ones, and entries with equal pin codes sort by ascending
	 * numeric id. Any parse failure, such as a non-numeric id or a null isTop against a non-null
	 * one, is caught and the pair compares as equal (0).
	 */
	@Override
	public int compareTo(Regulation another) {
		int i = 0;
		try {
			boolean sameTop = another.isTop == null ? this.isTop == null : another.isTop.equals(this.isTop);
			// Same isTop: ids 12 and 5 give 12 - 5 = 7, so 5 comes first. This isTop "1" versus
			// another "0" gives 0 - 1 = -1, so this one comes first.
			i = sameTop ? Integer.parseInt(this.id)
					- Integer.parseInt(another.id)
					: Integer.parseInt(another.isTop)
					- Integer.parseInt(this.isTop);

		} catch (Exception e) {
		}

		return i;
	}
}
