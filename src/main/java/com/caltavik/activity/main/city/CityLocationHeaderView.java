/*
 * Header for the city picker that shows the located city name stored in UserPreferences. When
 * tapped, it looks that name up in CityDao and passes the matching City to the host activity's
 * CityListener.
 */
package com.caltavik.activity.main.city;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.UserPreferences;

public class CityLocationHeaderView extends CityHeaderView {

	private TextView mLocation;
	private CityListener listener;
	
	public CityLocationHeaderView(ZdwBaseActivity activity) {
		super(activity);

		try {
			this.listener = (CityListener)activity;
		} catch (Exception e) {}
		
		init(R.layout.city_view_header_location);
	}

	@Override
	public String getIndexTitle() {
		return "定位";
	}

	@Override
	public void initView() {
		mLocation = (TextView)findViewById(R.id.location);
	}
	
	@Override
	public void initViewData() {
		String cityName = UserPreferences.getInstance().getLocation(getActivity()).getCity();
		// An empty or null stored city name is shown as the failure text instead.
		if (TextUtils.isEmpty(cityName)) {
			cityName = "定位失败";
		}
		mLocation.setText(cityName);
	}
	
	@Override
	public void initViewListener() {
		mLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is read again from preferences at tap time rather than from the label,
				// so the failure text is never looked up; a name CityDao does not know produces no
				// callback.
				String cityName = UserPreferences.getInstance().getLocation(getActivity()).getCity();
				City city = CityDao.shareInstance(getActivity()).getCityByName(cityName);
				if (city != null) {
					listener.didCity(city);
				}
			}
		});
	}
	
}
