/*
 * Supplies the fixed sort choices for law offices as id/label pairs, built fresh on every call.
 */
package com.caltavik.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 事务所排序
 */
public class LawOfficeSort {
	public String id;
	public String name;
	
	public LawOfficeSort(String id, String name){
		this.id = id;
		this.name = name;
	}
	
	public static List<LawOfficeSort> getData() {
		List<LawOfficeSort> data = new ArrayList<LawOfficeSort>();
		// Entry order is the display order: empty id for 不限, then "1" for high-to-low and "2" for
		// low-to-high by years of practice.
		data.add(new LawOfficeSort("", "不限"));
		data.add(new LawOfficeSort("1", "按执业年限从高到低"));
		data.add(new LawOfficeSort("2", "按执业年限从低到高"));
		return data;
	}
}
