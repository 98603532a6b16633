package com.caltavik.base;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A view built from a layout for a ZdwBaseActivity: subclasses set their fields, then call
 * init(layoutId).
 */
public abstract class ZdwBaseView extends FrameLayout implements IInitializeStep {

	private final ZdwBaseActivity activity;

	public ZdwBaseView(ZdwBaseActivity activity) {
		super(activity);
		this.activity = activity;
	}

	protected void init(int layoutId) {
		LayoutInflater.from(getContext()).inflate(layoutId, this);
		initView();
		initViewData();
		initViewListener();
	}

	public ZdwBaseActivity getActivity() {
		return activity;
	}
}
