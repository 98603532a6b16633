/*
 * Content of the map's info window: the office name and address, plus a navigation button. The
 * button offers the navigation apps that NavigationUtil finds for the office coordinates, and
 * shows a toast when it finds none.
 */
package com.caltavik.activity.office;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.caltavik.activity.R;
import com.caltavik.activity.lawyer.NavigationChooseDialogView;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseView;
import com.caltavik.model.LawOfficeDetail;
import com.caltavik.util.NavigationUtil;

public class LawOfficeMapInfoView extends ZdwBaseView {

    private LawOfficeDetail office;
    private Button mNavigation;

    public LawOfficeMapInfoView(ZdwBaseActivity activity, LawOfficeDetail office) {
        super(activity);
        // Stored before init(), because init loads the layout and initViewData reads office while
        // it runs.
        this.office = office;
        init(R.layout.view_law_office_map_info);
    }

    @Override
    public void initView() {
        mNavigation = (Button) findViewById(R.id.navigation);
    }

    @Override
    public void initViewData() {
        TextView name = (TextView) findViewById(R.id.name);
        TextView address = (TextView) findViewById(R.id.address);

        name.setText(office.lsname);
        address.setText(office.address);
    }

    @Override
    public void initViewListener() {
        mNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list shows the toast. Otherwise the chooser gets the latitude and
                // longitude that the map page wrote from its geocoding result.
                if (NavigationUtil.getNavigationList(getActivity()).size() == 0) {
                    Toast.makeText(getActivity(), "目前仅支持百度地图和高德地图", Toast.LENGTH_SHORT).show();
                } else {
                    NavigationChooseDialogView dialog = new NavigationChooseDialogView(getActivity(), office.latitude, office.longitude, office.address);
                    dialog.show();
                }
            }
        });
    }
}
