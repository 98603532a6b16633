/*
 * Drop-down popup for choosing a filter by the LawsRegulationSoft type. The options come from
 * LawsRegulationSoft.getSoftData() rather than from a request, so the list is filled as soon as
 * the view data is set up. The adapter receives the value passed in by the caller. Tapping a row
 * hands that entry to the listener, if one is set, and then closes the popup.
 */
package com.caltavik.activity.regulation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltavik.activity.R;
import com.caltavik.adapter.LawsRegulationFilterSoftAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseDropPopView;
import com.caltavik.model.LawsRegulationSoft;

public class LawsRegulationFilterSoftPopView extends ZdwBaseDropPopView{
	private ListView mListView;
	
	private LawsRegulationSoft soft;
	
	private LawsRegulationFilterSoftListener listener;
	
	public interface LawsRegulationFilterSoftListener {
		public void didSoftType(LawsRegulationSoft soft);
	}

	public LawsRegulationFilterSoftPopView(ZdwBaseActivity activity,LawsRegulationSoft soft) {
		super(activity);
		this.soft = soft;
		init(R.layout.popview_laws_regulation_filter_soft);
	}
	
	public View getAnimLayout() {
		return findViewById(R.id.layout);
	}
	
	public void setListener(LawsRegulationFilterSoftListener listener) {
		this.listener = listener;
	}

	@Override
	public void initView() {
		mListView = (ListView) findViewById(R.id.detail);
	}

	@Override
	public void initViewData() {
		LawsRegulationFilterSoftAdapter adapter = new LawsRegulationFilterSoftAdapter(getActivity(),soft);
		// The option list is built locally, so this popup shows no loading state and has no
		// failure case.
		adapter.setData(LawsRegulationSoft.getSoftData());
		mListView.setAdapter(adapter);
	}

	@Override
	public void initViewListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// This local variable hides the soft field; only the listener receives the tapped
				// entry.
				LawsRegulationSoft soft = ((LawsRegulationFilterSoftAdapter)parent.getAdapter()).getItem(position);
				if(listener != null) {
					listener.didSoftType(soft);
				}
				// Closes whether or not a listener was registered.
				dismiss();
			}
		});
	}

}
