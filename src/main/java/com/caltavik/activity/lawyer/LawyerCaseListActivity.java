/*
 * Shows a paged list of one lawyer's cases for one area of expertise, using the LawyerDetail and
 * LawyerExpertise passed as intent extras. Pull-down runs refreshLawyerCase, which reloads page 1
 * and replaces the adapter's data. Pull-up runs moreLawyerCase, which asks for the next page and
 * appends it. Both share pageNo and put it back when a request fails, so the next pull-up asks for
 * the right page. Tapping a row opens the case detail screen with that case's id.
 */
package com.caltavik.activity.lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltavik.activity.R;
import com.caltavik.activity.test.LegalSelfTestResultCaseDetailActivity;
import com.caltavik.adapter.LawyerCaseListAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.LawyerCase;
import com.caltavik.model.LawyerDetail;
import com.caltavik.model.LawyerExpertise;
import com.caltavik.request.LawyerCaseRequest;

import java.util.List;

public class LawyerCaseListActivity extends ZdwBaseActivity {
    //view
    private PullToRefreshListView mListView;
    private LawyerCaseListAdapter mAdapter;

    //data
    private int pageNo = 1;
    /**
     * Supplies the lawyer id sent with every page request. Both this field and lawyerExpertise
     * come from the launching intent and are dereferenced without null checks.
     */
    private LawyerDetail lawyerDetail;
    /**
     * Supplies the expertiseId for requests and the name and amount shown in the title.
     */
    private LawyerExpertise lawyerExpertise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_case_list);
        // Both extras are read before init() and under the same keys that LawyerDetailActivity
        // uses when it starts this screen.
        lawyerDetail = (LawyerDetail) getIntent().getSerializableExtra("lawyerDetail");
        lawyerExpertise = (LawyerExpertise) getIntent().getSerializableExtra("lawyerExpertise");
        init();
    }

    @Override
    public void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH enables pull-down and pull-up, which reach the two callbacks of the
        // OnRefreshListener2 set in initViewListener.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        View emptyView = findViewById(R.id.emptyView);
        mListView.setEmptyView(emptyView);
    }

    @Override
    public void initViewData() {
        TextView title = (TextView) findViewById(R.id.title);
        // For example, name "Labor" and amount 5 give the title "Labor(5)".
        String titleStr = lawyerExpertise.name + "(" + lawyerExpertise.amount + ")";
        title.setText(titleStr);

        mAdapter = new LawyerCaseListAdapter(this);
        mListView.setAdapter(mAdapter);
        // The first load runs after the adapter is attached, because refreshLawyerCase reads
        // mAdapter.getCount().
        refreshLawyerCase();
    }

    @Override
    public void initViewListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LawyerCase lc = (LawyerCase) parent.getItemAtPosition(position);
                Intent intent = new Intent(LawyerCaseListActivity.this, LegalSelfTestResultCaseDetailActivity.class);
                // Only the case id is passed. The detail screen loads the rest itself.
                intent.putExtra("id", lc.id);
                startActivityWithAnim(intent);
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshLawyerCase();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                moreLawyerCase();
            }
        });
    }

    private void refreshLawyerCase() {
        // Resets to the first page so that a later pull-up continues from page 2. A failure puts
        // back the last page that the list shows, or 0 when it shows none.
        final int shown = mAdapter.getCount() == 0 ? 0 : pageNo;
        pageNo = 1;
        LawyerCaseRequest request = new LawyerCaseRequest(this, pageNo, lawyerDetail.id, lawyerExpertise.expertiseId);
        request.start("正在加载...", new Response.Listener<List<LawyerCase>>() {
            @Override
            public void onResponse(List<LawyerCase> response) {
                // The pull indicator is completed in both the success and the error listener, so
                // it stops either way.
                mListView.onRefreshComplete();
                // setData replaces the whole list, so rows from pages loaded earlier are dropped.
                mAdapter.setData(response);
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListView.onRefreshComplete();
                // For example, if the list shows pages 1 to 3 and the refresh fails, pageNo goes
                // back to 3 and the next pull-up asks for page 4.
                pageNo = shown;
            }
        });
    }

    private void moreLawyerCase() {
        // pageNo is advanced before the request. From 2 the request asks for page 3, and on
        // failure the decrement below returns it to 2, so a retry asks for page 3 again.
        pageNo++;
        LawyerCaseRequest request = new LawyerCaseRequest(this, pageNo, lawyerDetail.id, lawyerExpertise.expertiseId);
        // Starts without a loading message, unlike the refresh, so the pull-up footer is the only
        // progress shown.
        request.start(new Response.Listener<List<LawyerCase>>() {
            @Override
            public void onResponse(List<LawyerCase> response) {
                mListView.onRefreshComplete();
                // Appends to the adapter's own list. An empty page leaves the rows as they are and
                // only shows the no-more toast.
                mAdapter.getData().addAll(response);
                mAdapter.notifyDataSetChanged();
                if (response.size() == 0) {
                    Toast.makeText(LawyerCaseListActivity.this, "没有更多了...", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListView.onRefreshComplete();
                pageNo--;
            }
        });
    }
}
