/*
 * Dialog telling the user they already have the latest version, with the version string from
 * CommonUtil appended to a fixed message; any tap on its root view dismisses it.
 */
package com.caltavik.activity.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseDialogFragment;
import com.caltavik.util.CommonUtil;

public class UpdateVersonFragment extends ZdwBaseDialogFragment{

	private TextView mVersion;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_update_version, container,false);
	}

	@Override
	public void initView() {
		mVersion = (TextView) getView().findViewById(R.id.version);
	}

	@Override
	public void initViewData() {
		// The version is joined directly after the message, with no separator between them.
		mVersion.setText("您当前是最新版本"+CommonUtil.getCurrentVersion(getActivity()));
	}

	@Override
	public void initViewListener() {
		getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
