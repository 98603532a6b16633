/*
 * Paged, pull-to-refresh list of regulations with two modes chosen by the "title" extra. The title
 * "我的订阅" uses RegulationMyRequest and LawsRegulationAdapter1; any other title uses
 * RegulationNewRequest and LawsRegulationAdapter2. pageNo is shared by both loaders. Pulling down
 * resets it to 1 and replaces the rows. Pulling up advances it and appends the new rows, and steps
 * it back if the request fails. An adapter dataChange also triggers a full reload from page 1.
 */
package com.caltavik.activity.regulation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.swipelistview.BaseSwipeListViewListener;
import com.handmark.pulltorefresh.library.swipelistview.SwipeListView;
import com.caltavik.activity.R;
import com.caltavik.adapter.LawsRegulationAdapter1;
import com.caltavik.adapter.LawsRegulationAdapter2;
import com.caltavik.adapter.LawsRegulationBaseAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.Regulation;
import com.caltavik.request.BaseRequest;
import com.caltavik.request.RegulationMyRequest;
import com.caltavik.request.RegulationNewRequest;

import java.util.List;

public class LawsRegulationListActivity extends ZdwBaseActivity{
	private TextView mTitle;
	private ImageButton mSearch;
	private PullToRefreshSwipeListView mRefreshSwipeListView;
	
	private LawsRegulationBaseAdapter mAdapter;
	
	/**
	 * The page number the most recent request asked for; getRequest() reads it, so callers set it
	 * before building a request.
	 */
	private int pageNo = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_laws_regulation_list);
		init();
	}

	@Override
	public void initView() {
		mTitle = (TextView) findViewById(R.id.title);
		mSearch = (ImageButton) findViewById(R.id.search);
		mRefreshSwipeListView = (PullToRefreshSwipeListView) findViewById(R.id.listview);
		// BOTH turns on pull-down for a refresh and pull-up for the next page.
		mRefreshSwipeListView.setMode(PullToRefreshBase.Mode.BOTH);
		View emptyView = findViewById(R.id.emptyView);
		mRefreshSwipeListView.getRefreshableView().setEmptyView(emptyView);
	}

	@Override
	public void initViewData() {
		mTitle.setText(getIntent().getStringExtra("title"));
		
		// The same exact string test is repeated in getRequest and onStartOpen, so the adapter
		// type, request type and cast all follow this one title.
		if("我的订阅".equals(mTitle.getText().toString())) {
			mAdapter = new LawsRegulationAdapter1(this,mRefreshSwipeListView.getRefreshableView());
		} else {
			mAdapter = new LawsRegulationAdapter2(this,mRefreshSwipeListView.getRefreshableView());
		}
		
		mRefreshSwipeListView.setAdapter(mAdapter);
		
		refreshRegulation();
	}

	@Override
	public void initViewListener() {
		mSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LawsRegulationListActivity.this, LawsRegulationSearchActivity.class);
				startActivityWithAnimRise(intent);
			}
		});
		mAdapter.setListener(new MyAdapterListener());
		mRefreshSwipeListView.setOnRefreshListener(new MyOnRefreshListener());
		mRefreshSwipeListView.getRefreshableView().setSwipeListViewListener(new MyBaseSwipeListViewListener());
	}
	
	private class MyBaseSwipeListViewListener extends BaseSwipeListViewListener {
		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);

			mRefreshSwipeListView.getRefreshableView().closeOpenedItems();
			
			Intent intent = new Intent(LawsRegulationListActivity.this, LawsRegulationDetailActivity.class);
			// Positions here count the refresh header row that comes before the adapter's items.
			// For example, the first regulation is reported as position 1 and read as item 0.
			intent.putExtra("id", mAdapter.getItem(position - 1).id);
			startActivityWithAnim(intent);
		}
		
		@Override
		public void onStartOpen(int position, int action, boolean right) {
			int width = 0;
			if("我的订阅".equals(mTitle.getText().toString())) {
				// The cast matches the adapter built in initViewData because both use the same
				// title test.
				width = ((LawsRegulationAdapter1)mAdapter).getOffsetWidth(position);
			} else {
				width = ((LawsRegulationAdapter2)mAdapter).getOffsetWidth(position);
			}
			mRefreshSwipeListView.getRefreshableView().setOffsetLeft(width);
		}
	}
	
	private class MyAdapterListener implements LawsRegulationBaseAdapter.LawsRegulationAdapterListener {
		@Override
		public void dataChange() {
			// Any change the adapter reports drops the pages loaded so far and reloads from page
			// 1.
			refreshRegulation();
		}
	}
	
	/**
	 * 下拉刷新或重新加载
	 */
	private class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<SwipeListView> {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<SwipeListView> refreshView) {
			refreshRegulation();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<SwipeListView> refreshView) {
			moreRegulation();
		}
	}
	
	private BaseRequest<List<Regulation>> getRequest() {
		if("我的订阅".equals(mTitle.getText().toString())) {
			return new RegulationMyRequest(this,pageNo);
		} else {
			return new RegulationNewRequest(this,pageNo);
		}
	}

	private void refreshRegulation() {
		// Reset before getRequest() so the new request asks for page 1.
		pageNo = 1;
		BaseRequest<List<Regulation>> request = getRequest();
		request.start("正在加载...",new Response.Listener<List<Regulation>>(){
			@Override
			public void onResponse(List<Regulation> response) {
				// Stops the pull indicator first, on success here and on failure below.
				mRefreshSwipeListView.onRefreshComplete();
				// Replaces all rows, discarding any pages appended before.
				mAdapter.setData(response);
				mAdapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				mRefreshSwipeListView.onRefreshComplete();
			}});
	}
	
	private void moreRegulation() {
		// Advanced before the request is built; after pages 1 and 2 are loaded, this asks for page
		// 3.
		pageNo++;
		BaseRequest<List<Regulation>> request = getRequest();
		request.start(new Response.Listener<List<Regulation>>(){
			@Override
			public void onResponse(List<Regulation> response) {
				mRefreshSwipeListView.onRefreshComplete();
				// Appends to the adapter's existing list in place rather than replacing it.
				mAdapter.getData().addAll(response);
				mAdapter.notifyDataSetChanged();
				if(response.size() == 0) {
					Toast.makeText(LawsRegulationListActivity.this, "没有更多了...", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				// Rolls back the advance so a retry asks for the same page. For example, a failed
				// page 3 sets pageNo back to 2, and the next pull-up asks for 3 again.
				pageNo--;
				mRefreshSwipeListView.onRefreshComplete();
			}});
	}
}
