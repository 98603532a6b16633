/*
 * Fills the map info window with the lawyer's firm, address and a navigation button. Tapping the
 * button asks NavigationUtil for installed navigation apps; with none it shows a toast, otherwise
 * it opens NavigationChooseDialogView with the lawyer's coordinates and address.
 */
package com.caltavik.activity.lawyer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseView;
import com.caltavik.model.LawyerDetail;
import com.caltavik.util.NavigationUtil;

public class LawyerMapInfoView extends ZdwBaseView {

    private LawyerDetail lawyer;
    private Button mNavigation;

    public LawyerMapInfoView(ZdwBaseActivity activity, LawyerDetail lawyer) {
        super(activity);
        this.lawyer = lawyer;
        init(R.layout.view_lawyer_map_info);
    }

    @Override
    public void initView() {
        mNavigation = (Button) findViewById(R.id.navigation);
    }

    @Override
    public void initViewData() {
        TextView lawfirms = (TextView) findViewById(R.id.lawfirms);
        TextView address = (TextView) findViewById(R.id.address);

        lawfirms.setText(lawyer.lawfirms);
        address.setText(lawyer.address);
    }

    @Override
    public void initViewListener() {
        mNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates are parsed from strings that LawyerMapActivity set after
                // geocoding, and it creates this view only when geocoding succeeded.
                if (NavigationUtil.getNavigationList(getActivity()).size() == 0) {
                    Toast.makeText(getActivity(), "您的手机尚未安装百度或高德导航，建议先安装地图软件！", Toast.LENGTH_SHORT).show();
                } else {
                    NavigationChooseDialogView dialog = new NavigationChooseDialogView(getActivity(), Double.parseDouble(lawyer.latitude), Double.parseDouble(lawyer.longitude), lawyer.address);
                    dialog.show();
                }
            }
        });
    }
}
