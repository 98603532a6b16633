/*
 * A region picker with two columns. The left column is a synthetic "全国" entry followed by the
 * provinces from CityDao. The right column lists the tapped province's cities, or that city's
 * areas when the province has exactly one city, and each right-hand list is headed by a "不限" row.
 * Tapping "全国" or any right-hand row reports that City to the listener and closes the popup.
 * Tapping any other left row only highlights it and refills the right column.
 */
package com.caltavik.activity.lawyer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.caltavik.activity.R;
import com.caltavik.activity.main.city.City;
import com.caltavik.activity.main.city.CityDao;
import com.caltavik.adapter.LawyerFilterNewAreaAdapter;
import com.caltavik.adapter.LawyerFilterNewAreaDetailAapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseDropPopView;

import java.util.ArrayList;
import java.util.List;

public class LawyerFilterNewAreaPopView extends ZdwBaseDropPopView {

	public interface LawyerFilterNewAreaListener {
		public void didNewAreaType(City city);
	}

	/**
	 * The caller's current region, handed to the detail adapter.
	 */
	private City area;

	private ListView mTypeListView;
	private ListView mDetailListView;

	private LawyerFilterNewAreaDetailAapter mDetailAdapter;

	private LawyerFilterNewAreaListener listener;

	public void setListener(LawyerFilterNewAreaListener listener) {
		this.listener = listener;
	}

	public LawyerFilterNewAreaPopView(ZdwBaseActivity activity, City area) {
		super(activity);
		this.area = area;
		init(R.layout.popview_lawyer_filter_soft);
		// This needs init to have already created both lists and adapters, because showDetail
		// reads the left adapter. Index 0 is the synthetic "全国" row.
		showDetail(0);
	}

	@Override
	public View getAnimLayout() {
		return findViewById(R.id.layout);
	}

	@Override
	public void initView() {
		mTypeListView = (ListView) findViewById(R.id.type);
		mDetailListView = (ListView) findViewById(R.id.detail);

	}

	@Override
	public void initViewData() {
		LawyerFilterNewAreaAdapter typeAdapter = new LawyerFilterNewAreaAdapter(
				getActivity());
		List<City> data = CityDao.shareInstance(getActivity()).getProvinces();
		datas = new ArrayList<City>();
		// leading "whole country" entry before the provinces
		City c = new City();
		c.name = "全国";
		c.type = "";
		datas.add(c);
		datas.addAll(data);
		typeAdapter.setData(datas);
		mTypeListView.setAdapter(typeAdapter);

		mDetailAdapter = new LawyerFilterNewAreaDetailAapter(getActivity(), area);
		mDetailListView.setAdapter(mDetailAdapter);

	}

	@Override
	public void initViewListener() {
		mTypeListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				City city = ((LawyerFilterNewAreaAdapter) parent.getAdapter())
						.getItem(position);

				// The synthetic row is recognised by its label rather than by its position, so it
				// closes the popup at once instead of opening a detail list.
				if (city.name.equals("全国")) {

					if (listener != null) {
						listener.didNewAreaType(city);
					}
					dismiss();
				} else {

					((LawyerFilterNewAreaAdapter) parent.getAdapter())
							.setSelectedItem(position);
					showDetail(position);
					// Remembers which province is shown on the right.
					pstion = position;
				}

			}
		});

		mDetailListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				City city = ((LawyerFilterNewAreaDetailAapter) parent
						.getAdapter()).getItem(position);
				if (listener != null) {
					listener.didNewAreaType(city);
				}
				dismiss();
			}
		});
	}

	/**
	 * Index of the last province tapped, written only by the left-column click handler.
	 */
	int pstion;

	/**
	 * The exact list given to the left adapter: "全国" first, then the provinces in DAO order.
	 */
	List<City> datas;

	/**
	 * Builds the right-column rows for the left entry at the given position from CityDao lookups,
	 * then notifies the detail adapter once at the end.
	 */
	private void showDetail(int position) {

		LawyerFilterNewAreaAdapter typeAdapter;

		typeAdapter = (LawyerFilterNewAreaAdapter) mTypeListView.getAdapter();
		City province = typeAdapter.getData().get(position);

		List<City> children = CityDao.shareInstance(getActivity())
				.getCitysByProvince(province);

		// "不限" entry stands for the parent region, one level above the listed items
		List<City> rows = new ArrayList<City>();
		if (children.size() > 0) {
			City city = new City();
			city.name = "不限";
			// The "不限" row points one level up. For example, if the first child has type "2" and
			// pid P, the row gets id P and type "1". Integer.parseInt throws if type is not
			// numeric.
			city.id = children.get(0).pid;
			city.type = Integer.parseInt(children.get(0).type) - 1 + "";
			rows.add(city);
		}
		rows.addAll(children);

		mDetailAdapter.setData(rows);

		// a province with a single city lists that city's areas instead
		if (children.size() == 1) {
			List<City> areas = CityDao.shareInstance(getActivity())
					.getAreasByCity(children.get(0));
			List<City> areaRows = new ArrayList<City>();
			City city = new City();
			city.name = "不限";

			// With no areas, the list holds only the "不限" row, with empty id and type.
			if (areas.size() > 0) {
				city.id = areas.get(0).pid;
				city.type = Integer.parseInt(areas.get(0).type) - 1 + "";
			} else {
				city.id = "";
				city.type = "";
			}
			areaRows.add(city);
			areaRows.addAll(areas);
			mDetailAdapter.setData(areaRows);

		}

		// One notify covers whichever setData call ran last.
		mDetailAdapter.notifyDataSetChanged();
	}
}
