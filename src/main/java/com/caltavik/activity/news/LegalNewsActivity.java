/*
 * Legal news screen with a five-label segmented bar, a list filled from LegalNews test data, and a
 * toggle button that opens or closes LegalNewsSpecialFragment in the specialKindLayout container.
 * The toggle's selected state records whether the fragment is shown. The fragment removes itself
 * when used and calls didSelect, which clears that state so the next tap adds the fragment again.
 */
package com.caltavik.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.caltavik.activity.R;
import com.caltavik.adapter.LegalNewsAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.LegalNews;
import com.caltavik.model.SpecialKind;
import com.caltavik.view.SegmentedView;

public class LegalNewsActivity extends ZdwBaseActivity implements LegalNewsSpecialFragment.LegalNewsSpecialListener {

	private LegalNewsAdapter mAdapter;
	private ListView mListView;
	private SegmentedView mSegmentedView;
	private ImageView mSpecialKind;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_news);
        init();
        // Starts on the first tab once the views are set up.
        mSegmentedView.setTabSelected(0);
    }

	@Override
	public void initView() {
		mSegmentedView = (SegmentedView)findViewById(R.id.segmentedView);
		mSpecialKind = (ImageView)findViewById(R.id.specialKind);
		mListView = (ListView) findViewById(R.id.listView);
	}

	@Override
	public void initViewData() {
		mSegmentedView.setLabels(new String[] {"推荐","热点","本地","视频","专题"});
		
		mAdapter = new LegalNewsAdapter(this);
		mAdapter.setData(LegalNews.getTestData());
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	public void initViewListener() {
		mSegmentedView.setOnValueChageListener(new SegmentedView.OnValueChageListener() {
			@Override
			public void valueChange(int sel) {
				// Every tab only refreshes the same adapter data; the selected index is not used.
				mAdapter.notifyDataSetChanged();
			}
		});
		
		mSpecialKind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is flipped first, so isSelected below means the fragment should
				// now be shown.
				v.setSelected(!v.isSelected());
				if (v.isSelected()) {
					getSupportFragmentManager().beginTransaction().replace(R.id.specialKindLayout, new LegalNewsSpecialFragment()).commit();
				} else {
					Fragment f = getSupportFragmentManager().findFragmentById(R.id.specialKindLayout);
					if (f != null) {
						getSupportFragmentManager().beginTransaction().remove(f).commit();
					}
				}
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(LegalNewsActivity.this, LegalNewsDetailActivity.class);
				// The detail screen opens without any extras, so every item leads to the same
				// screen.
				startActivityWithAnim(intent);
			}
		});
	}

	@Override
	public void didSelect(SpecialKind sk) {
		mSpecialKind.setSelected(false);
	}
}
