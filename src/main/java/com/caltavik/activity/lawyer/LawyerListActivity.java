/*
 * Shows a paged, pull-to-refresh list of lawyers filtered by expertise, area and sort order, and
 * opens a lawyer's detail page on tap. The filter state comes from the launching intent in
 * loadData. Three drop-down pop views then change it by calling back into didMajorType,
 * didNewAreaType and didSoftType, and each callback stores the choice, updates its tab label and
 * reloads page 1. refreshLawyers replaces the adapter's rows and moreLawyers appends the next
 * page. Both build the same LawyerSearchRequest from the shared fields lmo, lmt, lsd, area,
 * keywords, all, areaLevel and pageNo. loadData has to run before any request, because it replaces
 * null filters with placeholder objects whose fields the requests read.
 */
package com.caltavik.activity.lawyer;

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
import com.caltavik.activity.main.city.City;
import com.caltavik.adapter.LawyerListAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.Lawyer;
import com.caltavik.model.LawyerMajorOne;
import com.caltavik.model.LawyerMajorTwo;
import com.caltavik.model.LawyerSoft;
import com.caltavik.request.LawyerSearchRequest;

import java.util.List;

public class LawyerListActivity extends ZdwBaseActivity implements LawyerFilterMajorPopView.LawyerFilterMajorListener, LawyerFilterNewAreaPopView.LawyerFilterNewAreaListener, LawyerFilterSoftPopView.LawyerFilterSoftListener {

    private TextView mMajor, mArea, mSoft;
    private ImageButton mSearch;
    private PullToRefreshListView mListView;

    private LawyerListAdapter mAdapter;

    private LawyerMajorOne lmo;
    private LawyerMajorTwo lmt;
    private LawyerSoft.LawyerSoftDetail lsd;
    private City area;
    /**
     * Taken from the "key" extra in loadData and passed to every request as is, so it may be null.
     */
    private String keywords;
    /**
     * Empty means the intent had no "all" extra or an empty one. Only then does loadData reset the
     * area, and only then does the request fallback add the user's city.
     */
    private String all = "";

    /**
     * The page last requested, counting from 1. refreshLawyers resets it, moreLawyers advances it
     * and rolls it back when that request fails.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_list);
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets loadData, which reads getIntent(), see the new intent's extras instead of
        // those of the first launch.
        setIntent(intent);
        init();
    }

    @Override
    public void initView() {
        mSearch = (ImageButton) findViewById(R.id.search);
        mMajor = (TextView) findViewById(R.id.civilType);
        mArea = (TextView) findViewById(R.id.economyType);
        mSoft = (TextView) findViewById(R.id.soft);
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page;
        // the listener set in initViewListener handles both.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        View emptyView = findViewById(R.id.emptyView);
        mListView.setEmptyView(emptyView);
    }

    @Override
    public void initViewData() {
        mAdapter = new LawyerListAdapter(this);
        mListView.setAdapter(mAdapter);
        // loadData must come before refreshLawyers: it fills lmo, lmt, lsd and area, and the
        // request dereferences all four.
        loadData();
        refreshLawyers(area);
    }

    @Override
    public void initViewListener() {
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LawyerListActivity.this, LawyerSearchActivity.class);
                startActivityWithAnimRise(intent);
            }
        });

        mMajor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState(v);
                // Each tap builds a fresh pop view seeded with the current selection; the user's
                // choice comes back through the listener callback this activity implements.
                LawyerFilterMajorPopView popView = new LawyerFilterMajorPopView(LawyerListActivity.this, lmt);
                popView.setListener(LawyerListActivity.this);
                popView.showAsDropDown(v, 0, 0);
            }
        });

        mArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState(v);
                LawyerFilterNewAreaPopView popView = new LawyerFilterNewAreaPopView(LawyerListActivity.this, area);
                popView.setListener(LawyerListActivity.this);
                popView.showAsDropDown(v, 0, 0);
            }
        });

        mSoft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState(v);
                LawyerFilterSoftPopView popView = new LawyerFilterSoftPopView(LawyerListActivity.this, lsd);
                popView.setListener(LawyerListActivity.this);
                popView.showAsDropDown(v, 0, 0);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is cast to Lawyer, and only its id is handed to the detail page, as the
                // "id" extra.
                Lawyer lawyer = (Lawyer) parent.getItemAtPosition(position);
                Intent intent = new Intent(LawyerListActivity.this, LawyerDetailActivity.class);
                intent.putExtra("id", lawyer.id);
                startActivityWithAnim(intent);
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshLawyers(area);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                moreLawyers(area);
            }
        });
    }

    /**
     * Keeps at most one filter tab highlighted by clearing all three and then marking the tapped
     * one.
     */
    private void selectState(View v) {
        mMajor.setSelected(false);
        mArea.setSelected(false);
        mSoft.setSelected(false);
        v.setSelected(true);
    }

