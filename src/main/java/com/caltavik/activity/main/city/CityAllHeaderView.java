/*
 * A city list header that inflates the all-cities layout and has no views, data or listeners of
 * its own. Its index title, 全部, labels it in the letter bar.
 */
package com.caltavik.activity.main.city;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;

public class CityAllHeaderView extends CityHeaderView {


    public CityAllHeaderView(ZdwBaseActivity activity) {
        super(activity);
        init(R.layout.city_view_header_all);
    }

    @Override
    public String getIndexTitle() {
        return "全部";
    }

    @Override
    public void initView() {
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initViewListener() {

    }



}
