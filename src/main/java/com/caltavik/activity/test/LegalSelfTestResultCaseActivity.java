/*
 * Lists the cases behind a self-test result page by page, keyed by the resultIds extra. Pull-down
 * calls loadData, which resets pageNo to 1 and replaces the adapter's data. Pull-up calls
 * moreData, which requests the next page and appends it. pageNo is the page last requested and is
 * shared by both paths. Tapping a row opens the case detail screen by id.
 */
package com.caltavik.activity.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltavik.activity.R;
import com.caltavik.adapter.LegalSelfTestResultCaseAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.TestResult;
import com.caltavik.request.SelfTestResultCaseRequest;

import java.util.List;

public class LegalSelfTestResultCaseActivity extends ZdwBaseActivity {

	private PullToRefreshListView mListView;
	private LegalSelfTestResultCaseAdapter mAdapter;
	private String resultIds;
	/**
	 * Page numbers start at 1; the value is advanced before a more-request and stepped back if
	 * that request fails.
	 */
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultIds = getIntent().getStringExtra("resultIds");
		setContentView(R.layout.activity_legal_self_test_result_case);
		init();
	}

	@Override
	public void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH enables pull-down refresh and pull-up paging; the empty view shows while the
		// adapter has no rows.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		View emptyView = findViewById(R.id.emptyView);
		mListView.setEmptyView(emptyView);
	}

	@Override
	public void initViewData() {
		mAdapter = new LegalSelfTestResultCaseAdapter(this);
		mListView.setAdapter(mAdapter);
		loadData();
	}

	@Override
	public void initViewListener() {
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
				moreData();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listView, View v, int p,
					long id) {
				// The cast assumes every adapter item is a ResultCase.
				TestResult.ResultCase rc = (TestResult.ResultCase) listView
						.getAdapter().getItem(p);

				Intent intent = new Intent(
						LegalSelfTestResultCaseActivity.this,
						LegalSelfTestResultCaseDetailActivity.class);
				intent.putExtra("id", rc.id);
				startActivityWithAnim(intent);
			}
		});
	}

	// 加载新数据
	private void loadData() {
		// Resetting first means a refresh after several pages starts over from page 1.
		pageNo = 1;
		SelfTestResultCaseRequest request = new SelfTestResultCaseRequest(this,
				resultIds, pageNo);
		request.start("正在加载...", new Response.Listener<List<TestResult.ResultCase>>() {

			@Override
			public void onResponse(List<TestResult.ResultCase> list) {
				// Both callbacks end the refresh, so the pull indicator stops whether the request
				// succeeds or fails.
				mListView.onRefreshComplete();
				mAdapter.setData(list);
				mAdapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mListView.onRefreshComplete();
			}
		});
	}

	// 加载更多数据
	private void moreData() {
		// Example: with pages 1 and 2 shown, pageNo goes from 2 to 3; a failure returns it to 2,
		// so the next pull-up asks for page 3 again.
		pageNo++;
		SelfTestResultCaseRequest request = new SelfTestResultCaseRequest(this,
				resultIds, pageNo);
		request.start(new Response.Listener<List<TestResult.ResultCase>>() {

			@Override
			public void onResponse(List<TestResult.ResultCase> list) {
				mListView.onRefreshComplete();
				// Appends in place to the adapter's current list; an empty page adds nothing and
				// triggers the no-more toast.
				mAdapter.getData().addAll(list);
				mAdapter.notifyDataSetChanged();

				if (list.size() == 0) {
					Toast.makeText(LegalSelfTestResultCaseActivity.this,
							"没有更多了...", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mListView.onRefreshComplete();
				pageNo--;
			}
		});
	}
}