    private void loadData() {
        keywords = getIntent().getStringExtra("key");
        all = getIntent().getStringExtra("all");
        lmt = (LawyerMajorTwo) getIntent().getSerializableExtra("expertise");
        // lmo is not read from the intent; it is cleared and then replaced below by an empty
        // LawyerMajorOne, so a new intent drops any first-level expertise picked earlier.
        lmo = null;
        if (all == null) {
            all = "";
        }
        // This branch runs only when "all" is absent or empty, and the stored preference area then
        // wins over the intent's "area" extra. With a non-empty "all", area and areaLevel keep
        // their earlier values, and on first launch area falls through to the placeholder below.
        if (all.equals("")) {
            // The new area has no picked level yet.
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
        if (lmt == null) {
            lmt = new LawyerMajorTwo("按领域", "");
        }
        if (area == null) {
            area = new City("按地区");
        }
        // lsd is never cleared here, so a sort choice survives a new intent; on first launch it
        // becomes the default sort entry.
        if (lsd == null) {
            lsd = new LawyerSoft.LawyerSoftDetail("智能排序", "");
        }

        mMajor.setText(lmt.name);
        mArea.setText(area.name);
        mSoft.setText(lsd.name);
    }

    @Override
    public void didMajorType(LawyerMajorOne lm, LawyerMajorTwo lmd) {
        mMajor.setText(lmd.name);
        lmo = lm;
        lmt = lmd;
        refreshLawyers(area);
    }

    @Override
    public void didSoftType(LawyerSoft.LawyerSoftDetail lsd) {
        // The parameter shadows the field, so the field is assigned through this.
        mSoft.setText(lsd.name);
        this.lsd = lsd;
        refreshLawyers(area);
    }

    /**
     * Loads page 1 and replaces the list. The areaLevel branches decide which of the three area
     * slots receives area.id, matching the level the user picked. The branch order matters: once an area
     * is picked, the "all" flag no longer removes it. With areaLevel 0, the fallback uses the field
     * this.area together with the user's city id, not the parameter.
     */
    private void refreshLawyers(City area) {
        // Resets to page 1 so that a later pull-up continues from page 2.
        pageNo = 1;
        LawyerSearchRequest request;
        // Example: a City of type "2" sets areaLevel 2, so area.id goes into the eighth
        // constructor argument and the seventh and ninth are left empty.
        if (areaLevel == 1) {
            request = new LawyerSearchRequest(this, pageNo, keywords, lmo.parentId, lmt.id, null, area.id, "", "", lsd.id);
        } else if (areaLevel == 2) {
            request = new LawyerSearchRequest(this, pageNo, keywords, lmo.parentId, lmt.id,null,"",area.id,"",lsd.id);
        } else if (areaLevel == 3) {
            request = new LawyerSearchRequest(this, pageNo, keywords, lmo.parentId, lmt.id,null,"","",area.id,lsd.id);
        } else if (areaLevel == 4) {
            // Level 4, an area with an empty type, sends no area at all, even when "all" is empty.
            request = new LawyerSearchRequest(this, pageNo, keywords, lmo.parentId, lmt.id,null,"","","",lsd.id);
        } else if (all.equals("")) {
            request = new LawyerSearchRequest(this, pageNo, keywords, lmo.parentId, lmt.id, null, "", UserPreferences.getInstance().getUsefulCity(this).id, this.area.id, lsd.id);
        } else {
            request = new LawyerSearchRequest(this, pageNo, keywords, lmo.parentId, lmt.id, null, "", "", "", lsd.id);
        }
        request.start("正在获取律师", new Response.Listener<List<Lawyer>>() {
            @Override
            public void onResponse(List<Lawyer> response) {
                // On success the whole list is replaced with page 1; on failure only the pull
                // animation stops and the previous rows stay.
                mListView.onRefreshComplete();
                mAdapter.setData(response);
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListView.onRefreshComplete();
            }
        });
    }

    private void moreLawyers(City area) {
        // The page is advanced before the request and decremented again on error, so the next pull
        // retries the same page. For example, a failure while asking for page 3 leaves pageNo at
        // 2, and the next pull asks for 3 again.
        pageNo += 1;
        LawyerSearchRequest request;
        // These branches must match refreshLawyers apart from pageNo; otherwise later pages would
        // be filtered differently from page 1.
        if (areaLevel == 1) {
            request = new LawyerSearchRequest(this, pageNo, keywords, lmo.parentId, lmt.id, null, area.id, "", "", lsd.id);
        } else if (areaLevel == 2) {
            request = new LawyerSearchRequest(this, pageNo, keywords, lmo.parentId, lmt.id,null,"",area.id,"",lsd.id);
        } else if (areaLevel == 3) {
            request = new LawyerSearchRequest(this, pageNo, keywords, lmo.parentId, lmt.id,null,"","",area.id,lsd.id);
        } else if (areaLevel == 4) {
            request = new LawyerSearchRequest(this, pageNo, keywords, lmo.parentId, lmt.id,null,"","","",lsd.id);
        } else if (all.equals("")) {
            request = new LawyerSearchRequest(this, pageNo, keywords, lmo.parentId, lmt.id, null, "", UserPreferences.getInstance().getUsefulCity(this).id, this.area.id, lsd.id);
        } else {
            request = new LawyerSearchRequest(this, pageNo, keywords, lmo.parentId, lmt.id, null, "", "", "", lsd.id);
        }
        request.start(new Response.Listener<List<Lawyer>>() {
            @Override
            public void onResponse(List<Lawyer> response) {
                mListView.onRefreshComplete();
                // Appends to the list the adapter already holds instead of replacing it.
                mAdapter.getData().addAll(response);
                mAdapter.notifyDataSetChanged();
                // An empty page only shows the no-more toast, and pageNo stays advanced. If page 4
                // comes back empty, the next pull asks for page 5.
                if (response.size() == 0) {
                    Toast.makeText(LawyerListActivity.this, "没有更多了...", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListView.onRefreshComplete();
                pageNo -= 1;
            }
        });
    }


    // Area filter level picked by the user: 1-3 follow the area type, 4 means no area, 0 means not chosen yet
    int areaLevel = 0;

    /**
     * Maps City.type "1", "2" or "3" to the same areaLevel and "" to 4, then reloads. The label and
     * area are updated first, so a type outside these values changes both without a reload.
     * type must be non-null, or equals throws.
     */
    @Override
    public void didNewAreaType(City city) {
        // The type strings are mutually exclusive across the checks below, so at most one reload
        // runs per call.
        mArea.setText(city.name);
        this.area = city;
        if (city.type.equals("3")) {
            areaLevel = 3;
            // city is already this.area at this point, so the fallback branch and the level
            // branches see the same area.
            refreshLawyers(city);
        }
        if (city.type.equals("2")) {
            areaLevel = 2;
            refreshLawyers(city);
        }

        if (city.type.equals("1")) {
            areaLevel = 1;
            refreshLawyers(city);
        }

        if (city.type.equals("")) {
            areaLevel = 4;
            refreshLawyers(city);
        }


    }
}
