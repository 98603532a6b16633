/*
 * Base for the city list headers. Each header supplies the title that CityActivity shows for it in
 * the letter bar. CityListener reports a chosen city.
 */
package com.caltavik.activity.main.city;

import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseView;

public abstract class CityHeaderView extends ZdwBaseView {

    public CityHeaderView(ZdwBaseActivity activity) {
        super(activity);
    }

    public abstract String getIndexTitle();

    public interface CityListener {

        void didCity(City city);
    }
}
