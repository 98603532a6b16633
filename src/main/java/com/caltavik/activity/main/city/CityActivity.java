/*
 * Lets the user pick a city. Three header views (location, hot, all) sit above an expandable list
 * of cities that CityDao groups by letter. The side LetterView shows the header titles followed by
 * the group letters, and touching it moves the list. While the user scrolls, a floating label
 * tracks the first visible section. Tapping a city, or any call to didCity, saves the city to
 * UserPreferences and closes the screen.
 */
package com.caltavik.activity.main.city;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends ZdwBaseActivity implements CityHeaderView.CityListener{

	private ExpandableListView expandListView;
	private LetterView letterView;
	private TextView indexLetter;
	/**
	 * The order of this array must match the order in which the headers are added. Both the letter
	 * bar and onScroll turn a header's position into its index title through this array.
	 */
	private CityHeaderView[] headerViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		init();
	}




	@Override
	public void initView() {
		letterView = (LetterView) findViewById(R.id.letterView);
		expandListView = (ExpandableListView) findViewById(R.id.expandListView);
		indexLetter = (TextView) findViewById(R.id.index);
	}

	@Override
	public void initViewData() {
		// Headers are built before getLetterData runs. No header has been added to the list yet,
		// so getHeaderViewsCount() is 0 there, and its second loop walks data from index 0.
		headerViews = getHeaderView();
		List<CityLetter> data = CityDao.shareInstance(CityActivity.this).fetchCityLetters();
		letterView.setLetters(getLetterData(headerViews, data));
		for (int i = 0; i < headerViews.length; i++) {
			expandListView.addHeaderView(headerViews[i]);
		}

		CityExpandAdapter adapter = new CityExpandAdapter(CityActivity.this);
		adapter.setData(data);
		// The adapter must be set before expandGroupView runs, because expandGroupView reads the
		// group count from it.
		expandListView.setAdapter(adapter);
		expandGroupView(expandListView);
	}

	@Override
	public void initViewListener() {
		expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes group clicks, so the groups expanded at load can never
				// collapse.
				return true;
			}
		});

		expandListView.setOnScrollListener(new ListViewOnScrollListener());
		expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				CityExpandAdapter adapter = (CityExpandAdapter) parent.getExpandableListAdapter();
				City city = adapter.getChild(groupPosition, childPosition);
				didCity(city);
				return false;
			}
		});
		letterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s, int index) {
				// Letter indices count the header titles first. With 3 headers, index 4 selects
				// group 1, and an index below 3 selects that header's row.
				if (index < expandListView.getHeaderViewsCount()) {
					expandListView.setSelection(index);
				} else {
					expandListView.setSelectedGroup(index - expandListView.getHeaderViewsCount());
				}
				indexLetter.setText(s);
				// The floating letter stays visible while the finger is on the letter bar;
				// endTouch hides it.
				showIndexState(true);
			}
			@Override
			public void endTouch() {
				showIndexState(false);
			}
		});
	}



	private CityHeaderView[] getHeaderView() {
		// Creates the location, hot and all headers, in that order. Their index titles become the
		// first three letters in the bar.
		return new CityHeaderView[] {new CityLocationHeaderView(CityActivity.this), new CityHotHeaderView(CityActivity.this), new CityAllHeaderView(CityActivity.this)};
	}

	/**
	 * Header titles come first, then one entry per letter group. With the three headers and groups
	 * A and B, the result is the location title, the hot title, 全部, A, B. Those positions line up
	 * with the index logic in the letter listener.
	 */
	private List<String> getLetterData(CityHeaderView[] headerViews, List<CityLetter> data) {
		List<String> letters = new ArrayList<String>();

		for (int i = 0; i < headerViews.length; ++i) {
			letters.add(headerViews[i].getIndexTitle());
		}

		for (int i = expandListView.getHeaderViewsCount(); i < data.size() + expandListView.getHeaderViewsCount(); ++i) {
			letters.add(data.get(i - expandListView.getHeaderViewsCount()).name);
		}

		return letters;
	}

	/**
	 * Shows or hides the whole overlay, which is the label's parent view, not the label alone.
	 */
	private void showIndexState(boolean visible) {
		((View) indexLetter.getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void expandGroupView(ExpandableListView expandListView) {
		int count = expandListView.getExpandableListAdapter().getGroupCount();
		for (int i = 0; i < count; i++) {
			expandListView.expandGroup(i);
		}
	}

	@Override
	public void didCity(City city) {
		// Saves the city first, then finishes with the activity's animation.
		UserPreferences.getInstance().saveCity(this, city);
		finishActivityWithAnim();
	}

	/**
	 * touch is true only while the list is in a touch scroll or fling. onScroll updates the label
	 * only then, and going back to idle hides it.
	 */
	private class ListViewOnScrollListener implements AbsListView.OnScrollListener {
		private boolean touch;

		private ListViewOnScrollListener() {
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				case SCROLL_STATE_IDLE:
					showIndexState(false);
					touch = false;
					break;
				case SCROLL_STATE_FLING:
				case SCROLL_STATE_TOUCH_SCROLL:
					showIndexState(true);
					touch = true;
					break;
				default:
					break;
			}

		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (touch) {
				ExpandableListView listView = (ExpandableListView) view;
				// firstVisibleItem is a flat position that counts the header rows. Packing it
				// gives type NULL for a header row and a group position for a list row.
				long pos = listView.getExpandableListPosition(firstVisibleItem);
				int ptype = ExpandableListView.getPackedPositionType(pos);
				// header views have no group position
				if (ptype == ExpandableListView.PACKED_POSITION_TYPE_NULL) {
					// Headers occupy flat positions 0, 1 and 2, so here the flat position doubles
					// as the index into headerViews.
					indexLetter.setText(headerViews[firstVisibleItem].getIndexTitle());
				} else {
					int gid = ExpandableListView.getPackedPositionGroup(pos);
					if (gid >= 0) {
						CityExpandAdapter adapter = (CityExpandAdapter) listView.getExpandableListAdapter();
						CityLetter cl = adapter.getGroup(gid);
						indexLetter.setText(cl.name);
					}
				}
			}
		}
	}

}
