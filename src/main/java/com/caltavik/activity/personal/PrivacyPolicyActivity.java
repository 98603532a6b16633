/*
 * Static screen that shows the privacy policy layout. All three init hooks are empty, so
 * everything displayed comes from the layout resource itself.
 */
package com.caltavik.activity.personal;

import android.os.Bundle;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;

/**
 * 隐私政策
 */
public class PrivacyPolicyActivity extends ZdwBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		init();
	}

	@Override
	public void initView() {
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initViewListener() {
	}
}
