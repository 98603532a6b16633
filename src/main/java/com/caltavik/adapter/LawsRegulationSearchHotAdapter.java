/*
 * Only a constructor. All row binding is inherited from SearchHistoryAdapter.
 */
package com.caltavik.adapter;

import android.content.Context;

/**
 * 法规热词，每格显示一个热词（同搜索历史的行）
 * 
 */
public class LawsRegulationSearchHotAdapter extends SearchHistoryAdapter {

	public LawsRegulationSearchHotAdapter(Context context) {
		super(context);
	}

}
