/*
 * Adds nothing to SearchHistoryAdapter. Regulation history rows look exactly like general history
 * rows.
 */
package com.caltavik.adapter;

import android.content.Context;

/**
 * 法规搜索历史（同搜索历史）
 * 
 */
public class LawsRegulationSearchHistoryAdapter extends SearchHistoryAdapter {

	public LawsRegulationSearchHistoryAdapter(Context context) {
		super(context);
	}

}
