/*
 * Drop-down list of the areas in the user's current city, from UserPreferences.getUsefulCity,
 * headed by a "no limit" entry. Picking a row passes its City to the optional listener and
 * dismisses the pop-up. The City given to the constructor goes to the adapter together with the
 * list.
 */
package com.caltavik.activity.lawyer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltavik.activity.R;
import com.caltavik.activity.main.city.City;
import com.caltavik.activity.main.city.CityDao;
import com.caltavik.adapter.LawyerFilterAreaAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseDropPopView;
import com.caltavik.db.UserPreferences;

import java.util.List;

public class LawyerFilterAreaPopview extends ZdwBaseDropPopView {

    /**
     * Receives the City of the row tapped, including the "no limit" row.
     */
    public interface LawyerFilterAreaListener {
        void didAreaType(City city);
    }

    //view
    private ListView mDetailListView;
    //data
    private City city;
    /**
     * Optional, and tapped rows still dismiss the pop-up when it is unset.
     */
    private LawyerFilterAreaListener listener;

    public LawyerFilterAreaPopview(ZdwBaseActivity activity, City city) {
        super(activity);
        this.city = city;
        init(R.layout.popview_lawyer_filter_area);
    }

    public void setListener(LawyerFilterAreaListener listener) {
        this.listener = listener;
    }

    @Override
    public View getAnimLayout() {
        return findViewById(R.id.layout);
    }

    @Override
    public void initView() {
        mDetailListView = (ListView) findViewById(R.id.detail);
    }

    @Override
    public void initViewData() {
        LawyerFilterAreaAdapter adapter = new LawyerFilterAreaAdapter(getActivity(), city);
        // The area list is looked up through CityDao for the city that UserPreferences reports,
        // not for the constructor's city.
        List<City> data = CityDao.shareInstance(getActivity()).getAreasByCity(UserPreferences.getInstance().getUsefulCity(getActivity()));
        // add no limit entity.
        data.add(0, new City("", "", "不限", "", ""));
        adapter.setData(data);
        mDetailListView.setAdapter(adapter);
    }

    @Override
    public void initViewListener() {
        mDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter itself, so index 0 is the "no limit" entry.
                LawyerFilterAreaAdapter adapter = (LawyerFilterAreaAdapter) parent.getAdapter();
                City city = adapter.getItem(position);
                if (listener != null) {
                    listener.didAreaType(city);
                }
                dismiss();
            }
        });
    }
}
