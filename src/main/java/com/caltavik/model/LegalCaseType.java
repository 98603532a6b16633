/*
 * Case-type tree: a parent name and id with a list of child types. getTestData builds sample data
 * in code, and parserArrayFromJson loads the real tree from a JSON array.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 法律案件类型
 */
public class LegalCaseType {
	public String parentName;
	public String parentId;
	public List<LegalCaseTypeDetail> list;
	
	public static class LegalCaseTypeDetail{
		public String name;
		public String id;
		
		public LegalCaseTypeDetail(String name) {
			super();
			this.name = name;
		}
		
		public LegalCaseTypeDetail(){
			
		}
	}

	public LegalCaseType() {}

	public LegalCaseType(String name) {
		parentName = name;
	}

	/**
	 * Builds five parents from the fixed names. Each child's name is the parent name followed by
	 * its index, and child ids stay null.
	 */
	public static List<LegalCaseType> getTestData() {
		String[] s = new String[] { "民事纠纷", "刑事案件", "行政纠纷", "知识产权", "自行委托" };
		List<LegalCaseType> data = new ArrayList<LegalCaseType>();
		for (int i = 0; i < s.length; i++) {
			LegalCaseType lct = new LegalCaseType(s[i]);
			List<LegalCaseTypeDetail> ld = new ArrayList<LegalCaseTypeDetail>();
			// The child count grows with the parent index: s.length + i gives 5 children for i = 0
			// (民事纠纷0 to 民事纠纷4) and 9 for i = 4.
			for (int j = 0; j < s.length + i; j++) {
				LegalCaseTypeDetail l = new LegalCaseTypeDetail(s[i] + j);
				ld.add(l);
				// The loop always runs at least five times, so each parent's list is set to the
				// filled list.
				lct.list = ld;
			}
			data.add(lct);
		}
		return data;
	}

	/**
	 * 法律案件类型 JSON解析
	 */
	public static List<LegalCaseType> parserArrayFromJson(String jsonString) {
		Gson gson = new Gson();
		List<LegalCaseType> data = gson.fromJson(jsonString,
				new TypeToken<List<LegalCaseType>>() {
				}.getType());
		// Null, empty or JSON-null input becomes an empty list instead of null.
		if (data == null) {
			data = new ArrayList<LegalCaseType>();
		}
		return data;
	}

}
