/*
 * Fragment that shows SpecialKind test data in a grid. A pick, or a tap on its background, removes
 * the fragment and reports to the host activity through LegalNewsSpecialListener. The host must
 * implement that interface, and the views are looked up only after the activity is created, when
 * getView() is available.
 */
package com.caltavik.activity.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.caltavik.activity.R;
import com.caltavik.adapter.LegalNewsSpecialAdapter;
import com.caltavik.base.ZdwBaseFragment;
import com.caltavik.model.SpecialKind;

public class LegalNewsSpecialFragment extends ZdwBaseFragment {

	public interface LegalNewsSpecialListener {
		
		public void didSelect(SpecialKind sk);
	}
	
	private LegalNewsSpecialListener listener;
	
	private GridView mGridView;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the listener fails here at attach time, with a
			// RuntimeException naming its class.
			listener = (LegalNewsSpecialListener)activity;
		} catch (Exception ex) {
			throw new RuntimeException(activity.getClass().getName() + " Must implements " + "LegalNewsSpecialListener");
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_legal_news_special, container, false);
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set-up runs here, after onCreateView has returned, because the view lookups go through
		// getView().
		init();
	}
	
	@Override
	public void initView() {
		mGridView = (GridView)getView().findViewById(R.id.domainGridview);
	}
	
	@Override
	public void initViewData() {
		LegalNewsSpecialAdapter adapter = new LegalNewsSpecialAdapter(getActivity());
		adapter.setData(SpecialKind.getTestData());
		mGridView.setAdapter(adapter);
	}

	@Override
	public void initViewListener() {
		getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().beginTransaction().remove(LegalNewsSpecialFragment.this).commit();
				// A background tap reports null, which means the fragment was closed without a
				// choice.
				listener.didSelect(null);
			}
		});
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				getActivity().getSupportFragmentManager().beginTransaction().remove(LegalNewsSpecialFragment.this).commit();
				listener.didSelect((SpecialKind) parent.getItemAtPosition(position));
			}
		});
	}
}
