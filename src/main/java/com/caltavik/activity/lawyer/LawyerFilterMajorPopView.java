/*
 * A two-column drop-down for choosing a legal specialty. The left column holds top-level
 * LawyerMajorOne categories fetched asynchronously by LawyerMajorRequest. The right column holds
 * the LawyerMajorTwo children of the highlighted category. Both adapters are created only inside
 * the response callback, so neither list has an adapter until the request answers. Tapping a left
 * row highlights it and refills the right column. Tapping a right row reports the highlighted
 * category and the chosen child together, then closes the popup.
 */
package com.caltavik.activity.lawyer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.android.volley.Response;
import com.caltavik.activity.R;
import com.caltavik.adapter.LawyerFilterMajorAdapter;
import com.caltavik.adapter.LawyerFilterMajorDetailAapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseDropPopView;
import com.caltavik.model.LawyerMajorOne;
import com.caltavik.model.LawyerMajorTwo;
import com.caltavik.request.LawyerMajorRequest;

import java.util.List;

public class LawyerFilterMajorPopView extends ZdwBaseDropPopView {

	public interface LawyerFilterMajorListener {
		public void didMajorType(LawyerMajorOne lmo, LawyerMajorTwo lmt);
	}

	/**
	 * The specialty passed in by the caller, handed to the detail adapter each time the response
	 * rebuilds it.
	 */
	private LawyerMajorTwo lmt;

	private ListView mTypeListView;
	private ListView mDetailListView;

	/**
	 * This is null until the response arrives, and showDetail dereferences it, so showDetail may
	 * run only after that point.
	 */
	private LawyerFilterMajorDetailAapter mDetailAdapter;

	private LawyerFilterMajorListener listener;

	public void setListener(LawyerFilterMajorListener listener) {
		this.listener = listener;
	}

	public LawyerFilterMajorPopView(ZdwBaseActivity activity, LawyerMajorTwo lmt) {
		super(activity);
		this.lmt = lmt;
		init(R.layout.popview_lawyer_filter_major);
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
		LawyerMajorRequest lmr = new LawyerMajorRequest(getActivity());
		lmr.start("正在获取专业类型", new Response.Listener<List<LawyerMajorOne>>() {

			@Override
			public void onResponse(List<LawyerMajorOne> response) {
				LawyerFilterMajorAdapter typeAdapter = new LawyerFilterMajorAdapter(
						getActivity());
				typeAdapter.setData(response);
				mTypeListView.setAdapter(typeAdapter);

				mDetailAdapter = new LawyerFilterMajorDetailAapter(
						getActivity(), lmt);
				mDetailListView.setAdapter(mDetailAdapter);

				// Fills the right column with the children of the first category before any tap,
				// which needs the response to hold at least one entry.
				showDetail(0);
			}
		}, null);
	}

	@Override
	public void initViewListener() {
		mTypeListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((LawyerFilterMajorAdapter) parent.getAdapter())
						.setSelectedItem(position);
				// The same position indexes the type adapter's data, so row order and data order
				// must match.
				showDetail(position);
			}
		});

		mDetailListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener != null) {
					// The category comes from the left adapter's current selection, not from the
					// tapped row, so the pair reported follows whatever is highlighted.
					LawyerMajorOne majorOne = ((LawyerFilterMajorAdapter) mTypeListView
							.getAdapter()).getSelectedMajor();
					LawyerMajorTwo major = ((LawyerFilterMajorDetailAapter) parent
							.getAdapter()).getItem(position);
					listener.didMajorType(majorOne, major);
				}
				dismiss();
			}
		});
	}

	/**
	 * Looks up the category at the given index in the left adapter's data, swaps that category's
	 * child list into the shared detail adapter, and asks it to redraw.
	 */
	private void showDetail(int position) {

		LawyerFilterMajorAdapter typeAdapter = (LawyerFilterMajorAdapter) mTypeListView
				.getAdapter();
		LawyerMajorOne majorOne = typeAdapter.getData().get(position);

		mDetailAdapter.setData(majorOne.list);
		mDetailAdapter.notifyDataSetChanged();

	}

}
