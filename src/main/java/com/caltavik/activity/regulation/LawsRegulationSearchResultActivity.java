/*
 * Shows search results for a key taken from the intent, in a pull-to-refresh swipe list filtered
 * by effect level and sort order. Pulling down, picking a filter in its drop-down popup, or an
 * adapter data change reloads page 1 and replaces the list contents. Pulling up requests the next
 * page and appends it. pageNo, keyWords, level and soft are shared by every request. A new search
 * launched from the search screen reaches onNewIntent, which swaps in the new intent and runs init
 * again so the new key is read.
 */
package com.caltavik.activity.regulation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.swipelistview.BaseSwipeListViewListener;
import com.handmark.pulltorefresh.library.swipelistview.SwipeListView;
import com.caltavik.activity.R;
import com.caltavik.activity.regulation.LawsRegulationFilterLevelPopView.LawsRegulationFilterLevelListener;
import com.caltavik.activity.regulation.LawsRegulationFilterSoftPopView.LawsRegulationFilterSoftListener;
import com.caltavik.adapter.LawsRegulationAdapter2;
import com.caltavik.adapter.LawsRegulationBaseAdapter.LawsRegulationAdapterListener;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.LawsRegulationLevel;
import com.caltavik.model.LawsRegulationSoft;
import com.caltavik.model.Regulation;
import com.caltavik.request.RegulationSearchRequest;

import java.util.List;

