/*
 * Shows a drop-down list of the areas that CityDao returns for the user's useful city, headed by a
 * "不限" entry whose fields are empty. The City given to the constructor is handed to the adapter
 * together with that list. Tapping a row passes that row's City to the registered listener, if one
 * is set, and then closes the popup.
 */
package com.caltavik.activity.office;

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

public class LawOfficeFilterAreaPopview extends ZdwBaseDropPopView {
    private ListView mDetailListView;

    private LawOfficeFilterAreaListener listener;
    private City city;

    public void setListener(LawOfficeFilterAreaListener listener) {
        this.listener = listener;
    }

    public LawOfficeFilterAreaPopview(ZdwBaseActivity activity, City city) {
        super(activity);
        // Assigned before init runs; initViewData hands it to the adapter.
        this.city = city;
        init(R.layout.popview_law_office_filter_area);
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
        List<City> areas =  CityDao.shareInstance(getActivity()).getAreasByCity(UserPreferences.getInstance().getUsefulCity(getActivity()));
        // Inserted at index 0 so it becomes the first row. This needs getAreasByCity to return a
        // modifiable list, or add throws.
        areas.add(0, new City("","","不限","",""));
        adapter.setData(areas);
        mDetailListView.setAdapter(adapter);
    }

    @Override
    public void initViewListener() {
        mDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header rows are added to this list, so position indexes the adapter data
                // directly and position 0 is the "不限" entry.
                City city = ((LawyerFilterAreaAdapter)parent.getAdapter()).getItem(position);
                // With no listener the pick is dropped, but the popup still closes.
                if (listener != null) {
                    listener.didAreaType(city);
                }
                dismiss();
            }
        });
    }

    public interface LawOfficeFilterAreaListener {
        public void didAreaType(City city);
    }
}
