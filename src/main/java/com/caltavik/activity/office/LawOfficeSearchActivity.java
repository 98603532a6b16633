/*
 * Search entry page for law offices. A keyword can be typed or dictated through SpeechUtil, and
 * past keywords come from HistorySearchDao. The mFunction label acts as the page's mode. The text
 * watcher shows "取消" while the box is empty, and tapping then closes the page. Otherwise it shows
 * "搜索", and tapping saves the keyword, opens LawOfficeListActivity, reloads the history and
 * empties the box. History items rerun their keyword, and the clear button deletes the office
 * history.
 */
package com.caltavik.activity.office;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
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
import com.caltavik.view.FixListView;

public class LawOfficeSearchActivity extends ZdwBaseActivity implements SpeechUtil.SpeechListener {

    private EditText mKey;
    private ImageView mVoice;
    private TextView mFunction;
    private FixListView listView;
    private Button mClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_office_search);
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
        setLocalWords();
    }

    @Override
    public void initViewListener() {
        // This watcher is what keeps mFunction's label in step with the box; the click handler
        // below depends on that label.
        mKey.addTextChangedListener(new MyTextWatcher());
        mVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpeechUtil.shareInstance().showRecognizerDialog(LawOfficeSearchActivity.this, LawOfficeSearchActivity.this);
            }
        });
        mFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by the current label text, not by reading the box again.
                // Until the first edit, the label is whatever the layout set.
                if ("取消".equals(mFunction.getText().toString())) {
                    finishActivityWithAnim();
                } else {
                    String key = mKey.getText().toString();
                    // Saved before setLocalWords so the reloaded list already holds the new
                    // keyword. Emptying the box afterwards fires the watcher and turns the label
                    // back to "取消".
                    HistorySearchDao.shareInstance(LawOfficeSearchActivity.this).saveOffice(key);
                    startResult(key);
                    setLocalWords();
                    mKey.setText("");
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reruns the stored keyword as it is; it is not saved again and the box is left
                // untouched.
                Search item = ((SearchHistoryAdapter) parent.getAdapter()).getItem(position);
                startResult(item.hotWords);
            }
        });
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistorySearchDao.shareInstance(LawOfficeSearchActivity.this).deleteOffice();
                setLocalWords();
            }
        });
    }

    // 设置历史搜索
    private void setLocalWords() {
        // Each refresh builds a fresh adapter from the DAO, so the list always mirrors the stored
        // office history.
        SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(this);
        historyAdapter.setData(HistorySearchDao.shareInstance(this).fetchOffice());
        listView.setAdapter(historyAdapter);
    }

    // 跳转到列表页面
    private void startResult(String key) {
        Intent intent = new Intent(this, LawOfficeListActivity.class);
        // With SINGLE_TOP and CLEAR_TOP, an existing LawOfficeListActivity in the task is brought
        // forward and any activities above it are cleared, instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key", key);
        intent.putExtra("all", "all");
        startActivityWithAnim(intent);
    }

    @Override
    public void onRecognizer(String val) {
        // The recognised text is echoed as a toast and placed in the box with the cursor at its
        // end. Setting it fires the watcher, so a non-empty result switches the label to "搜索" but
        // does not start a search.
        Toast.makeText(this, val, Toast.LENGTH_SHORT).show();
        mKey.setText(val);
        mKey.setSelection(val.length());
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // empty
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // empty
        }

        @Override
        public void afterTextChanged(Editable s) {
            mFunction.setText(TextUtils.isEmpty(s) ? "取消" : "搜索");
        }
    }
}
