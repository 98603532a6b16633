/*
 * Header for the city picker that shows the hot cities from CityDao in a grid and passes a tapped
 * City to the host activity through CityListener. The constructor takes the listener from the
 * activity before init(...) inflates the hot-city layout, and the overrides then fill and wire up
 * the grid.
 */
package com.caltavik.activity.main.city;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;

public class CityHotHeaderView extends CityHeaderView {

	private GridView mGridView;
	private CityHeaderView.CityListener listener;
	
	public CityHotHeaderView(ZdwBaseActivity activity) {
		super(activity);
		
		try {
			this.listener = (CityHeaderView.CityListener)activity;
		} catch (Exception e) {}
		
		init(R.layout.city_view_header_hot);
	}

	@Override
	public String getIndexTitle() {
		return "热门";
	}
	
	@Override
	public void initView() {
		mGridView = (GridView)findViewById(R.id.domainGridview);
	}
	
	@Override
	public void initViewData() {
		CityHotHeaderAdapter adapter = new CityHotHeaderAdapter(getActivity());
		adapter.setData(CityDao.shareInstance(getActivity()).getHotCitys());
		mGridView.setAdapter(adapter);
	}
	
	@Override
	public void initViewListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds City objects, so the item at the clicked position is cast
				// straight back to City.
				City city = (City)parent.getItemAtPosition(position);
				listener.didCity(city);
			}
		});
	}
}
