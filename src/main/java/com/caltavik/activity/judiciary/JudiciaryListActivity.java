/*
 * Shows a paged, pull-to-refresh list of judiciary bodies, filtered by category, area and the
 * "key" search extra. The category comes from the "index" extra or from the category popup. The
 * area comes from the saved user area or from the area popup. Both are kept in fields, so every
 * later refresh uses the latest choices. Pulling down reloads page 1 and replaces the rows.
 * Pulling up asks for the next page and appends it. Tapping a row opens the detail screen with the
 * current title.
 */
package com.caltavik.activity.judiciary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltavik.activity.R;
import com.caltavik.activity.lawyer.LawyerFilterFourPopview;
import com.caltavik.activity.lawyer.LawyerFilterFourPopview.LawyerFilterFourListener;
import com.caltavik.activity.lawyer.LawyerFilterNewAreaPopView;
import com.caltavik.activity.lawyer.LawyerFilterNewAreaPopView.LawyerFilterNewAreaListener;
import com.caltavik.activity.main.city.City;
import com.caltavik.adapter.JudiciaryAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.Judiciary;
import com.caltavik.model.LawyerMajorTwo;
import com.caltavik.request.JudiciarySearchRequest;
import com.caltavik.request.JudiciarySearchRequest.JudiciaryType;

import java.util.List;

/**
 * 司法机关列表
 */
