/*
 * Lists the user's past self-tests in a pull-to-refresh list and opens the result screen for a
 * tapped entry. pageNo is shared by both loaders: pulling down calls loadTestHistory, which resets
 * it to 1 and replaces the adapter data, and pulling up calls moreTestHistory, which asks for the
 * next page and appends. Every callback ends the refresh indicator, so the list can be pulled
 * again.
 */
package com.caltavik.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltavik.activity.R;
import com.caltavik.activity.test.LegalSelfTestResultActivity;
import com.caltavik.adapter.MySelfTestAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.TestHistory;
import com.caltavik.request.MyTestHistoryRequest;

import java.util.List;

public class MySelfTestActivity extends ZdwBaseActivity {

	private PullToRefreshListView mListView;
	private MySelfTestAdapter mAdapter;

	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_self_test);
		init();
	}

	@Override
	public void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH turns on the pull-down and pull-up gestures handled in initViewListener.
		mListView.setMode(Mode.BOTH);
		View emptyView = findViewById(R.id.emptyView);
		mListView.setEmptyView(emptyView);
	}

	@Override
	public void initViewData() {
		mAdapter = new MySelfTestAdapter(this);
		mListView.setAdapter(mAdapter);

		// Runs once on start so the first page is shown without a pull.
		loadTestHistory();
	}

	@Override
	public void initViewListener() {
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is one ahead of the adapter index, so row position 1 reads
				// item 0.
				TestHistory th = mAdapter.getItem(position - 1);
				Intent intent = new Intent(MySelfTestActivity.this,
						LegalSelfTestResultActivity.class);
				intent.putExtra("caseTypeSubId", th.case_subcategory_lawyer_id);
				intent.putExtra("caseDetail", th.content);
				startActivityWithAnim(intent);
			}
		});
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadTestHistory();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				moreTestHistory();
			}
		});
	}

	private void loadTestHistory() {
		// A pull-down always restarts from page 1, discarding how far moreTestHistory had
		// advanced.
		pageNo = 1;
		MyTestHistoryRequest request = new MyTestHistoryRequest(this, pageNo);
		request.start("正在获取我的自检...", new Listener<List<TestHistory>>() {

			@Override
			public void onResponse(List<TestHistory> response) {
				mListView.onRefreshComplete();
				mAdapter.setData(response);
				mAdapter.notifyDataSetChanged();
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mListView.onRefreshComplete();
			}
		});
	}

	private void moreTestHistory() {
		// Incremented before the request so it asks for the following page; on error it is
		// decremented again, so after pages 1 and 2, a failed request for 3 leaves pageNo at 2 and
		// the next pull asks for 3 again.
		pageNo++;
		MyTestHistoryRequest request = new MyTestHistoryRequest(this, pageNo);
		request.start("正在获取我的自检...", new Listener<List<TestHistory>>() {

			@Override
			public void onResponse(List<TestHistory> response) {
				mListView.onRefreshComplete();
				mAdapter.getData().addAll(response);
				mAdapter.notifyDataSetChanged();
				
				// An empty page appends nothing and only tells the user that there is no more.
				if(response.size() == 0){
					Toast.makeText(MySelfTestActivity.this, "没有更多了...",
							Toast.LENGTH_SHORT).show();
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mListView.onRefreshComplete();
				
				pageNo--;
			}
		});
	}

}
