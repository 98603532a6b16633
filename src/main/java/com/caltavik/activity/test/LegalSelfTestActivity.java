/*
 * Collects a case description for a self-test: the user picks a sub-type through
 * LegalCaseTypeFragment, types or dictates a description, and submits. didType stores the chosen
 * sub-type in caseTypeDetail, which starts null. The submit handler reads it together with the
 * description to open LegalSelfTestResultActivity with the extras caseTypeSubId and caseDetail.
 * The case-type view's selected state marks an open picker: it is set when the picker opens and
 * cleared on dismiss or on selection.
 */
package com.caltavik.activity.test;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.LegalCaseType;
import com.caltavik.util.SpeechUtil;

public class LegalSelfTestActivity extends ZdwBaseActivity implements
		SpeechUtil.SpeechListener, DialogInterface.OnDismissListener,
		LegalCaseTypeFragment.LegalCaseTypeListener {

	private TextView mCaseType;
	private ImageView mVoice;
	private EditText mDescribe;
	private Button mSubmit;
	private LegalCaseType.LegalCaseTypeDetail caseTypeDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legal_self_test);
		init();
	}

	@Override
	public void initView() {
	}

	@Override
	public void initViewData() {
		// The views are looked up here rather than in initView; the listeners in initViewListener
		// use these fields.
		mCaseType = (TextView) findViewById(R.id.caseType);
		mVoice = (ImageView) findViewById(R.id.voice);
		mDescribe = (EditText) findViewById(R.id.describe);
		mSubmit = (Button) findViewById(R.id.submit);
	}

	@Override
	public void initViewListener() {
		mVoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SpeechUtil.shareInstance().showRecognizerDialog(
						LegalSelfTestActivity.this, LegalSelfTestActivity.this);
			}
		});

		mCaseType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setSelected(true);
				FragmentManager manager = getSupportFragmentManager();
				LegalCaseTypeFragment ltcp = new LegalCaseTypeFragment();
				ltcp.show(getSupportFragmentManager(), null);
				// Runs the pending show at once, so the fragment's view and dialog exist before
				// setAnchorView and getDialog() use them.
				manager.executePendingTransactions();
				ltcp.setAnchorView(v);
				ltcp.setListener(LegalSelfTestActivity.this);
				ltcp.getDialog().setOnDismissListener(
						LegalSelfTestActivity.this);
			}
		});

		mSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The type is checked before the description, so with both missing only the type
				// message appears; an empty description counts as missing.
				if (caseTypeDetail == null) {
					Toast.makeText(LegalSelfTestActivity.this, "请先选择案件类型...",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(mDescribe.getText().toString())) {
					Toast.makeText(LegalSelfTestActivity.this, "请先输入案件详情...",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(LegalSelfTestActivity.this,
							LegalSelfTestResultActivity.class);
					intent.putExtra("caseTypeSubId", caseTypeDetail.id);
					intent.putExtra("caseDetail", mDescribe.getText().toString());
					startActivityWithAnim(intent);
				}
			}
		});
	}

	@Override
	public void onRecognizer(String val) {
		Toast.makeText(this, val, Toast.LENGTH_SHORT).show();
		// Replaces any typed text with the recognized text and puts the cursor after its last
		// character.
		mDescribe.setText(val);
		mDescribe.setSelection(val.length());
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		mCaseType.setSelected(false);
	}

	@Override
	public void didType(LegalCaseType.LegalCaseTypeDetail lctd) {
		caseTypeDetail = lctd;
		// Shows the chosen sub-type's name and clears the picker highlight, as onDismiss also
		// does.
		mCaseType.setText(lctd.name);
		mCaseType.setSelected(false);
	}
}