public class JudiciaryListActivity extends ZdwBaseActivity implements LawyerFilterFourListener,
		LawyerFilterNewAreaListener {
	private PullToRefreshListView mListView;
	private JudiciaryAdapter mAdapter;

	private ImageButton mSearch;
	/**
	 * Current category filter. It is null when no valid "index" extra has been seen and no
	 * category has been picked.
	 */
	private JudiciaryType type;
	private TextView mTitle;
	/**
	 * Last page requested. loadJudiciarys resets it to 1, moreJudiciarys raises it, and it is
	 * lowered again when a page request fails.
	 */
	private int pageNo = 1;

	TextView civilType;
	TextView economyType;
	/**
	 * Area filter. It also seeds the area popup. Without a saved area it is a placeholder City
	 * named 按地区.
	 */
	private City area;
	private LawyerMajorTwo lawyerMajorTwo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_judiciary_list);
		init();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// JudiciarySearchActivity brings this screen back (CLEAR_TOP|SINGLE_TOP) with a new key and
		// no index, so the search covers every category, as on a fresh start; the area stays.
		setIntent(intent);
		// initViewData only sets type when "index" parses, so without this reset the previous
		// category would carry over.
		type = null;
		// initViewData also makes a new adapter, so the old rows are dropped before the new search
		// returns.
		initViewData();
	}

	@Override
	public void initView() {
		civilType = (TextView) findViewById(R.id.civilType);
		economyType = (TextView) findViewById(R.id.economyType);

		mTitle = (TextView) findViewById(R.id.title);
		mSearch = (ImageButton) findViewById(R.id.search);
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		mListView.setMode(Mode.BOTH);
		
		if (UserPreferences.getInstance().getArea(this) != null) {
			area = UserPreferences.getInstance().getArea(this);
			economyType.setText(area.name);
		}else {
			 area = new City("按地区");
		}

		View emptyView = findViewById(R.id.emptyView);
		mListView.setEmptyView(emptyView);
	}

	@Override
	public void initViewData() {
		try {
			// A missing or non-numeric "index" makes parseInt throw, and the empty catch leaves
			// type as it was. For example, "2" gives JudiciaryType.value(2) and null keeps the old
			// value.
			type = JudiciaryType.value(Integer.parseInt(getIntent().getStringExtra("index")));			
		} catch (Exception e) {
		}
		mTitle.setText(getIntent().getStringExtra("title"));
		civilType.setText(getIntent().getStringExtra("title"));
		// A new adapter is made on every call, which the onNewIntent path relies on to start from
		// an empty list.
		mAdapter = new JudiciaryAdapter(this);
		mListView.setAdapter(mAdapter);

		loadJudiciarys(type, area);
	}

	@Override
	public void initViewListener() {
		civilType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Highlights the tapped filter tab and clears the other one before its popup
				// opens.
				selectState(v);
				LawyerFilterFourPopview popView = new LawyerFilterFourPopview(JudiciaryListActivity.this);
				popView.setListener(JudiciaryListActivity.this);
				popView.showAsDropDown(v, 0, 0);
			}
		});
		
		economyType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectState(v);
				// The popup gets the current area, so it can start from the area already chosen.
				LawyerFilterNewAreaPopView popView = new LawyerFilterNewAreaPopView(JudiciaryListActivity.this, area);
				popView.setListener(JudiciaryListActivity.this);
				popView.showAsDropDown(v, 0, 0);
			}
		});
		mSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JudiciaryListActivity.this, JudiciarySearchActivity.class);
				startActivityWithAnimRise(intent);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(JudiciaryListActivity.this, JudiciaryDetailActivity.class);
				// The title shown is passed on so the detail header reads, for example, 法院详情.
				intent.putExtra("judiciary", (Judiciary) parent.getItemAtPosition(position));
				intent.putExtra("title", mTitle.getText().toString());
				startActivityWithAnim(intent);
			}
		});

		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadJudiciarys(type, area);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				moreJudiciarys(type, area);
			}
		});
	}

	private void loadJudiciarys(JudiciaryType type, City city) {
		// Every fresh load starts again at page 1. The key is read from the current intent each
		// time, so a key delivered through onNewIntent applies to later refreshes too.
		pageNo = 1;
		JudiciarySearchRequest request = new JudiciarySearchRequest(this, pageNo, getIntent().getStringExtra("key"),
				type, city);
		request.start("正在获取司法机关...", new Listener<List<Judiciary>>() {
			@Override
			public void onResponse(List<Judiciary> response) {
				mListView.onRefreshComplete();
				// Page 1 replaces whatever the adapter held before.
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

	private void moreJudiciarys(JudiciaryType type, City city) {
		// The page is raised before the request. For example, with page 3 shown the request asks
		// for 4, and if it fails the error listener sets pageNo back to 3 so the next pull asks
		// for 4 again.
		pageNo++;
		JudiciarySearchRequest request = new JudiciarySearchRequest(this, pageNo, getIntent().getStringExtra("key"),
				type, city);
		request.start(new Listener<List<Judiciary>>() {
			@Override
			public void onResponse(List<Judiciary> response) {
				mListView.onRefreshComplete();
				// New rows are added to the end of the adapter's current list.
				mAdapter.getData().addAll(response);
				mAdapter.notifyDataSetChanged();
				// An empty page keeps the rows already shown and only shows the "no more" toast.
				if (response.size() == 0) {
					Toast.makeText(JudiciaryListActivity.this, "没有更多了...", Toast.LENGTH_SHORT).show();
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
	
	private void selectState(View v) {
		civilType.setSelected(false);
		economyType.setSelected(false);
		v.setSelected(true);
	}

	@Override
	public void didNewAreaType(City city) {
		economyType.setText(city.name);
		area = city;
		loadJudiciarys(type, city);
	}
	@Override
	public void didFourType(String item) {
		
		civilType.setText(item);
		mTitle.setText(item);
		// Popup labels map to category numbers 1 to 4 in the same order as the main screen's
		// titles. An unknown label leaves type unchanged but still renames the title and reloads.
		if (item.equals("法院")) {
			type = JudiciaryType.value(1);
		} else if (item.equals("检察院")) {
			type = JudiciaryType.value(2);
		}  else if (item.equals("公安局")) {
			type = JudiciaryType.value(3);
		}  else if (item.equals("公证处")) {
			type = JudiciaryType.value(4);
		}
		loadJudiciarys(type, area);
		
		
	}

}
