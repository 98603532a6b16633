/*
 * Search entry screen for contracts, showing saved contract search history from HistorySearchDao.
 * The action button's label toggles with the input: empty text shows cancel, which closes the
 * screen, and any text shows search. Searching saves the keyword to history and hands it to
 * ContractListActivity. A history tap reuses its saved words without saving again. Speech
 * recognition fills the input through onRecognizer.
 */
package com.caltavik.activity.contract;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltavik.activity.R;
import com.caltavik.adapter.SearchHistoryAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.HistorySearchDao;
import com.caltavik.model.Search;
import com.caltavik.util.SpeechUtil;
import com.caltavik.util.SpeechUtil.SpeechListener;
import com.caltavik.view.FixListView;

public class ContractSearchActivity extends ZdwBaseActivity implements SpeechListener {

	private EditText mKey;
	private ImageView mVoice;
	private TextView mFunction;
	private FixListView listView;
	private Button mClear;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contract_search);
		init();
	}
	
	@Override
	public void initView() {
		mKey = (EditText) findViewById(R.id.key);
		mVoice = (ImageView) findViewById(R.id.voice);
		mFunction = (TextView) findViewById(R.id.function);
		listView = (FixListView) findViewById(R.id.listView);
		mClear = (Button) findViewById(R.id.clear);
	}

	@Override
	public void initViewData() {
		SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(this);
		historyAdapter.setData(HistorySearchDao.shareInstance(this)
				.fetchContract());
		listView.setAdapter(historyAdapter);
	}

	@Override
	public void initViewListener() {
		mKey.addTextChangedListener(new MyTextWatcher());
		
		mVoice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This activity is the SpeechListener, so recognized text returns via
				// onRecognizer.
				SpeechUtil.shareInstance().showRecognizerDialog(ContractSearchActivity.this, ContractSearchActivity.this); 
			}
		});
		
		mFunction.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The branch depends on the button label that MyTextWatcher keeps in sync, not
					// on reading the input directly.
					if ("取消".equals(mFunction.getText().toString())) {
						finishActivityWithAnim();
					} else {
						String key = mKey.getText().toString();
						HistorySearchDao.shareInstance(
								ContractSearchActivity.this).saveContract(key);
						
						startResult(key);
						
						// Clearing the input also fires the watcher, setting the label back to
						// cancel.
						mKey.setText("");
					}
				}
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Search search = ((SearchHistoryAdapter) parent
						.getAdapter()).getItem(position);
				startResult(search.hotWords);
			}
		});
		
		mClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// After deleting the contract history, setLocalWords rebuilds the adapter from the
				// now-empty store.
				HistorySearchDao.shareInstance(ContractSearchActivity.this)
						.deleteContract();
				setLocalWords();
			}
		});
	}
	
	/**
	 * Refetches the contract history and installs a fresh adapter, the same way initViewData does.
	 */
	private void setLocalWords() {
		SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(this);
		historyAdapter.setData(HistorySearchDao.shareInstance(this)
				.fetchContract());
		listView.setAdapter(historyAdapter);
	}
	
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any non-empty text, even whitespace alone, switches the button to search.
			mFunction.setText(TextUtils.isEmpty(s) ? "取消" : "搜索");
		}
	}
	
	private void startResult(String key) {
		Intent intent = new Intent(this, ContractListActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a list instance already in the task, delivering the
		// keyword through its onNewIntent. This screen then finishes, so back does not return to
		// it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("keyword", key);
		startActivityWithAnim(intent);
		finish();
	}

	@Override
	public void onRecognizer(String val) {
		// The recognized text is echoed in a toast and replaces whatever the input held.
		Toast.makeText(this, val, Toast.LENGTH_SHORT).show();
		mKey.setText(val);
		mKey.setSelection(val.length()); // 将光标移至文字末尾
	}
}
