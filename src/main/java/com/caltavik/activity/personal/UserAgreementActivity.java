/*
 * Static screen that shows the user agreement layout. Its three init hooks do nothing, so the
 * layout resource alone supplies the displayed content.
 */
package com.caltavik.activity.personal;

import android.os.Bundle;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;

/**
 * 用户协议
 */
public class UserAgreementActivity extends ZdwBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);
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
