package com.caltavik.activity.news;

import android.os.Bundle;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;

/**
 * 资讯详情: opened from a news row with no extras, so it shows only its title bar.
 */
public class LegalNewsDetailActivity extends ZdwBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legal_news_detail);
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
