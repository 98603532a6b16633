/*
 * Search page for judiciary bodies, with one text field, voice input, a button whose label doubles
 * as its mode, and a list of past searches read from HistorySearchDao. An empty field labels the
 * button cancel, which closes the page. Any text labels it search, which saves the word to
 * history, opens JudiciaryListActivity with it, reloads the history list and clears the field.
 * Tapping a history entry reruns that word without saving it again, and the clear button wipes the
 * judiciary history.
 */
package com.caltavik.activity.judiciary;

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

/**
 * 司法机关搜索
 */

public class JudiciarySearchActivity extends ZdwBaseActivity implements SpeechUtil.SpeechListener {

    private EditText mKey;
    private ImageView mVoice;
    private TextView mFunction;
    private FixListView listView;
    private Button mClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judiciary_search);
        init();
    }

    @Override
    public void initView() {
        mKey = (EditText)findViewById(R.id.key);
        mVoice = (ImageView)findViewById(R.id.voice);
        mFunction = (TextView)findViewById(R.id.function);
        listView = (FixListView)findViewById(R.id.listView);
        mClear = (Button)findViewById(R.id.clear);
    }

    @Override
    public void initViewData() {
        setLocalWords();
    }

    @Override
    public void initViewListener() {
        mKey.addTextChangedListener(new MyTextWatcher());
        mVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechUtil.shareInstance().showRecognizerDialog(JudiciarySearchActivity.this, JudiciarySearchActivity.this);
            }
        });
        mFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen by the label the text watcher last set, not by reading the
                // field, so the watcher and this check must stay in step.
                if("取消".equals(mFunction.getText().toString())) {
                    finishActivityWithAnim();
                }else{ //搜索
                    String name = mKey.getText().toString();
                    HistorySearchDao.shareInstance(JudiciarySearchActivity.this).saveJudiciary(name);
                    startResult(name);
                    setLocalWords();
                    // Clearing the field fires the watcher, which turns the label back to cancel.
                    mKey.setText("");
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchHistoryAdapter adapter = (SearchHistoryAdapter)parent.getAdapter();
                Search search = adapter.getItem(position);
                // History taps go straight to the results page without calling saveJudiciary.
                startResult(search.hotWords);
            }
        });
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is deleted through deleteJudiciary, then the list is rebuilt from a
                // fresh fetch so it shows what remains.
                HistorySearchDao.shareInstance(JudiciarySearchActivity.this).deleteJudiciary();
                setLocalWords();
            }
        });
    }

    /**
     * A new adapter is built and attached on each call, filled from fetchJudiciary, and this is
     * how every change to history reaches the list.
     */
    private void setLocalWords() {
        SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(this);
        historyAdapter.setData(HistorySearchDao.shareInstance(this).fetchJudiciary());
        listView.setAdapter(historyAdapter);
    }

    /**
     * 获取搜索结果
     * @param key
     */
    private void startResult(String key){
        Intent intent = new Intent(this, JudiciaryListActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing JudiciaryListActivity in the task is brought
        // forward and the activities above it are removed. It then receives the new key in
        // onNewIntent instead of being created again.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", "司法机关查询");
        intent.putExtra("key", key);
        startActivityWithAnim(intent);
    }

    /**
     * 语音识别结果
     * @param val
     */
    @Override
    public void onRecognizer(String val) {
        Toast.makeText(this, val, Toast.LENGTH_SHORT).show();
        mKey.setText(val);
        // Setting the text fires the watcher, so non-empty speech switches the label to search.
        // The cursor is then moved to the end of the recognized text.
        mKey.setSelection(val.length());
    }

    /**
     * 搜索功能切换
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text, including after the field is cleared, gives cancel, and anything else
            // gives search.
            mFunction.setText(TextUtils.isEmpty(s)?"取消":"搜索");
        }
    }
}
