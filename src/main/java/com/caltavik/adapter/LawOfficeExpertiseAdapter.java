package com.caltavik.adapter;

import android.content.Context;

/**
 * 律所专长/业务: shown as the lawyer's are (name|amount件)
 * 
 */
public class LawOfficeExpertiseAdapter extends LawyerExpertiseAdapter {

	public LawOfficeExpertiseAdapter(Context context) {
		super(context);
	}

}