public class LawsRegulationSearchResultActivity extends ZdwBaseActivity
                                           implements LawsRegulationFilterLevelListener, LawsRegulationFilterSoftListener {
    private ImageButton mSearch;
    private TextView mLevel;
    private TextView mSoft;
    private PullToRefreshSwipeListView mRefreshSwipeListView;
    private LawsRegulationAdapter2 mAdapter;

    /**
     * Filled from the "key" extra each time initViewData runs, so it follows the latest intent.
     */
    private String keyWords;
    /**
     * These defaults hold placeholder labels, and they are also the values sent. effect_level is
     * sent as "效力级别" and the sort id as "" until the user picks from a popup.
     */
    private LawsRegulationLevel level = new LawsRegulationLevel("效力级别");
    private LawsRegulationSoft soft = new LawsRegulationSoft("", "智能排序");
    /**
     * This is the 1-based number of the last page requested. Refresh resets it to 1, load more
     * adds one before requesting, and a failed load more takes that one back.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_laws_regulation_search_result);

        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // make the new search key visible to getIntent()
        setIntent(intent);

        // level and soft are not reset here, so a new search keeps the filters chosen earlier.
        init();
    }

    @Override
    public void initView() {
        mSearch = (ImageButton) findViewById(R.id.search);
        mLevel = (TextView) findViewById(R.id.level);
        mSoft = (TextView) findViewById(R.id.soft);
        mRefreshSwipeListView = (PullToRefreshSwipeListView) findViewById(R.id.listview);

        // BOTH enables pull-down, which calls refreshRegulation, and pull-up, which calls
        // moreRegulation.
        mRefreshSwipeListView.setMode(Mode.BOTH);

        View emptyView = findViewById(R.id.emptyView);
        mRefreshSwipeListView.getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    public void initViewData() {
        keyWords = this.getIntent().getStringExtra("key");

        mLevel.setText(level.effect_level);
        mSoft.setText(soft.name);

        // A new adapter is built on each initViewData, so data from a previous key is dropped when
        // onNewIntent runs init again.
        mAdapter = new LawsRegulationAdapter2(this, mRefreshSwipeListView.getRefreshableView());
        mRefreshSwipeListView.setAdapter(mAdapter);

        mAdapter.setListener(new LawsRegulationAdapterListener() {
            @Override
            public void dataChange() {
                // refreshRegulation sets pageNo to 1 itself as well.
                pageNo = 1;
                refreshRegulation();
            }
        });

        refreshRegulation();
    }

    @Override
    public void initViewListener() {
        mSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LawsRegulationSearchResultActivity.this,
                    LawsRegulationSearchActivity.class);
                // This opens the search screen again; a search from there comes back to this
                // instance through onNewIntent.
                startActivityWithAnimRise(intent);
            }
        });

        mLevel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped filter label is highlighted until another filter is tapped.
                selectState(v);
                LawsRegulationFilterLevelPopView popView = new LawsRegulationFilterLevelPopView(
                    LawsRegulationSearchResultActivity.this, level);
                popView.setListener(LawsRegulationSearchResultActivity.this);
                popView.showAsDropDown(v, 0, 0);
            }
        });
        mSoft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState(v);

                LawsRegulationFilterSoftPopView popView = new LawsRegulationFilterSoftPopView(
                    LawsRegulationSearchResultActivity.this, soft);
                popView.setListener(LawsRegulationSearchResultActivity.this);
                popView.showAsDropDown(v, 0, 0);
            }
        });

        // initViewListener dereferences mAdapter, so initViewData must have run first. This
        // replaces the listener set there, and both listeners end in refreshRegulation.
        mAdapter.setListener(new MyAdapterListener());
        mRefreshSwipeListView.setOnRefreshListener(new MyOnRefreshListener());
        mRefreshSwipeListView.getRefreshableView().setSwipeListViewListener(new MyBaseSwipeListViewListener());
    }

    private class MyAdapterListener implements LawsRegulationAdapterListener {

        @Override
        public void dataChange() {
            refreshRegulation();
        }
    }

    private void selectState(View v) {
        mLevel.setSelected(false);
        mSoft.setSelected(false);
        v.setSelected(true);
    }

    private void refreshRegulation() {
        // Reset before building the request so a refresh always asks for the first page, even
        // after several load-more pages.
        pageNo = 1;
        RegulationSearchRequest request = new RegulationSearchRequest(this, pageNo, keyWords, level.effect_level,
            soft.id);
        request.start("正在加载...", new Listener<List<Regulation>>() {
            @Override
            public void onResponse(List<Regulation> response) {
                // The pull indicator is stopped on both success and error. On error the old list
                // stays.
                mRefreshSwipeListView.onRefreshComplete();

                mAdapter.setData(response);
                mAdapter.notifyDataSetChanged();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRefreshSwipeListView.onRefreshComplete();
            }
        });
    }

    private class MyOnRefreshListener implements OnRefreshListener2<SwipeListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
            refreshRegulation();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
            moreRegulation();
        }

    }

    private void moreRegulation() {
        // Incremented before the request so it asks for the next page. For example, after page 1
        // it requests page 2, and a failure brings it back to 1 so the next pull asks for page 2
        // again.
        pageNo++;
        RegulationSearchRequest request = new RegulationSearchRequest(this, pageNo, keyWords, level.effect_level,
            soft.id);
        request.start("正在加载更多...", new Listener<List<Regulation>>() {
            @Override
            public void onResponse(List<Regulation> response) {
                mRefreshSwipeListView.onRefreshComplete();

                // The new page is appended to the list from getData rather than replacing it.
                mAdapter.getData().addAll(response);
                mAdapter.notifyDataSetChanged();

                // An empty page is still appended as nothing and reported with a toast.
                if (response.size() == 0) {
                    Toast.makeText(LawsRegulationSearchResultActivity.this, "没有更多了...", Toast.LENGTH_SHORT).show();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pageNo--;
                mRefreshSwipeListView.onRefreshComplete();
            }
        });
    }

    private class MyBaseSwipeListViewListener extends BaseSwipeListViewListener {
        @Override
        public void onClickFrontView(int position) {
            super.onClickFrontView(position);

            // Any row left swiped open is closed before leaving for the detail screen.
            mRefreshSwipeListView.getRefreshableView().closeOpenedItems();

            Intent intent = new Intent(LawsRegulationSearchResultActivity.this, LawsRegulationDetailActivity.class);
            // The click position is one ahead of the adapter index here, so list position 1 opens
            // adapter item 0.
            intent.putExtra("id", mAdapter.getItem(position - 1).id);
            startActivityWithAnim(intent);
        }

        @Override
        public void onStartOpen(int position, int action, boolean right) {
            // The open distance is asked of the adapter for each row, so rows can swipe open by
            // different widths.
            mRefreshSwipeListView.getRefreshableView()
                .setOffsetLeft(mAdapter.getOffsetWidth(position));
        }
    }

    @Override
    public void didLevelType(LawsRegulationLevel lrl) {
        mLevel.setText(lrl.effect_level);
        level = lrl;
        refreshRegulation();
    }

    @Override
    public void didSoftType(LawsRegulationSoft lrs) {
        mSoft.setText(lrs.name);
        soft = lrs;
        refreshRegulation();
    }

}
