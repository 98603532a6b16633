/*
 * A drop-down popup that lists four fixed institution names (court, procuratorate, public security
 * bureau, notary office) in one column. Tapping a row passes that row's string to the registered
 * listener and closes the popup.
 */
package com.caltavik.activity.lawyer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.caltavik.activity.R;
import com.caltavik.adapter.LawyerFilterFourAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseDropPopView;

import java.util.ArrayList;
import java.util.List;

public class LawyerFilterFourPopview extends ZdwBaseDropPopView {

	/**
	 * Callback that receives the exact label text of the tapped row; no id or index is passed.
	 */
	public interface LawyerFilterFourListener {
		public void didFourType(String type);
	}

	private ListView mDetailListView;

	/**
	 * This may stay null, because a tap checks for null before calling it and closes the popup
	 * either way.
	 */
	private LawyerFilterFourListener listener;

	public void setListener(LawyerFilterFourListener listener) {
		this.listener = listener;
	}

	public LawyerFilterFourPopview(ZdwBaseActivity activity) {
		super(activity);
		init(R.layout.popview_lawyer_filter_area);
	}

	@Override
	public View getAnimLayout() {
		return findViewById(R.id.layout);
	}

	@Override
	public void initView() {
		mDetailListView = (ListView) findViewById(R.id.detail);

	}

	@Override
	public void initViewData() {
		LawyerFilterFourAdapter adapter = new LawyerFilterFourAdapter(
				getActivity());
		// The list is rebuilt on every call, and its insertion order is the on-screen order that
		// the click position indexes into.
		List<String> data = new ArrayList<String>();
		data.add("法院");
		data.add("检察院");
		data.add("公安局");
		data.add("公证处");
		
		adapter.setData(data);
		mDetailListView.setAdapter(adapter);
	}

	@Override
	public void initViewListener() {
		mDetailListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read back from the list's own adapter by position, so the string
				// reported is always the one that was shown.
				String type = ((LawyerFilterFourAdapter) parent.getAdapter())
						.getItem(position);
				if (listener != null) {
					listener.didFourType(type);
				}
				// The popup closes whether or not a listener is set.
				dismiss();
			}

		});
	}

}
