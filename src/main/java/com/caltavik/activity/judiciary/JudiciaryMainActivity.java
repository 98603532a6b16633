/*
 * Main screen for judiciary bodies. It has a row of category tabs, a short list of bodies in the
 * user's usable city for the chosen category, and a way into search. Choosing a tab stores its tag
 * in currentIndex and loads page 1 for that category. Each result list gets an extra empty row at
 * the end. Tapping that row opens the full list for currentIndex, and tapping any other row opens
 * the detail screen. Category icons go straight to the full list, using the number in the icon's
 * tag.
 */
package com.caltavik.activity.judiciary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response.Listener;
import com.caltavik.activity.R;
import com.caltavik.adapter.JudiciaryAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.Judiciary;
import com.caltavik.request.JudiciarySearchRequest;
import com.caltavik.request.JudiciarySearchRequest.JudiciaryType;

import java.util.ArrayList;
import java.util.List;

/**
 * 司法机关
 */
public class JudiciaryMainActivity extends ZdwBaseActivity {
	private LinearLayout mSearch;
	private ListView mListView;

	private JudiciaryAdapter mAdapter;
	/**
	 * Rows last given to the adapter, including the trailing placeholder. Item clicks use its size
	 * to spot the "more" row.
	 */
	List<Judiciary> list=new ArrayList<Judiciary>();
	/**
	 * Tab number from 1 to 4 taken from the tab's tag. titles[currentIndex-1] maps 1 to 法院 and 4
	 * to 公证处. It stays 0 until a tab is chosen.
	 */
	int currentIndex =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_judiciary_main);
		init();
		//设置默认选中法院
		findViewById(R.id.fayuan).performClick();
	}

	@Override
	public void initView() {
		mSearch = (LinearLayout) findViewById(R.id.search);
		mListView = (ListView) findViewById(R.id.listView);		

	}

	@Override
	public void initViewData() {
		mAdapter = new JudiciaryAdapter(this);
		mListView.setAdapter(mAdapter);

		View emptyView = findViewById(R.id.emptyView);
		mListView.setEmptyView(emptyView);
		
		loadJudiciarys(JudiciaryType.COURT);
	}

	@Override
	public void initViewListener() {
		mSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JudiciaryMainActivity.this, JudiciarySearchActivity.class);
				startActivityWithAnim(intent);
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last position is the placeholder row. For example, 5 results give a list of
				// 6, and position 5 opens the full list.
				if (position == list.size()-1) {
					String[] titles = new String[] { "法院", "检察院", "公安局", "公证处" };
					Intent intent = new Intent(JudiciaryMainActivity.this, JudiciaryListActivity.class);
					// The index is sent as a string because JudiciaryListActivity reads it with
					// Integer.parseInt.
					intent.putExtra("index", currentIndex+"");
					intent.putExtra("title", titles[currentIndex-1]);
					startActivityWithAnim(intent);
				}else {
					String[] titles = new String[] { "法院", "检察院", "公安局", "公证处" };
					Intent intent = new Intent(JudiciaryMainActivity.this, JudiciaryDetailActivity.class);
					intent.putExtra("judiciary", (Judiciary) parent.getItemAtPosition(position));
					intent.putExtra("title", titles[currentIndex-1]);
					startActivityWithAnim(intent);
				}
				
			}
		});
	}

	/**
	 * The icon's tag must be a number string from "1" to "4". For example, tag "3" sends index "3"
	 * and title 公安局.
	 */
	public void judiciaryIconClick(View v) {
		String[] titles = new String[] { "法院", "检察院", "公安局", "公证处" };
		Intent intent = new Intent(this, JudiciaryListActivity.class);
		intent.putExtra("index", (String) v.getTag());
		intent.putExtra("title", titles[Integer.parseInt((String) v.getTag()) - 1]);
		startActivityWithAnim(intent);
	}
    public void judiciaryClick(View v) {
        // Tapping the tab that is already selected does nothing, so the list is not loaded again.
        if(!v.isSelected()){
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout);
           for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                view.setSelected(false);
                v.setSelected(true);
            }
            // currentIndex is set before the load, so row clicks made while the request runs
            // already use the new category.
            currentIndex= Integer.parseInt((String) v.getTag());
            loadJudiciarys(JudiciaryType.value(Integer.parseInt((String) v.getTag())));
        }
    }

	private void loadJudiciarys(JudiciaryType type) {
		// The preview always asks for page 1 with no search key, in the city UserPreferences says
		// is usable.
		JudiciarySearchRequest request = new JudiciarySearchRequest(this, 1, null, type, UserPreferences.getInstance().getUsefulCity(this));
		request.start("正在获取司法机关...", new Listener<List<Judiciary>>() {
			@Override
			public void onResponse(List<Judiciary> response) {
			    // A new list is built for each response, so the placeholder from the previous
			    // category is not carried over.
			    list= new ArrayList<Judiciary>();
				list.addAll(response);			    
				// an empty trailing item acts as the "more" entry
				Judiciary  judiciary= new Judiciary();
				judiciary.name = "";
				list.add(judiciary);
				mAdapter.setData(list);
				mAdapter.notifyDataSetChanged();
			}
		}, null);
	}
}
