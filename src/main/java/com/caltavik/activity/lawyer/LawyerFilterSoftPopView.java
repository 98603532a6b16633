/*
 * A two-column drop-down of LawyerSoft categories and their LawyerSoftDetail entries. The left
 * data comes from LawyerSoft.getTestData() in-process rather than from a request. Tapping a left
 * row highlights it and swaps that category's entries into the shared right-hand adapter. Tapping
 * a right row reports the entry and closes the popup.
 */
package com.caltavik.activity.lawyer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.caltavik.activity.R;
import com.caltavik.adapter.LawyerFilterSoftAdapter;
import com.caltavik.adapter.LawyerFilterSoftDetailAapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseDropPopView;
import com.caltavik.model.LawyerSoft;
import com.caltavik.model.LawyerSoft.LawyerSoftDetail;

public class LawyerFilterSoftPopView extends ZdwBaseDropPopView {

	public interface LawyerFilterSoftListener {
		public void didSoftType(LawyerSoft.LawyerSoftDetail soft);
	}

	/**
	 * The caller's current selection, handed to the detail adapter when it is created.
	 */
	private LawyerSoftDetail lsd;

	private ListView mTypeListView;
	private ListView mDetailListView;

	private LawyerFilterSoftDetailAapter mDetailAdapter;

	private LawyerFilterSoftListener listener;

	public void setListener(LawyerFilterSoftListener listener) {
		this.listener = listener;
	}

	public LawyerFilterSoftPopView(ZdwBaseActivity activity,
			LawyerSoftDetail soft) {
		super(activity);
		lsd = soft;
		init(R.layout.popview_lawyer_filter_soft);
		// This shows the first category at once, which needs init to have already set both
		// adapters.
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
		LawyerFilterSoftAdapter typeAdapter = new LawyerFilterSoftAdapter(
				getActivity());
		typeAdapter.setData(LawyerSoft.getTestData());
		mTypeListView.setAdapter(typeAdapter);

		mDetailAdapter = new LawyerFilterSoftDetailAapter(getActivity(), lsd);
		mDetailListView.setAdapter(mDetailAdapter);

	}

	@Override
	public void initViewListener() {
		mTypeListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((LawyerFilterSoftAdapter) parent.getAdapter())
						.setSelectedItem(position);
				// The highlight is set first, then the right column is refilled for the same
				// index.
				showDetail(position);
			}
		});

		mDetailListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LawyerSoftDetail soft = ((LawyerFilterSoftDetailAapter) parent
						.getAdapter()).getItem(position);
				if (listener != null) {
					listener.didSoftType(soft);
				}
				// The popup closes even when no listener is registered.
				dismiss();
			}
		});
	}

	/**
	 * Reads the category at the given position from the left adapter's data and points the detail
	 * adapter at that category's data list.
	 */
	private void showDetail(int position) {

		LawyerFilterSoftAdapter typeAdapter = (LawyerFilterSoftAdapter) mTypeListView
				.getAdapter();
		LawyerSoft category = typeAdapter.getData().get(position);

		mDetailAdapter.setData(category.data);
		mDetailAdapter.notifyDataSetChanged();
	}
}
