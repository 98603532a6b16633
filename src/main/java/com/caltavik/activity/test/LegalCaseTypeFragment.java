/*
 * Shows a two-level case-type picker as a dialog. initViewData hides the panel, fetches the type
 * list, fills the left list, shows the first type's sub-types and only then reveals the panel.
 * Tapping a main type refills the sub-type list through showDetail. Tapping a sub-type hands it to
 * the registered LegalCaseTypeListener and closes the dialog. setAnchorView reads getView(), so
 * the host calls it only after the dialog's view exists; mDetailAdapter is shared between
 * initViewData and showDetail.
 */
package com.caltavik.activity.test;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caltavik.activity.R;
import com.caltavik.adapter.LegalCaseDetailAapter;
import com.caltavik.adapter.LegalCaseTypeAapter;
import com.caltavik.base.ZdwBaseDialogFragment;
import com.caltavik.model.LegalCaseType;
import com.caltavik.request.SelfTestTypeRequest;

import java.util.List;

public class LegalCaseTypeFragment extends ZdwBaseDialogFragment {

	private ListView mTypeListView;// 主类型
	private LegalCaseDetailAapter mDetailAdapter;
	private ListView mDetailListView;// 子类型

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout params are not applied; setAnchorView
		// positions the inner R.id.layout instead.
		return inflater.inflate(R.layout.fragment_legal_case_type, null);
	}

	/**
	 * Pushes the panel down so it starts at the vertical middle of the anchor: for an anchor at
	 * window y 300 with height 80, the top margin is 300 + 40 = 340. getView() must already be
	 * non-null, and the cast requires R.id.layout to sit inside a LinearLayout.
	 */
	public void setAnchorView(View anchorView) {
		// AnchorView的坐标
		int[] location = new int[2];
		// 获得AnchorView在window中的坐标
		anchorView.getLocationInWindow(location);
		// 根据坐标设置View的位置
		View view = getView().findViewById(R.id.layout);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		lp.setMargins(0, location[1] + anchorView.getHeight() / 2, 0, 0);
		view.setLayoutParams(lp);
	}

	/**
	 * Receives the chosen sub-type; if it stays null, a selection just closes the dialog.
	 */
	private LegalCaseTypeListener listener;

	public void setListener(LegalCaseTypeListener listener) {
		this.listener = listener;
	}

	@Override
	public void initView() {
		mTypeListView = (ListView) getView().findViewById(R.id.type);
		mDetailListView = (ListView) getView().findViewById(R.id.detail);
	}

	@Override
	public void initViewData() {
		// Kept invisible until the type list is known, so an empty panel does not show while the
		// request is pending.
		getView().setVisibility(View.INVISIBLE);
		SelfTestTypeRequest request = new SelfTestTypeRequest(getActivity());
		request.start("正在获取案件类型", new Response.Listener<List<LegalCaseType>>() {

			@Override
			public void onResponse(List<LegalCaseType> response) {
				LegalCaseTypeAapter typeAdapter = new LegalCaseTypeAapter(
						getActivity());
				typeAdapter.setData(response);
				mTypeListView.setAdapter(typeAdapter);
				// showDetail(0) reads index 0, so it and the reveal run only when at least one
				// type arrived; with none, the hidden dialog is closed.
				if (response.size() > 0) {
					showDetail(0);
					getView().setVisibility(View.VISIBLE);
				} else {
					dismiss();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismiss();
				Toast.makeText(getActivity(), "请求失败...", Toast.LENGTH_SHORT)
						.show();
			}
		});

		// showDetail writes into this adapter, so it must be assigned before any response is
		// handled.
		mDetailAdapter = new LegalCaseDetailAapter(getActivity());
		mDetailListView.setAdapter(mDetailAdapter);
	}

	@Override
	public void initViewListener() {
		// A click that reaches the root view closes the picker.
		getView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only a Back key-down dismisses, but returning true consumes every key, so the
				// dialog's own key handling does not run.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					dismiss();
				}
				return true;
			}
		});

		// 点击主分类
		mTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listView, View v,
					int position, long id) {
				LegalCaseTypeAapter typeAdapter = (LegalCaseTypeAapter) listView
						.getAdapter();
				// The adapter marks the tapped row as selected before the sub-types switch to it.
				typeAdapter.setSelectedItem(position);
				showDetail(position);
			}
		});

		// 选择子类型
		mDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listView, View v,
					int position, long id) {
				LegalCaseDetailAapter detailAdapter = (LegalCaseDetailAapter) listView
						.getAdapter();
				LegalCaseType.LegalCaseTypeDetail lctd = detailAdapter.getItem(position);
				// The listener is optional; the dialog closes whether or not one was set.
				if (listener != null) {
					listener.didType(lctd);
				}
				dismiss();
			}
		});
	}

	// 显示子类型
	private void showDetail(int position) {
		LegalCaseTypeAapter typeAdapter = (LegalCaseTypeAapter) mTypeListView
				.getAdapter();
		// position must be a valid index into the loaded types; the header shows that type's
		// parentName and its list replaces the current sub-types.
		LegalCaseType lct = typeAdapter.getData().get(position);
		TextView typeName = (TextView) getView().findViewById(R.id.typeName);
		typeName.setText(lct.parentName);

		mDetailAdapter.setData(lct.list);
		mDetailAdapter.notifyDataSetChanged();
	}

	public interface LegalCaseTypeListener {
		public void didType(LegalCaseType.LegalCaseTypeDetail lctd);
	}
}
