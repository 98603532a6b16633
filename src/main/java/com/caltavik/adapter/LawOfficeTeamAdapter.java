package com.caltavik.adapter;

import android.content.Context;

/**
 * 律所团队: the firm's lawyers, shown as in the lawyer list
 * 
 */
public class LawOfficeTeamAdapter extends LawyerListAdapter {

	public LawOfficeTeamAdapter(Context context) {
		super(context);
	}

}
