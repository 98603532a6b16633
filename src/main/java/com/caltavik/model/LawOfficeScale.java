/*
 * Supplies the fixed choices for filtering law offices by headcount, as id/label pairs built in
 * code rather than loaded from JSON.
 */
package com.caltavik.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 律师事务所筛选项
 */
public class LawOfficeScale {
	public String id;
	public String name;
	
	public LawOfficeScale(String id, String name){
		this.id = id;
		this.name = name;
	}
	
	public static List<LawOfficeScale> getData() {
		List<LawOfficeScale> data = new ArrayList<LawOfficeScale>();
		// The first entry pairs an empty id with 不限; ids "1" to "4" follow in ascending size
		// order.
		data.add(new LawOfficeScale("", "不限"));
		data.add(new LawOfficeScale("1", "10人以下"));
		data.add(new LawOfficeScale("2", "10-20人"));
		data.add(new LawOfficeScale("3", "20-50人"));
		data.add(new LawOfficeScale("4", "50人以上"));
		return data;
	}
}
