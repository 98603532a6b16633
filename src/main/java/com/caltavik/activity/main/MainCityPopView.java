/*
 * Drop-down panel that shows the current city and a grid of its areas. The city comes from
 * UserPreferences.getUsefulCity, falling back to CityDao's default city, and CityDao supplies the
 * grid's areas. Picking an area closes the panel, stores it with UserPreferences.saveArea and
 * reports it to the host activity through MainCityListener. Tapping the current-city row closes
 * the panel and opens CityActivity shortly after.
 */
package com.caltavik.activity.main;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.activity.main.city.City;
import com.caltavik.activity.main.city.CityActivity;
import com.caltavik.activity.main.city.CityDao;
import com.caltavik.activity.main.city.CityHotHeaderAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseDropPopView;
import com.caltavik.db.UserPreferences;

public class MainCityPopView extends ZdwBaseDropPopView {

    private GridView mGridView;
    private TextView mLocationCity;

    private MainCityListener listener;

    public MainCityPopView(ZdwBaseActivity activity) {
        super(activity);
        try {
            // The host activity is used as the listener only if it implements MainCityListener, as
            // MainActivity does.
            listener = (MainCityListener) activity;
        } catch (Exception ex) {

        }
        init(R.layout.pop_main_city);
    }

    @Override
    public View getAnimLayout() {
        return findViewById(R.id.layout);
    }

    @Override
    public void initView() {
        mGridView = (GridView) findViewById(R.id.domainGridview);
        mLocationCity = (TextView) findViewById(R.id.locationCity);
    }

    @Override
    public void initViewData() {
        // The grid always shows areas of this city, not of the area stored by a previous pick.
        City city = UserPreferences.getInstance().getUsefulCity(getActivity());
        if (city == null) {
            city = CityDao.shareInstance(getActivity()).getDefaultCity();
        }
        mLocationCity.setText("当前城市:" + city.name);
        CityHotHeaderAdapter adapter = new CityHotHeaderAdapter(getActivity());
        adapter.setData(CityDao.shareInstance(getActivity()).getAreasByCity(city));
        mGridView.setAdapter(adapter);
    }

    @Override
    public void initViewListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                City city = (City) parent.getAdapter().getItem(position);
                // Storing first means the host's later loadCity on resume also shows the picked
                // area.
                UserPreferences.getInstance().saveArea(getActivity(), city);
                listener.onCity(city);
            }
        });
        ((View) mLocationCity.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // CityActivity is started 210 ms after dismiss rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), CityActivity.class);
                        getActivity().startActivityWithAnim(intent);
                    }
                }, 210);
            }
        });
    }

    public interface MainCityListener {
        void onCity(City city);
    }
}
