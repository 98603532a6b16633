/*
 * Lists the user's orders page by page, filtered by a status taken from the tapped filter button's
 * tag. loadOrder resets to page 1 and replaces the adapter data, while loadMoreOrder advances
 * pageNo and appends to it, so the two share status and pageNo. Pull-down maps to loadOrder and
 * pull-up to loadMoreOrder. Tapping an item opens OrderDetailActivity with that order's id.
 */
package com.caltavik.activity.personal.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltavik.activity.R;
import com.caltavik.adapter.OrderListAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.Order;
import com.caltavik.request.OrderSearchRequest;

import java.util.List;

/**
 * 个人订单
 */
public class OrderActivity extends ZdwBaseActivity {

	private PullToRefreshListView mListView;
	private OrderListAdapter mAdapter;
	/**
	 * Empty until a filter is tapped; it is sent as-is with every search request.
	 */
	private String status = "";
	private int pageNo = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_order);
		init();
		// Highlights the all filter to match the initial empty status.
		findViewById(R.id.all).setSelected(true);
	}

	@Override
	public void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		View emptyView = findViewById(R.id.emptyView);
		// BOTH enables pull-down refresh and pull-up paging, which the refresh listener below
		// handles.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setEmptyView(emptyView);
	}
	
	@Override
	public void initViewData() {
		mAdapter = new OrderListAdapter(this);
		mListView.setAdapter(mAdapter);
		loadOrder();
	}

	@Override
	public void initViewListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// parent.getItemAtPosition maps the clicked position to the adapter's item,
				// allowing for any header rows the list places ahead of it.
				Order order = (Order) parent.getItemAtPosition(position);
				Intent intent = new Intent(OrderActivity.this,OrderDetailActivity.class);
				intent.putExtra("orderId", order.id);
				startActivityWithAnim(intent);
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadOrder();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMoreOrder();
			}
		});
	}
	
	/**
	 * Click handler for the filter buttons. Every child of functionLayout is unselected, so only
	 * the tapped one stays highlighted. Its tag becomes status and must be set, or toString
	 * throws. The list then restarts at page 1.
	 */
	public void function(View v){
		LinearLayout funLayout = (LinearLayout) findViewById(R.id.functionLayout);
		for (int i = 0; i < funLayout.getChildCount(); i++) {
			funLayout.getChildAt(i).setSelected(false);
		}
		v.setSelected(true);
		status =  v.getTag().toString();
		loadOrder();
	}
	
	private void loadOrder(){
		pageNo = 1;
		OrderSearchRequest request = new OrderSearchRequest(this,pageNo,status);
		request.start("正在订单列表...", new Response.Listener<List<Order>>() {
			@Override
			public void onResponse(List<Order> response) {
				mListView.onRefreshComplete();
				mAdapter.setData(response);
				mAdapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Completing the refresh on error too stops the spinner whatever the outcome.
				mListView.onRefreshComplete();
			}
		});
	}
	
	private void loadMoreOrder(){
		pageNo++;
		OrderSearchRequest request = new OrderSearchRequest(this,pageNo,status);
		request.start("正在获取订单列表...", new Response.Listener<List<Order>>() {
			@Override
			public void onResponse(List<Order> response) {
				mListView.onRefreshComplete();
				mAdapter.getData().addAll(response);
				mAdapter.notifyDataSetChanged();
				if(response.size() == 0){
					Toast.makeText(OrderActivity.this, "没有更多了...", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mListView.onRefreshComplete();
				// Rolls the page back so the next pull-up asks for it again: with page 2 loaded, a
				// pull-up tries page 3, fails, and pageNo returns to 2.
				pageNo --;
			}
		});
	}
	
}
