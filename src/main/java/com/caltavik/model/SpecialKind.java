/*
 * A news topic known only by its name; getTestData builds six fixed topics in a set order.
 */
package com.caltavik.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻专题
 */
public class SpecialKind {
	public String name;

	/**
	 * Fixed sample kinds, like LegalNews.getTestData().
	 */
	public static List<SpecialKind> getTestData() {
		List<SpecialKind> data = new ArrayList<SpecialKind>();
		String[] names = new String[] { "婚姻家庭", "劳动工伤", "交通事故", "房产纠纷", "合同纠纷", "公司经营" };
		// Each name becomes one entry, so the list keeps the array's order and holds six items.
		for (int i = 0; i < names.length; i++) {
			SpecialKind sk = new SpecialKind();
			sk.name = names[i];
			data.add(sk);
		}
		return data;
	}
}
