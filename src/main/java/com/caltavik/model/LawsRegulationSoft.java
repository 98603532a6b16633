/*
 * Supplies the two fixed sort options for regulation lists as id/label pairs.
 */
package com.caltavik.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 法规列表排序列表
 */
public class LawsRegulationSoft {
	public String id;
	public String name;
	
	public LawsRegulationSoft(String id, String name){
		this.id = id;
		this.name = name;
	}
	
	public static List<LawsRegulationSoft> getSoftData() {
		List<LawsRegulationSoft> data = new ArrayList<LawsRegulationSoft>();
		// Id "1" sorts by enactment time and "2" by effective time; the list has no 不限 entry.
		data.add(new LawsRegulationSoft("1", "按颁布时间"));
		data.add(new LawsRegulationSoft("2", "按生效时间"));
		return data;
	}
}
