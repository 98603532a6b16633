/*
 * Looks up the title and content views in initView. It then starts SelfTestCaseDetailRequest with
 * a loading message and fills the views from the returned ResultCase.
 */
package com.caltavik.activity.test;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Response;
import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.TestResult;
import com.caltavik.request.SelfTestCaseDetailRequest;

/**
 * 案例详情：显示 "id" 指定的案例的标题和正文
 */
public class LegalSelfTestResultCaseDetailActivity extends ZdwBaseActivity {
	private TextView mTitle;
	private TextView mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legal_self_test_result_case_detail);
		init();
	}

	@Override
	public void initView() {
		mTitle = (TextView) findViewById(R.id.title);
		mContent = (TextView) findViewById(R.id.content);
	}

	@Override
	public void initViewData() {
		// A missing "id" extra is passed on as null. Only a success listener is given, so on
		// failure the views keep their layout text.
		SelfTestCaseDetailRequest request = new SelfTestCaseDetailRequest(this, getIntent().getStringExtra("id"));
		request.start("正在加载...", new Response.Listener<TestResult.ResultCase>() {
			@Override
			public void onResponse(TestResult.ResultCase rc) {
				mTitle.setText(rc.title);
				mContent.setText(rc.content);
			}
		}, null);
	}

	@Override
	public void initViewListener() {
	}
}
