package com.caltavik.activity.main;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.caltavik.activity.R;
import com.caltavik.adapter.GuidePageAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.Location;

import java.util.List;
import java.util.Locale;

/**
 * 启动页: saves the device's position and city, then shows the guide pages on the first launch
 * (the last page's button opens the home), else opens the home at once.
 */
public class SplashActivity extends ZdwBaseActivity {

	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locate();
		if (UserPreferences.getInstance().isFirshLaunch(this)) {
			mViewPager = new ViewPager(this);
			setContentView(mViewPager);
			init();
		} else {
			startActivityWithAnim(new Intent(this, MainActivity.class));
			finish();
		}
	}

	@Override
	public void initView() {
	}

	@Override
	public void initViewData() {
		mViewPager.setAdapter(new GuidePageAdapter(this, new int[] {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3}));
	}

	@Override
	public void initViewListener() {
	}

	/**
	 * 定位: the last known position of an enabled provider, and its city by the Geocoder. With no
	 * position nothing is saved.
	 */
	private void locate() {
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		for (String provider : lm.getProviders(true)) {
			android.location.Location position = lm.getLastKnownLocation(provider);
			if (position != null) {
				String city = "";
				try {
					List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(position.getLatitude(), position.getLongitude(), 1);
					if (!addresses.isEmpty() && addresses.get(0).getLocality() != null) {
						city = addresses.get(0).getLocality();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				UserPreferences.getInstance().saveLocation(this, new Location(position.getLatitude(), position.getLongitude(), city));
				return;
			}
		}
	}
}
