/*
 * Lists contracts page by page in a pull-to-refresh list, filtered by a civil/economy type toggle
 * and an optional keyword. Pulling down or changing the type calls loadContract, which restarts at
 * page 1 and replaces the adapter's data. Pulling up calls moreContract, which requests the next
 * page and appends it. The keyword arrives through onNewIntent from the search screen and keeps
 * the current type. Tapping a row opens its detail screen.
 */
package com.caltavik.activity.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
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
import com.caltavik.adapter.ContractListAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.Contract;
import com.caltavik.request.ContractSearchRequest;
import com.caltavik.request.ContractSearchRequest.ContractType;

import java.util.List;

public class ContractListActivity extends ZdwBaseActivity {

	private ImageButton mSearch;
	private PullToRefreshListView mListView;

	private ContractListAdapter mAdapter;

	private String keyword;
	private ContractType contractType = ContractType.CIVIL;
	/**
	 * Tracks the last page requested; loadContract resets it to 1 and moreContract advances it.
	 */
	private int pageNo = 1;// 页码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contract_list);
		init();

		// Selects the civil tab and triggers the first load with no keyword.
		function(findViewById(R.id.civilType));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// ContractSearchActivity relaunches this activity with CLEAR_TOP and SINGLE_TOP, so an
		// existing instance receives the keyword here and reloads from page 1.
		keyword = intent.getStringExtra("keyword");
		loadContract();
	}

	@Override
	public void initView() {
		mSearch = (ImageButton) findViewById(R.id.search);
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH enables pull-down (reload) and pull-up (next page).
		mListView.setMode(Mode.BOTH);

		View emptyView = findViewById(R.id.emptyView);
		mListView.setEmptyView(emptyView);
	}

	@Override
	public void initViewData() {
		mAdapter = new ContractListAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initViewListener() {
		mSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContractListActivity.this,
						ContractSearchActivity.class);
				startActivityWithAnim(intent);
			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Contract c = (Contract) parent.getItemAtPosition(position);
				Intent intent = new Intent(ContractListActivity.this,
						ContractDetailActivity.class);
				intent.putExtra("contract", c);
				startActivityWithAnim(intent);
			}
		});

		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadContract();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				moreContract();
			}
		});
	}

	/**
	 * Any view other than the civil tab selects ECONOMY, and each call reloads from page 1 with
	 * the current keyword.
	 */
	public void function(View v) {
		findViewById(R.id.civilType).setSelected(false);
		findViewById(R.id.economyType).setSelected(false);

		v.setSelected(true);

		if (v.getId() == R.id.civilType) {
			contractType = ContractType.CIVIL;
		} else {
			contractType = ContractType.ECONOMY;
		}

		loadContract();
	}

	private void loadContract() {
		pageNo = 1;
		ContractSearchRequest request = new ContractSearchRequest(this, pageNo,
				contractType, keyword);
		request.start("正在获取合同...", new Listener<List<Contract>>() {

			@Override
			public void onResponse(List<Contract> response) {
				// The refresh indicator is stopped on both success and error so the list is never
				// left spinning.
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

	private void moreContract() {
		// The page is advanced before the request; on error it is stepped back so the next pull
		// asks for the same page again.
		pageNo++;
		ContractSearchRequest request = new ContractSearchRequest(this, pageNo,
				contractType, keyword);
		request.start("正在获取合同...", new Listener<List<Contract>>() {

			@Override
			public void onResponse(List<Contract> response) {
				mListView.onRefreshComplete();

				mAdapter.getData().addAll(response);
				mAdapter.notifyDataSetChanged();

				// An empty page still appends nothing and only triggers the no-more toast.
				if (response.size() == 0) {
					Toast.makeText(ContractListActivity.this, "没有更多了...",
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
