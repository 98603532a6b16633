/*
 * Shows the law office entry screen: a count text, a grid of hot practice domains ending in a
 * "更多..." cell, and a grid of areas for the user's useful city. The count and the domains come
 * from network requests whose success handlers fill their views; neither request is given an error
 * handler. The area grid is filled straight away from CityDao. Tapping a domain or an area opens
 * LawOfficeListActivity with an "expertise" or "area" extra, and the search bar opens
 * LawOfficeSearchActivity.
 */
package com.caltavik.activity.office;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.caltavik.activity.R;
import com.caltavik.activity.main.city.City;
import com.caltavik.activity.main.city.CityDao;
import com.caltavik.adapter.FindLawyerAreaAdapter;
import com.caltavik.adapter.FindLawyerDomainAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.LawyerMajorTwo;
import com.caltavik.request.OfficeCountRequest;
import com.caltavik.request.SearchHotRequest;

import java.util.ArrayList;
import java.util.List;

public class LawOfficeMainActivity extends ZdwBaseActivity {
    private LinearLayout mSearch;
    private GridView mDomainGridView;
    private GridView mAreaGridView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_office_main);
        init();
    }

    @Override
    public void initView() {
        mSearch = (LinearLayout) findViewById(R.id.search);
        mDomainGridView = (GridView) findViewById(R.id.domainGridview);
        mAreaGridView = (GridView) findViewById(R.id.areaGridview);
    }

    @Override
    public void initViewData() {
        setCount();
        loadSearchHot();
        loadArea();
    }

    @Override
    public void initViewListener() {
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LawOfficeMainActivity.this, LawOfficeSearchActivity.class);
                startActivityWithAnim(intent);
            }
        });

        mDomainGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LawOfficeMainActivity.this, LawOfficeListActivity.class);
                LawyerMajorTwo domain = (LawyerMajorTwo) parent.getAdapter().getItem(position);
                // The "更多..." cell is matched by name, not by its "-1" id. It opens the list with
                // no expertise extra, so the list shows its default major.
                if (!domain.name.equals("更多...")) {
                    intent.putExtra("expertise", domain);
                }
                startActivityWithAnim(intent);
            }
        });

        mAreaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LawOfficeMainActivity.this, LawOfficeListActivity.class);
                City city = (City) parent.getAdapter().getItem(position);
                // Only "area" is set. With no "all" extra, the list's loadData treats all as empty
                // and so considers this area.
                intent.putExtra("area", city);
                startActivityWithAnim(intent);
            }
        });
    }
    private void setCount()
    {
        OfficeCountRequest request =new OfficeCountRequest(this);
        request.start(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The view is looked up on each response and given the response string as it
                // arrives, with no formatting.
                TextView count=(TextView) findViewById(R.id.count);
                count.setText(response);
            }
        },null);
    }
    private void loadSearchHot() {
        SearchHotRequest request = new SearchHotRequest(this, 1);
        request.start(new Response.Listener<List<LawyerMajorTwo>>() {
            @Override
            public void onResponse(List<LawyerMajorTwo> response) {
                FindLawyerDomainAdapter adapter = new FindLawyerDomainAdapter(LawOfficeMainActivity.this);
                LawyerMajorTwo more = new LawyerMajorTwo();
                // A sentinel cell; only its name is checked on tap.
                more.id = "-1";
                more.name = "更多...";
                List<LawyerMajorTwo> hots = new ArrayList<>();
                // The last hot domain is dropped so the "更多..." cell takes its place. For example,
                // 8 returned items become 7 items plus "更多...". An empty response gives "更多..."
                // alone.
                if (!response.isEmpty()) {
                    response.remove(response.size()-1);
                }
                hots.addAll(response);
                hots.add(more);
                adapter.setData(hots);
                // The grid has no adapter until this response arrives, and it stays empty if the
                // request fails.
                mDomainGridView.setAdapter(adapter);
            }
        }, null);
    }

    private void loadArea() {
        FindLawyerAreaAdapter adapter = new FindLawyerAreaAdapter(this);
        // Same lookup as the area popup, for the preferred useful city, but without a leading "不限"
        // entry.
        List<City> areas = CityDao.shareInstance(this).getAreasByCity(UserPreferences.getInstance().getUsefulCity(this));
        adapter.setData(areas);
        mAreaGridView.setAdapter(adapter);
    }
}
