package com.caltavik.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Runs the three setup steps once the fragment's view and activity exist.
 */
public abstract class ZdwBaseFragment extends Fragment implements IInitializeStep {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	public void init() {
		initView();
		initViewData();
		initViewListener();
	}
}
