/*
 * Shows a dialog listing the navigation choices that NavigationUtil reports, set up for one
 * destination. Picking an entry builds "lat,lng" strings for the user's stored location as origin
 * and for the constructor's coordinates as destination. It hands them with the destination name to
 * NavigationUtil.toNavigation, starts the returned intent and then closes the dialog.
 */
package com.caltavik.activity.lawyer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltavik.activity.R;
import com.caltavik.adapter.NavigationChooseAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseDialogView;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.Location;
import com.caltavik.util.NavigationUtil;

@SuppressLint("ViewConstructor")
public class NavigationChooseDialogView extends ZdwBaseDialogView {

    private double latitude, longitude;
    private String destName;

    private ListView mListView;

    public NavigationChooseDialogView(ZdwBaseActivity activity, double latitude, double longitude, String destName) {
        super(activity);
        this.latitude = latitude;
        this.longitude = longitude;
        this.destName = destName;
        // The destination is stored before init runs, so the item listener reads the values passed
        // in.
        init(R.layout.dialog_view_navigation);
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void initViewData() {
        NavigationChooseAdapter adapter = new NavigationChooseAdapter(getActivity());
        adapter.setData(NavigationUtil.getNavigationList(getActivity()));
        mListView.setAdapter(adapter);
    }

    @Override
    public void initViewListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Location orginLoc = UserPreferences.getInstance().getLocation(getActivity());
                // Double concatenation gives plain decimal text, e.g. 31.2 and 121.5 become
                // "31.2,121.5".
                String origin = orginLoc.getLatitude() + "," + orginLoc.getLongitude();

                NavigationUtil.Navigation nav = (NavigationUtil.Navigation) parent.getAdapter().getItem(position);
                try {
                    String dest = latitude + "," + longitude;
                    Intent intent = NavigationUtil.toNavigation(nav, origin, dest, destName);
                    getActivity().startActivity(intent); // 启动调用
                } catch (Exception ex) {

                }
                // Sits after the try block, so the dialog closes whether or not the navigation
                // intent started.
                dismiss();
            }
        });
    }
}
