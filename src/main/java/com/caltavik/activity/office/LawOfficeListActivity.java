/*
 * Lists law offices page by page, filtered by keyword, major, area, scale and sort. loadData seeds
 * the filters from intent extras and user preferences. Four header labels each open a drop-down
 * popup; its pick comes back through this activity's listener methods, which update the label and
 * field and reload from page 1. loadOffices replaces the list and moreOffices appends the next
 * page. Both build the same OfficeSearchRequest, with areaLevel and the "all" extra deciding which
 * area slot carries an id, and both share pageNo.
 */
package com.caltavik.activity.office;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltavik.activity.R;
import com.caltavik.activity.lawyer.LawyerFilterMajorPopView;
import com.caltavik.activity.lawyer.LawyerFilterNewAreaPopView;
import com.caltavik.activity.main.city.City;
import com.caltavik.adapter.LawOfficeListAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.LawOffice;
import com.caltavik.model.LawOfficeScale;
import com.caltavik.model.LawOfficeSort;
import com.caltavik.model.LawyerMajorOne;
import com.caltavik.model.LawyerMajorTwo;
import com.caltavik.request.OfficeSearchRequest;

import java.util.List;

public class LawOfficeListActivity extends ZdwBaseActivity implements LawyerFilterMajorPopView.LawyerFilterMajorListener, LawyerFilterNewAreaPopView.LawyerFilterNewAreaListener, LawOfficeFilterSortPopview.LawOfficeFilterSortListener, LawOfficeFilterScalePopview.LawOfficeFilterScaleListener {
    private LawOfficeListAdapter mAdapter;
    private PullToRefreshListView mListView;
    private ImageButton mSearch;
    private TextView mMajor;
    private TextView mArea;
    private TextView mScale;
    private TextView mSoft;
    /**
     * Search keyword from the "key" extra, passed unchanged into every request.
     */
    private String keywords;
    private LawyerMajorOne lmo;
    private LawyerMajorTwo lmt;
    private City area;
    private LawOfficeScale scale;
    private LawOfficeSort sort;
    /**
     * Value of the "all" extra, which loadData sets to "" when it is missing. While areaLevel is
     * 0, an empty value sends the preferred city id and the area id, and a non-empty value sends
     * no area ids.
     */
    private String all = "";
    /**
     * Last page requested. loadOffices resets it to 1, and moreOffices adds 1 before sending and
     * takes it back on error.
     */
    private int pageNo = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_office_list);
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in loadData would keep returning the intent the activity
        // was created with, and the new extras would be ignored.
        setIntent(intent);
        init();
    }

    @Override
    public void initView() {
        mSearch = (ImageButton) findViewById(R.id.search);
        mMajor = (TextView) findViewById(R.id.civilType);
        mArea = (TextView) findViewById(R.id.economyType);
        mScale = (TextView) findViewById(R.id.scale);
        mSoft = (TextView) findViewById(R.id.soft);

        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH enables pull-down and pull-up, which the refresh listener below maps to loadOffices
        // and moreOffices.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        View emptyView = findViewById(R.id.emptyView);
        mListView.setEmptyView(emptyView);
    }

    @Override
    public void initViewData() {

        mAdapter = new LawOfficeListAdapter(this);
        mListView.setAdapter(mAdapter);
        // loadData must run first: it gives lmo, lmt, area, scale and sort non-null values, and
        // loadOffices dereferences all of them.
        loadData();
        loadOffices(area);
    }

    @Override
    public void initViewListener() {
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LawOfficeListActivity.this, LawOfficeSearchActivity.class);
                startActivityWithAnimRise(intent);
            }
        });

        mMajor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState(v);
                // A new popup is built on each tap and given the current lmt. Its listener is this
                // activity, where didMajorType applies a pick.
                LawyerFilterMajorPopView popView = new LawyerFilterMajorPopView(LawOfficeListActivity.this, lmt);
                popView.setListener(LawOfficeListActivity.this);
                popView.showAsDropDown(v, 0, 0);
            }
        });

        mScale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState(v);
                LawOfficeFilterScalePopview popView = new LawOfficeFilterScalePopview(LawOfficeListActivity.this, scale);
                popView.setListener(LawOfficeListActivity.this);
                popView.showAsDropDown(v, 0, 0);
            }
        });

        mArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState(v);
                LawyerFilterNewAreaPopView popView = new LawyerFilterNewAreaPopView(LawOfficeListActivity.this, area);
                popView.setListener(LawOfficeListActivity.this);
                popView.showAsDropDown(v, 0, 0);
            }
        });

        mSoft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState(v);
                LawOfficeFilterSortPopview popView = new LawOfficeFilterSortPopview(LawOfficeListActivity.this, sort);
                popView.setListener(LawOfficeListActivity.this);
                popView.showAsDropDown(v, 0, 0);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition resolves position through the ListView's own adapter, which
                // accounts for any header rows the pull-to-refresh list holds.
                LawOffice office = (LawOffice) parent.getItemAtPosition(position);
                Intent intent = new Intent(LawOfficeListActivity.this, LawOfficeDetailActivity.class);
                // LawOfficeDetailActivity receives the office only as its id, under the "id"
                // extra.
                intent.putExtra("id", office.id);
                startActivityWithAnim(intent);
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOffices(area);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                moreOffices(area);
            }

        });
    }

    /**
     * Marks only the tapped label as selected. Nothing else in this class clears it, so the label
     * stays selected after its popup closes.
     */
    private void selectState(View v) {
        mMajor.setSelected(false);
        mArea.setSelected(false);
        mScale.setSelected(false);
        mSoft.setSelected(false);

        v.setSelected(true);
    }

    private void loadData() {
        // Filters are reread from the current intent on each call. A missing "key" or "expertise"
        // extra leaves keywords or lmt null.
        keywords = getIntent().getStringExtra("key");
        all = getIntent().getStringExtra("all");
        lmt = (LawyerMajorTwo) getIntent().getSerializableExtra("expertise");
        // lmo is never taken from the intent. It is cleared here and rebuilt below as a fresh
        // LawyerMajorOne, so an earlier major pick does not carry over.
        lmo = null;
        if (all == null) {
            all = "";
        }
        // When all is non-empty this block is skipped, so area and areaLevel keep the values they
        // already hold: null and 0 on first creation.
        if (all.equals("")) {
            // A stored preference area wins over the intent's "area" extra, and both apply only
            // when all is empty. The new area has no picked level yet.
            areaLevel = 0;
            if (UserPreferences.getInstance().getArea(this) != null) {
                area = UserPreferences.getInstance().getArea(this);
            } else {
                area = (City) getIntent().getSerializableExtra("area");
            }
        }
        if (lmo == null) {
            lmo = new LawyerMajorOne();
        }
        // These placeholders keep later dereferences from failing and supply the header labels'
        // default text.
        if (lmt == null) {
            lmt = new LawyerMajorTwo("按领域", "");
        }
        if (area == null) {
            area = new City("按地区");
        }
        // Scale and sort go back to their defaults on every load, so earlier picks of either are
        // dropped when the filters are reread.
        scale = new LawOfficeScale("", "按规模");
        sort = new LawOfficeSort("", "按排序");

        mMajor.setText(lmt.name);
        mArea.setText(area.name);
        mScale.setText(scale.name);
        mSoft.setText(sort.name);
    }
    /**
     * Area level of the last area pick: 1 district, 2 prefecture city, 3 province, 4 nationwide, 0
     * none yet. didNewAreaType sets it, and loadData resets it when it takes a new area.
     */
    int areaLevel=0;
    /**
     * Sends the page 1 request. areaLevel picks which of the three area arguments after the null
     * carries city.id: the first for a district, the second for a city, the third for a province,
     * none for nationwide. For example, a pick of type "2" sets areaLevel 2, so city.id goes in
     * the second slot and the other two are "". At level 0 with an empty all, the preferred useful
     * city id and the area field's id are sent instead, and city is not used.
     */
    private void loadOffices(City city) {
        pageNo = 1;
        OfficeSearchRequest request;
        if (areaLevel == 1) { //区县
            request = new OfficeSearchRequest(this,pageNo, keywords, lmo.parentId, lmt.id, null, city.id, "", "", sort.id, scale.id);
        } else if (areaLevel == 2) { //地级市
            request = new OfficeSearchRequest(this,pageNo, keywords, lmo.parentId, lmt.id, null, "", city.id, "", sort.id, scale.id);
        } else if (areaLevel == 3) { //省
            request = new OfficeSearchRequest(this,pageNo, keywords, lmo.parentId, lmt.id, null, "", "", city.id, sort.id, scale.id);
        } else if (areaLevel == 4) { //全国
            request = new OfficeSearchRequest(this,pageNo, keywords, lmo.parentId, lmt.id, null, "", "", "", sort.id, scale.id);
        }else if (all.equals("")) {
            request = new OfficeSearchRequest(this,pageNo, keywords, lmo.parentId, lmt.id, null, "", UserPreferences.getInstance().getUsefulCity(this).id, area.id, sort.id, scale.id);
        } else {
            request = new OfficeSearchRequest(this,pageNo, keywords, lmo.parentId, lmt.id, null, "", "", "", sort.id, scale.id);
        }


        // Success replaces the whole list. Both outcomes call onRefreshComplete to end the
        // pull-to-refresh state.
        request.start("正在获取律所...", new Response.Listener<List<LawOffice>>() {
            @Override
            public void onResponse(List<LawOffice> offices) {
                mListView.onRefreshComplete();
                mAdapter.setData(offices);
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * Uses the same argument choice as loadOffices, for the next page. pageNo rises before the
     * request, say from 2 to 3. On error it drops back to 2, so the next pull-up asks for page 3
     * again. A successful empty page keeps the raised number.
     */
    private void moreOffices(City city) {
        pageNo = pageNo + 1;
        OfficeSearchRequest request;
        if (areaLevel == 1) {
            request = new OfficeSearchRequest(this, pageNo, keywords, lmo.parentId, lmt.id, null, city.id, "", "", sort.id, scale.id);
        } else if (areaLevel == 2) {
            request = new OfficeSearchRequest(this, pageNo, keywords, lmo.parentId, lmt.id, null, "", city.id, "", sort.id, scale.id);
        } else if (areaLevel == 3) {
            request = new OfficeSearchRequest(this, pageNo, keywords, lmo.parentId, lmt.id, null, "", "", city.id, sort.id, scale.id);
        }else if (areaLevel == 4) {
            request = new OfficeSearchRequest(this,pageNo, keywords, lmo.parentId, lmt.id, null, "", "", "", sort.id, scale.id);
        }else if (all.equals("")) {
            request = new OfficeSearchRequest(this, pageNo, keywords, lmo.parentId, lmt.id, null, "", UserPreferences.getInstance().getUsefulCity(this).id, area.id, sort.id, scale.id);
        } else {
            request = new OfficeSearchRequest(this, pageNo, keywords, lmo.parentId, lmt.id, null, "", "", "", sort.id, scale.id);
        }


        request.start("正在获取律所...", new Response.Listener<List<LawOffice>>() {
            @Override
            public void onResponse(List<LawOffice> offices) {
                mListView.onRefreshComplete();
                // Appends into the adapter's own list, so getData must return the live, modifiable
                // list that loadOffices set.
                mAdapter.getData().addAll(offices);
                mAdapter.notifyDataSetChanged();
                // An empty page is the only end-of-list signal. The toast shows again on each
                // later pull-up that also returns nothing.
                if (offices.size() == 0){
                    Toast.makeText(LawOfficeListActivity.this, "没有更多了...", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListView.onRefreshComplete();
                pageNo = pageNo - 1;
            }
        });
    }

    @Override
    public void didMajorType(LawyerMajorOne majorOne, LawyerMajorTwo major) {
        // A change to major, scale or sort keeps the current areaLevel and area and restarts at
        // page 1.
        mMajor.setText(major.name);
        lmo = majorOne;
        lmt = major;
        loadOffices(area);
    }

    @Override
    public void didScaleType(LawOfficeScale selectedScale) {
        mScale.setText(selectedScale.name);
        scale = selectedScale;
        loadOffices(area);
    }

    @Override
    public void didSortType(LawOfficeSort selectedSort) {
        mSoft.setText(selectedSort.name);
        sort = selectedSort;
        loadOffices(area);
    }

    /**
     * Area type "3", "2", "1" and "" map to areaLevel 3, 2, 1 and 4. Any other type keeps the
     * previous areaLevel but still reloads with the new area.
     */
    @Override
    public void didNewAreaType(City selectedArea) {
        mArea.setText(selectedArea.name);
        // Stored before loading, so later pull-down and pull-up, which read area, use this pick.
        area = selectedArea;
        // type must be non-null here, since equals is called on it.
        if (selectedArea.type.equals("3")) { //省
            areaLevel = 3;
            loadOffices(selectedArea);
        } else if (selectedArea.type.equals("2")) { //地级市
            areaLevel = 2;
            loadOffices(selectedArea);
        } else if (selectedArea.type.equals("1")) { //区县
            areaLevel = 1;
            loadOffices(selectedArea);
        }else if (selectedArea.type.equals("")) { //全国
            areaLevel = 4;
            loadOffices(selectedArea);
        } else {

            loadOffices(selectedArea);
        }
    }
}
