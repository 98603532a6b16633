package com.caltavik.activity.main.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;

import java.util.List;

/**
 * 选择区域的页面
 */
public class AreaActivity extends ZdwBaseActivity {

	/**
	 * Request code for callers. The result carries City extras "province", "city" and "area".
	 */
	public static int REQUEST_AREA = 2001;

	private ListView province;
	private ListView city;
	private ListView area;
	private City mProvince = new City();
	private City mCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
		init();
	}


	@Override
	public void initView() {
		province = (ListView) findViewById(R.id.province);
		city = (ListView) findViewById(R.id.city);
		area = (ListView) findViewById(R.id.area);
	}

	@Override
	public void initViewData() {
		List<City> data = CityDao.shareInstance(this).getProvinces();
		province.setAdapter(new AreaAdapter(this, data));
	}

	@Override
	public void initViewListener() {

		// A type "2" row in the province column is itself a city, so it is kept as mCity with an
		// empty province. Either way, the row's children fill the city column and the area column
		// is emptied.
		province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				City c = (City) parent.getItemAtPosition(position);
				if (c.type.equals("2")) {
					mCity = c;
					mProvince = new City();
				} else {
					mProvince = c;
				}
				List<City> data = CityDao.shareInstance(AreaActivity.this).getCitysByProvince(c);
				city.setAdapter(new AreaAdapter(AreaActivity.this, data));
				area.setAdapter(null);
			}
		});

		city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				City c = (City) parent.getItemAtPosition(position);
				// A type "3" row here means the chosen first-column row was a city whose children
				// are already areas, so picking one finishes at once, with an empty City as
				// mProvince.
				if (c.type.equals("3")) {
					Intent intent = new Intent();
					intent.putExtra("province", mProvince);
					intent.putExtra("city", mCity);
					intent.putExtra("area", c);
					setResult(Activity.RESULT_OK, intent);
					finish();
					overridePendingTransition(R.anim.activity_fall_in, R.anim.activity_fall_out);
				} else {
					mCity = c;
					List<City> data = CityDao.shareInstance(AreaActivity.this).getAreasByCity(c);
					area.setAdapter(new AreaAdapter(AreaActivity.this, data));
				}
			}
		});

		// Third column: any pick finishes with the current province and city.
		area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				City c = (City) parent.getItemAtPosition(position);

				Intent intent = new Intent();
				intent.putExtra("province", mProvince);
				intent.putExtra("city", mCity);
				intent.putExtra("area", c);
				setResult(Activity.RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.activity_fall_in, R.anim.activity_fall_out);
			}
		});
	}


	@Override
	public void back(View v) {
		finish();
		overridePendingTransition(R.anim.activity_fall_in, R.anim.activity_fall_out);
	}

}
