/*
 * Pages through the regulations matched by a self-test, using the resultIds id string from the
 * intent. loadData sets pageNo back to 1 and swaps in the first page. moreData bumps pageNo and
 * appends the next page, and its failure path undoes the bump. Tapping a row opens the regulation
 * detail screen with that regulation's id.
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
import com.caltavik.activity.regulation.LawsRegulationDetailActivity;
import com.caltavik.adapter.LegalSelfTestResultRegulationAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.TestResult;
import com.caltavik.request.SelfTestResultRegulationRequest;

import java.util.List;

public class LegalSelfTestResultRegulationActivity extends ZdwBaseActivity {

	private PullToRefreshListView mListView;
	private LegalSelfTestResultRegulationAdapter mAdapter;
	private String resultIds;
	/**
	 * Page number of the last request; it starts at 1 and is shared by refresh and paging.
	 */
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultIds = getIntent().getStringExtra("resultIds");
		setContentView(R.layout.activity_legal_self_test_result_regulation);
		init();
	}

	@Override
	public void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH allows both pull directions: down reloads from page 1, up fetches the next page;
		// emptyView appears while the list has no rows.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		View emptyView = findViewById(R.id.emptyView);
		mListView.setEmptyView(emptyView);
	}

	@Override
	public void initViewData() {
		mAdapter = new LegalSelfTestResultRegulationAdapter(this);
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
				// Items are cast to ResultRegulation, and the id is passed as the "id" extra that
				// the detail screen reads.
				TestResult.ResultRegulation rr = (TestResult.ResultRegulation) listView
						.getAdapter().getItem(p);

				Intent intent = new Intent(
						LegalSelfTestResultRegulationActivity.this,
						LawsRegulationDetailActivity.class);
				intent.putExtra("id", rr.id);
				startActivityWithAnim(intent);
			}
		});
	}

	// 加载新数据
	private void loadData() {
		// Resetting before the request makes a pull-down discard all loaded pages and start again
		// from page 1.
		pageNo = 1;
		SelfTestResultRegulationRequest request = new SelfTestResultRegulationRequest(
				this, resultIds, pageNo);
		// The first page shows a progress message; paging in moreData starts without one.
		request.start("正在加载...", new Response.Listener<List<TestResult.ResultRegulation>>() {

			@Override
			public void onResponse(List<TestResult.ResultRegulation> list) {
				// The refresh indicator is cleared in both outcomes so the list stops showing the
				// loading state.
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
		// Example: pageNo goes from 1 to 2 for the second page; if that request fails it returns
		// to 1, and a later pull-up asks for page 2 again.
		pageNo++;
		SelfTestResultRegulationRequest request = new SelfTestResultRegulationRequest(
				this, resultIds, pageNo);
		request.start(new Response.Listener<List<TestResult.ResultRegulation>>() {

			@Override
			public void onResponse(List<TestResult.ResultRegulation> list) {
				mListView.onRefreshComplete();
				// Added to the list the adapter already holds, so earlier pages stay; an empty
				// page shows the no-more toast instead of adding rows.
				mAdapter.getData().addAll(list);
				mAdapter.notifyDataSetChanged();

				if (list.size() == 0) {
					Toast.makeText(LegalSelfTestResultRegulationActivity.this,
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
