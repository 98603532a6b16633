/*
 * Builds the lawyer landing page: a total-count label, a grid of hot expertise domains, a grid of
 * areas in the user's city and a search entry. The count and the domains come from network
 * requests whose success callbacks fill the views, while the areas are read synchronously from
 * CityDao. Tapping a domain or an area opens LawyerListActivity with an "expertise" or "area"
 * extra, and that page reads the extra in its loadData.
 */
package com.caltavik.activity.lawyer;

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
import com.caltavik.request.LawyerCountRequest;
import com.caltavik.request.SearchHotRequest;

import java.util.ArrayList;
import java.util.List;

public class LawyerMainActivity extends ZdwBaseActivity {

    private LinearLayout mSearch;
    private GridView mDomainGridView;
    private GridView mAreaGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_main);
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
        // The two requests and the local area load do not depend on each other, and nothing here
        // orders their results.
        setCount();
        loadSearchHot();
        loadArea();

    }

    @Override
    public void initViewListener() {
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LawyerMainActivity.this, LawyerSearchActivity.class);
                startActivityWithAnim(intent);
            }
        });

        mDomainGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LawyerMainActivity.this, LawyerListActivity.class);
                LawyerMajorTwo lmt = (LawyerMajorTwo) parent.getAdapter().getItem(position);
                // The appended "更多..." entry is recognised by its name, not by its id "-1". It
                // opens the list without an expertise extra, so that page falls back to its
                // placeholder domain.
                if (!lmt.name.equals("更多...")) {
                    intent.putExtra("expertise", lmt);
                }
                startActivityWithAnim(intent);
            }
        });

        mAreaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LawyerMainActivity.this, LawyerListActivity.class);
                City city = (City) parent.getAdapter().getItem(position);
                // LawyerListActivity uses this extra only when UserPreferences holds no area,
                // because its loadData checks the preference first.
                intent.putExtra("area", city);
                startActivityWithAnim(intent);
            }
        });
    }

    private void setCount() {
        LawyerCountRequest request = new LawyerCountRequest(this);
        // No error listener is passed; this code changes the count text only on success.
        request.start(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The count view is looked up on each response instead of being kept in a field.
                TextView count = (TextView) findViewById(R.id.count);
                count.setText(response);
            }
        }, null);
    }

    private void loadSearchHot() {
        SearchHotRequest request = new SearchHotRequest(this, 0);
        request.start(new Response.Listener<List<LawyerMajorTwo>>() {
            @Override
            public void onResponse(List<LawyerMajorTwo> response) {

                FindLawyerDomainAdapter adapter = new FindLawyerDomainAdapter(LawyerMainActivity.this);
                List<LawyerMajorTwo> list = new ArrayList<LawyerMajorTwo>();
                // Keeps only the first 14 items and then appends the "more" entry. For example, 20
                // results give 15 cells and 5 results give 6.
                for (int i = 0; i < response.size(); i++) {
                    if (i < 14) {
                        list.add(response.get(i));
                    }
                }
                LawyerMajorTwo lawyerMajorTwo = new LawyerMajorTwo();
                lawyerMajorTwo.id = "-1";
                lawyerMajorTwo.name = "更多...";
                list.add(lawyerMajorTwo);
                adapter.setData(list);
                mDomainGridView.setAdapter(adapter);
            }
        }, null);
    }

    private void loadArea() {
        FindLawyerAreaAdapter adapter = new FindLawyerAreaAdapter(this);
        // Areas are read from the local database for the city UserPreferences reports as usable;
        // no request is made.
        List<City> list = CityDao.shareInstance(this).getAreasByCity(UserPreferences.getInstance().getUsefulCity(this));
        adapter.setData(list);
        mAreaGridView.setAdapter(adapter);
    }
}
