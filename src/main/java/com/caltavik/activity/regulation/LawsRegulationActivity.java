/*
 * Home screen for laws and regulations. It shows a total count, a scrolling banner of new
 * regulations and the user's subscribed regulations, and links to search, the new-law list and the
 * full subscription list. The count and banner are requested once in initViewData. The
 * subscription list, page 1 only, is requested on every onResume and again whenever the adapter
 * reports dataChange. Tapping a list row or the current banner item opens the detail screen with
 * that regulation's id. "My subscriptions" sends a user who is not logged in to the login screen
 * instead.
 */
package com.caltavik.activity.regulation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.swipelistview.BaseSwipeListViewListener;
import com.handmark.pulltorefresh.library.swipelistview.SwipeListView;
import com.caltavik.activity.R;
import com.caltavik.activity.personal.LoginActivity;
import com.caltavik.adapter.LawsRegulationAdapter1;
import com.caltavik.adapter.LawsRegulationBaseAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.Regulation;
import com.caltavik.request.RegulationCountRequest;
import com.caltavik.request.RegulationMyRequest;
import com.caltavik.request.RegulationNewBannerRequest;
import com.caltavik.view.ScrollTextView;

import java.util.List;

public class LawsRegulationActivity extends ZdwBaseActivity{
	private LinearLayout mSearch;
	private TextView mNewLaws;
	private TextView mMySub;
	private ScrollTextView mScrollTextView;
	private SwipeListView mSwipeListView;
	private LawsRegulationAdapter1 mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_laws_regulation);
		init();
	}
	
	@Override
	public void onResume() {
		// Reloading on every resume means subscription changes made on screens opened from here
		// show up when the user comes back.
		super.onResume();
		
		//我的订阅
		setMyRegulation();
	}

	@Override
	public void initView() {
		mSearch = (LinearLayout) findViewById(R.id.search);
		mNewLaws = (TextView) findViewById(R.id.newLaws);
		mMySub = (TextView) findViewById(R.id.mySub);
		mScrollTextView = (ScrollTextView) findViewById(R.id.scrollTextView);
		mSwipeListView = (SwipeListView) findViewById(R.id.listview);
		View emptyView = findViewById(R.id.emptyView);
		// The list view shows this view in place of rows whenever the adapter is empty, for
		// example before the first response or when there are no subscriptions.
		mSwipeListView.setEmptyView(emptyView);
	}

	@Override
	public void initViewData() {
		// The adapter gets the list view it is shown in. Its dataChange callback reloads the
		// subscription list, so the rows are rebuilt from the server.
		mAdapter = new LawsRegulationAdapter1(this,mSwipeListView);
		mAdapter.setListener(new LawsRegulationBaseAdapter.LawsRegulationAdapterListener() {
			@Override
			public void dataChange() {
				//我的订阅
				setMyRegulation();
			}
		});
		mSwipeListView.setAdapter(mAdapter);
		
		//法规数量
		setCount();
		
		//新法滚动栏
		setNewRegulation();
	}

	@Override
	public void initViewListener() {
		mSwipeListView.setSwipeListViewListener(new MyBaseSwipeListViewListener());
		mNewLaws.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LawsRegulationActivity.this, LawsRegulationListActivity.class);
				intent.putExtra("title", "新法速递");
				startActivityWithAnim(intent);
			}
		});
		mMySub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this entry checks login. The new-law list and search open for anyone.
				if(!UserPreferences.getInstance().isLogined(LawsRegulationActivity.this)) {
					Intent intent = new Intent(LawsRegulationActivity.this, LoginActivity.class);
					startActivityWithAnim(intent);
				} else {
					Intent intent = new Intent(LawsRegulationActivity.this, LawsRegulationListActivity.class);
					intent.putExtra("title", "我的订阅");
					startActivityWithAnim(intent);
				}
			}
		});
		mSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LawsRegulationActivity.this, LawsRegulationSearchActivity.class);
				startActivityWithAnim(intent);
			}
		});
		mScrollTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The banner can be tapped before any data has arrived; with no current regulation
				// the tap does nothing.
				Regulation r = mScrollTextView.getRegulation();
				if(r != null) {
					Intent intent = new Intent(LawsRegulationActivity.this, LawsRegulationDetailActivity.class);
					intent.putExtra("id", r.id);
					startActivityWithAnim(intent);
				}
			}
		});
	}
	
	/**
	 * Handles taps on the visible front of a row and sets how far a row slides open.
	 */
	private class MyBaseSwipeListViewListener extends BaseSwipeListViewListener {
		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);

			// Open rows are closed before navigating away, so the list comes back with no row
			// swiped open.
			mSwipeListView.closeOpenedItems();
			
			Intent intent = new Intent(LawsRegulationActivity.this, LawsRegulationDetailActivity.class);
			// The position is used directly as the adapter index here, because this plain
			// SwipeListView has no refresh header in front of the rows.
			intent.putExtra("id", mAdapter.getItem(position).id);
			startActivityWithAnim(intent);
		}
		
		@Override
		public void onStartOpen(int position, int action, boolean right) {
			// The left offset is set per row from the adapter just before it opens, so each row
			// slides by the width the adapter reports for that position.
			mSwipeListView.setOffsetLeft(mAdapter.getOffsetWidth(position));
		}
	}
	
	/**
	 * 法规数量
	 */
	private void setCount() {
		// The reply string is written into the count view as it is. No error listener is passed,
		// so on failure the view keeps its layout text.
		RegulationCountRequest request = new RegulationCountRequest(this);
		request.start(new Response.Listener<String>(){
			@Override
			public void onResponse(String response) {
				TextView count = (TextView) findViewById(R.id.count);
				count.setText(response);
			}
		}, null);
	}
	
	/**
	 * 新法滚动栏
	 */
	private void setNewRegulation() {
		RegulationNewBannerRequest request = new RegulationNewBannerRequest(this);
		request.start(new Response.Listener<List<Regulation>>(){
			@Override
			public void onResponse(List<Regulation> response) {
				mScrollTextView.setData(response);
			}
		}, null);
	}
	
	private void setMyRegulation() {
		// Always page 1; this screen shows only the first page, and the full list screen pages
		// further.
		RegulationMyRequest request = new RegulationMyRequest(this,1);
		// The error listener is empty, so a failed reload leaves the rows from the last good
		// response on screen.
		request.start("正在加载...",new Response.Listener<List<Regulation>>(){
			@Override
			public void onResponse(List<Regulation> response) {
				mAdapter.setData(response);
				mAdapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
			}});
	}
}
