/*
 * Drop-down popup for choosing a regulation's effectiveness level as a filter. The list of levels
 * is fetched from the server when the view data is set up. The adapter is built only in the
 * response, and it receives the level passed in by the caller. Tapping a row hands that level to
 * the listener, if one is set, and then closes the popup.
 */
package com.caltavik.activity.regulation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.caltavik.activity.R;
import com.caltavik.adapter.LawsRegulationFilterLevelAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseDropPopView;
import com.caltavik.model.LawsRegulationLevel;
import com.caltavik.request.RegulationLevelRequest;

import java.util.List;

public class LawsRegulationFilterLevelPopView extends ZdwBaseDropPopView{
	private ListView mDetailListView;
	
	/**
	 * The level the caller passed in; it goes to the adapter and is not changed when a row is
	 * tapped.
	 */
	private LawsRegulationLevel level;
	
	private LawsRegulationFilterLevelListener listener;
	
	public interface LawsRegulationFilterLevelListener {
		public void didLevelType(LawsRegulationLevel level);
	}

	public LawsRegulationFilterLevelPopView(ZdwBaseActivity activity,LawsRegulationLevel level) {
		super(activity);
		this.level = level;
		init(R.layout.popview_laws_regulation_filter_level);
	}
	
	public View getAnimLayout() {
		return findViewById(R.id.layout);
	}
	
	public void setListener(LawsRegulationFilterLevelListener listener) {
		this.listener = listener;
	}

	@Override
	public void initView() {
		mDetailListView = (ListView) findViewById(R.id.detail);
	}

	@Override
	public void initViewData() {
		// The list stays empty until the response arrives, and no error listener is passed, so a
		// failed request leaves it empty.
		RegulationLevelRequest request = new RegulationLevelRequest(getActivity());
		request.start("正在获取效级别...",new Response.Listener<List<LawsRegulationLevel>>(){
			@Override
			public void onResponse(List<LawsRegulationLevel> response) {
				LawsRegulationFilterLevelAdapter adapter = new LawsRegulationFilterLevelAdapter(getActivity(),level);
				adapter.setData(response);
				mDetailListView.setAdapter(adapter);
			}}, null);
	}

	@Override
	public void initViewListener() {
		mDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// This local variable hides the field, so the tapped level goes to the listener
				// while the field keeps the caller's value.
				LawsRegulationLevel level = ((LawsRegulationFilterLevelAdapter)parent.getAdapter()).getItem(position);
				if(listener != null) {
					listener.didLevelType(level);
				}
				// The popup closes even when no listener is set.
				dismiss();
			}
		});
	}

}
