/*
 * Builds the pop-up view shown in the map's info window for one Judiciary, with its name and
 * address. The navigation button either warns that no supported map app was found or opens a
 * chooser dialog with the entry's coordinates and address.
 */
package com.caltavik.activity.judiciary;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.caltavik.activity.R;
import com.caltavik.activity.lawyer.NavigationChooseDialogView;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseView;
import com.caltavik.model.Judiciary;
import com.caltavik.util.NavigationUtil;

/**
 * 司法机关地图信息
 */

public class JudiciaryMapInfoView extends ZdwBaseView {

    private Judiciary judiciary;
    private Button mNavigation;

    public JudiciaryMapInfoView(ZdwBaseActivity activity, Judiciary judiciary) {
        super(activity);
        // Stored before init, so the field is already set when the text views and the click
        // listener are filled in.
        this.judiciary = judiciary;
        init(R.layout.view_judiciary_map_info);
    }

    @Override
    public void initView() {
        mNavigation = (Button)findViewById(R.id.navigation);
    }

    @Override
    public void initViewData() {
        TextView name = (TextView)findViewById(R.id.name);
        TextView address = (TextView)findViewById(R.id.address);

        name.setText(judiciary.name);
        address.setText(judiciary.address);
    }

    @Override
    public void initViewListener() {
        mNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list from NavigationUtil means no navigation app was found, so only the
                // toast appears. Otherwise the chooser gets the latitude, longitude and address of
                // this entry.
                if(NavigationUtil.getNavigationList(getActivity()).size() == 0) {
                    Toast.makeText(getActivity(), "目前仅支持百度地图和高德地图", Toast.LENGTH_SHORT).show();
                }else{
                    NavigationChooseDialogView dialog = new NavigationChooseDialogView(getActivity(), judiciary.latitude, judiciary.longitude, judiciary.address);
                    dialog.show();
                }
            }
        });
    }

}
