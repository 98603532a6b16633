/*
 * Produces sample news items in code for display. There is no JSON parsing here.
 */
package com.caltavik.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻
 */
public class LegalNews {
	public String title;
	public String from;
	public String date;
	public String icon;
	
	public static List<LegalNews> getTestData() {
		List<LegalNews> data = new ArrayList<LegalNews>();
		String[] titles = new String[] { "录音分配遗产有效吗",
				"怀孕女工!＝免持金牌，请看劳动法第39条之规定！", "交通事故现场处理7大必知要素",
				"2015最新交通事故诉讼据一览表", "合伙经营中的7大法律风险" };
		for (int i = 0; i < titles.length; i++) {
			LegalNews news = new LegalNews();
			// Each of the five items gets the same source and date text; icon is left null.
			news.title = titles[i];
			news.from = "示例来源";
			news.date = "2015－05－26";
			data.add(news);
		}
		
		return data;
	}
}
