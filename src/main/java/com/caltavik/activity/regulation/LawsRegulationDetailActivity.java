/*
 * Loads one regulation named by the "id" extra through RegulationDetailRequest and fills four text
 * views from the reply. The views are found in initView and written in the response callback.
 */
package com.caltavik.activity.regulation;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Response;
import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.Regulation;
import com.caltavik.request.RegulationDetailRequest;

/**
 * 法规详情：显示 "id" 指定的法规的名称、发布和实施日期及正文
 */
public class LawsRegulationDetailActivity extends ZdwBaseActivity {
	private TextView mName;
	private TextView mEnactTime;
	private TextView mExecuteTime;
	private TextView mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laws_regulation_detail);
		init();
	}

	@Override
	public void initView() {
		mName = (TextView) findViewById(R.id.name);
		mEnactTime = (TextView) findViewById(R.id.enactTime);
		mExecuteTime = (TextView) findViewById(R.id.executeTime);
		mContent = (TextView) findViewById(R.id.content);
	}

	@Override
	public void initViewData() {
		// The listener writes the views found in initView, so those lookups must be done before
		// this runs. No error listener is passed.
		RegulationDetailRequest request = new RegulationDetailRequest(this, getIntent().getStringExtra("id"));
		request.start("正在加载...", new Response.Listener<Regulation>() {
			@Override
			public void onResponse(Regulation r) {
				mName.setText(r.name);
				// Both dates get a suffix. An enactTime of X shows as X发布, and an executeTime of Y
				// shows as Y实施.
				mEnactTime.setText(r.enactTime + "发布");
				mExecuteTime.setText(r.executeTime + "实施");
				mContent.setText(r.content);
			}
		}, null);
	}

	@Override
	public void initViewListener() {
	}
}
