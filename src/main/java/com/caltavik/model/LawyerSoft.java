/*
 * Builds the lawyer filter and sort menu from packed strings. Each group name owns a list of
 * option name/id pairs.
 */
package com.caltavik.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 律师筛选项
 */
public class LawyerSoft {
	public String name;
	public List<LawyerSoftDetail> data;

	public static class LawyerSoftDetail{
		public String name;
		public String id;
		
		public LawyerSoftDetail(String name, String id){
			super();
			this.name = name;
			this.id = id;
		}
		
		public LawyerSoftDetail(){
			
		}
	}

	public LawyerSoft(String name) {
		super();
		this.name = name;
	}
	
	/**
	 * Each string has the form "group:name-id,name-id"; it is split on ":", then ",", then "-", so
	 * an option name must not contain "-", ":" or ",".
	 */
	public static List<LawyerSoft> getTestData() {
		String[] s = new String[] {"不限:全部专业-''", "执业年限:从高到低-1,从低到高-2",
				"案件数:从高到低-3,从低到高-4" , "原告支持率:从高到低-5,从低到高-6", "被告支持率:从高到低-7,从低到高-8","诉讼费:平均承担比例从高到低-9,平均承担比例从低到高-10",
				"二审改判率:从高到低-11,从低到高-12"};
		List<LawyerSoft> data = new ArrayList<LawyerSoft>();
		for (int i = 0; i < s.length; i++) {
			// "执业年限:从高到低-1,从低到高-2" yields group 执业年限 with options (从高到低, "1") and (从低到高, "2").
			LawyerSoft soft = new LawyerSoft(s[i].split(":")[0]);
			String[] val = s[i].split(":")[1].split(",");
			List<LawyerSoftDetail> ld = new ArrayList<LawyerSoftDetail>();
			for (int j = 0; j < val.length; j++) {
				String[] vs = val[j].split("-");
				// The first entry's id is the two-character text of two apostrophes taken from the
				// literal, not an empty string.
				LawyerSoftDetail l = new LawyerSoftDetail(vs[0], vs[1]);
				ld.add(l);
				// This assigns the same list object on each pass, so data ends up holding every
				// option of the group.
				soft.data = ld;
			}
			data.add(soft);
		}
		return data;
	}
}
