/*
 * Shows the outcome of a self-test. onCreate reads the sub-type id and description extras, and
 * initViewData plays a loading animation while it sends both to the server. On success the result
 * is stored in testResult, the loading layout is hidden and two sections are built: one row per
 * matched case and one per matched regulation, each row opening its detail screen. The two "more"
 * links open paged list screens with the result id strings from testResult. On failure a toast is
 * shown and the screen closes.
 */
package com.caltavik.activity.test;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caltavik.activity.R;
import com.caltavik.activity.regulation.LawsRegulationDetailActivity;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.TestResult;
import com.caltavik.request.SelfTestResultRequest;

import java.util.List;

public class LegalSelfTestResultActivity extends ZdwBaseActivity {

	private TextView mCaseMore;
	private TextView mRegulationMore;

	private String caseTypeSubId;// 案件类型Id
	private String caseDetail;// 案件详情
	/**
	 * Null until the request succeeds; the section builders and the "more" links read it.
	 */
	private TestResult testResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legal_self_test_result);
		caseTypeSubId = getIntent().getStringExtra("caseTypeSubId");
		caseDetail = getIntent().getStringExtra("caseDetail");
		init();
	}

	@Override
	public void initView() {
		mCaseMore = (TextView) findViewById(R.id.caseMore);
		mRegulationMore = (TextView) findViewById(R.id.regulationMore);
	}

	@Override
	public void initViewData() {
		ImageView pic = (ImageView) findViewById(R.id.loadingPic);
		// The cast assumes loadingPic holds an AnimationDrawable. It animates until onResponse
		// hides the loading layout, or a failure closes the screen.
		AnimationDrawable ad = (AnimationDrawable) pic.getDrawable();
		ad.start();

		SelfTestResultRequest request = new SelfTestResultRequest(this,
				caseTypeSubId, caseDetail);
		request.start(new Response.Listener<TestResult>() {

			@Override
			public void onResponse(TestResult testResult) {
				// Stored before the loaders run because they read the counts from this field
				// rather than from the lists passed in.
				LegalSelfTestResultActivity.this.testResult = testResult;
				findViewById(R.id.loadingLayout).setVisibility(View.GONE);
				// 加载案例Layout
				loadCaseLayout(testResult.caseList);

				// 加载法规Layout
				loadRegulationLayout(testResult.codeList);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(LegalSelfTestResultActivity.this, "请求失败...", Toast.LENGTH_SHORT).show();
				finishActivityWithAnim();
			}
		});
	}

	@Override
	public void initViewListener() {
		mCaseMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LegalSelfTestResultActivity.this,
						LegalSelfTestResultCaseActivity.class);
				// The case list screen pages through results using this id string.
				intent.putExtra("resultIds", testResult.caseResultIds);
				startActivityWithAnim(intent);
			}
		});

		mRegulationMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LegalSelfTestResultActivity.this,
						LegalSelfTestResultRegulationActivity.class);
				// The regulation list screen pages through results using this id string.
				intent.putExtra("resultIds", testResult.codeResultIds);
				startActivityWithAnim(intent);
			}
		});
	}

	private void loadCaseLayout(final List<TestResult.ResultCase> data) {
		TextView caseCount = (TextView) findViewById(R.id.caseCount);
		// The heading count comes from caseCount(), not from data.size(); a count of 12 reads
		// "(12条)".
		caseCount.setText("(" + testResult.caseCount() + "条)");

		// With no cases the More link is hidden and no rows are added.
		if (testResult.caseCount() == 0) {
			mCaseMore.setVisibility(View.GONE);
		} else {
			LinearLayout caseLayout = (LinearLayout) findViewById(R.id.caseLayout);
			// One inflated row per case, appended to caseLayout in list order, each showing the
			// case title.
			for (int i = 0; i < data.size(); i++) {
				View view = getLayoutInflater().inflate(
						R.layout.view_legal_self_test, null);
				TextView name = (TextView) view.findViewById(R.id.name);
				name.setText(data.get(i).title);
				caseLayout.addView(view);
				// Copied to a final local so each click handler keeps its own row's index and
				// opens the case detail with that case's id.
				final int index = i;
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								LegalSelfTestResultActivity.this,
								LegalSelfTestResultCaseDetailActivity.class);
						intent.putExtra("id", data.get(index).id);
						startActivityWithAnim(intent);
					}
				});
			}
		}
	}

	private void loadRegulationLayout(final List<TestResult.ResultRegulation> data) {
		TextView regulationCount = (TextView) findViewById(R.id.regulationCount);
		// Same pattern as the case section, using codeCount() and each regulation's name.
		regulationCount.setText("(" + testResult.codeCount() + "条)");

		// With no regulations the More link is hidden and no rows are added.
		if (testResult.codeCount() == 0) {
			mRegulationMore.setVisibility(View.GONE);
		} else {
			LinearLayout regulationLayout = (LinearLayout) findViewById(R.id.regulationLayout);
			for (int i = 0; i < data.size(); i++) {
				View view = getLayoutInflater().inflate(
						R.layout.view_legal_self_test, null);
				TextView name = (TextView) view.findViewById(R.id.name);
				name.setText(data.get(i).name);
				regulationLayout.addView(view);
				final int index = i;
				// Rows open the general regulation detail screen with the regulation's id, not a
				// self-test screen.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								LegalSelfTestResultActivity.this,
								LawsRegulationDetailActivity.class);
						intent.putExtra("id", data.get(index).id);
						startActivityWithAnim(intent);
					}
				});
			}
		}
	}
}
