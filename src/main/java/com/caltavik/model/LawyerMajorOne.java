/*
 * First level of the lawyer-speciality tree: a parent name and id with child entries. Parsing adds
 * "all" choices, so the lists are ready to use as a two-level picker.
 */
package com.caltavik.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class LawyerMajorOne {
	public String parentName;
	public String parentId;
	public List<LawyerMajorTwo> list;

	public LawyerMajorOne(String name, String parentId){
		parentName = name;
		this.parentId = parentId;
	}
	
	public LawyerMajorOne(){}
	
	public static List<LawyerMajorOne> parserArrayFromJson(String jsonString) {
		Gson gson = new Gson();
		List<LawyerMajorOne> data = gson.fromJson(jsonString,
				new TypeToken<List<LawyerMajorOne>>() {
				}.getType());
		// Each parent gets a new first child "全部" + parentName with an empty id, e.g. parent 民事
		// gains 全部民事 at index 0. This expects every parsed parent to carry a list.
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				List<LawyerMajorTwo> list = data.get(i).list;
				LawyerMajorTwo ld = new LawyerMajorTwo("全部" + data.get(i).parentName, "");
				list.add(0, ld);
			}
			// A synthetic 全部领域 parent with one 全部 child is put in front, so index 0 is always the
			// no-filter choice when the JSON parsed to a list.
			LawyerMajorOne lma = new LawyerMajorOne("全部领域", "");
			List<LawyerMajorTwo> allD = new ArrayList<LawyerMajorTwo>();
			allD.add(new LawyerMajorTwo("全部", ""));
			lma.list = allD;
			data.add(0, lma);
		} else {
			data = new ArrayList<LawyerMajorOne>();
		}
		return data;
	}
}
