/*
 * Runs the regulation search entry screen, where the user types or dictates a key, or picks one
 * from server hot words or from local history. The action button's text doubles as its mode: the
 * text watcher shows "取消" while the field is empty and "搜索" otherwise, and a click either closes
 * the screen or saves the key to history and opens the result screen. Each path into the result
 * screen goes through startResult, which passes the key as the "key" extra and reloads the history
 * list. Any change to the history store is followed by setLocalWords so the list matches the
 * database.
 */
package com.caltavik.activity.regulation;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.caltavik.activity.R;
import com.caltavik.adapter.LawsRegulationSearchHistoryAdapter;
import com.caltavik.adapter.LawsRegulationSearchHotAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.HistorySearchDao;
import com.caltavik.model.Search;
import com.caltavik.request.RegulationHotWordsRequest;
import com.caltavik.util.SpeechUtil;
import com.caltavik.util.SpeechUtil.SpeechListener;
import com.caltavik.view.FixListView;

import java.util.List;

public class LawsRegulationSearchActivity extends ZdwBaseActivity implements SpeechListener {
    private EditText mKey;
    private ImageView mVoice;
    private TextView mFunction;
    private GridView mGridView;
    private FixListView listView;
    private Button mClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_laws_regulation_search);

        init();
    }

    @Override
    public void initView() {
        mKey = (EditText) findViewById(R.id.key);
        mVoice = (ImageView) findViewById(R.id.voice);
        mFunction = (TextView) findViewById(R.id.function);
        mGridView = (GridView) findViewById(R.id.domainGridview);
        listView = (FixListView) findViewById(R.id.listView);
        mClear = (Button) findViewById(R.id.clear);
    }

    @Override
    public void initViewData() {
        setHotWords();
        setLocalWords();
    }

    @Override
    public void initViewListener() {
        mKey.addTextChangedListener(new MyTextWatcher());
        mVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechUtil.shareInstance().showRecognizerDialog(LawsRegulationSearchActivity.this,
                    LawsRegulationSearchActivity.this);
            }
        });

        mFunction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label set by MyTextWatcher is the only state that says whether to cancel or
                // search, so this branch depends on those exact strings matching.
                if ("取消".equals(mFunction.getText().toString())) {
                    finishActivityWithAnim();
                } else {
                    String key = mKey.getText().toString();

                    HistorySearchDao.shareInstance(LawsRegulationSearchActivity.this).saveRegulation(key);
                    startResult(key);

                    // Clearing the field fires the watcher, which turns the button back to "取消"
                    // for the next visit.
                    mKey.setText("");
                }
            }
        });

        mGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A hot word is searched directly, without going through the text field or the
                // action button.
                String key = ((LawsRegulationSearchHotAdapter) parent.getAdapter()).getItem(position).hotWords;

                startResult(key);

                // startResult has already reloaded history before this save, so the setLocalWords
                // call after it is what makes the new word appear.
                HistorySearchDao.shareInstance(LawsRegulationSearchActivity.this).saveRegulation(key);
                setLocalWords();
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History taps only reopen results; nothing is written to the history store.
                startResult(((LawsRegulationSearchHistoryAdapter) parent.getAdapter()).getItem(position).hotWords);
            }
        });

        mClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt from the store after the delete, so it shows whatever the
                // store now holds.
                HistorySearchDao.shareInstance(LawsRegulationSearchActivity.this).deleteRegulation();
                setLocalWords();
            }
        });
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs after every edit, including setText from code in onRecognizer and in the
            // search click.
            mFunction.setText(TextUtils.isEmpty(s) ? "取消" : "搜索");
        }

    }

    /**
     * The request is asynchronous and a new adapter is built when the response arrives. The error
     * listener is null, so a failed request leaves the grid unchanged.
     */
    private void setHotWords() {
        RegulationHotWordsRequest request = new RegulationHotWordsRequest(this);
        request.start(new Listener<List<Search>>() {
            @Override
            public void onResponse(List<Search> response) {
                LawsRegulationSearchHotAdapter hotAdapter = new LawsRegulationSearchHotAdapter(LawsRegulationSearchActivity.this);
                hotAdapter.setData(response);
                mGridView.setAdapter(hotAdapter);

            }
        }, null);
    }

    /**
     * A fresh adapter is built from the database on every call instead of updating the existing
     * one.
     */
    private void setLocalWords() {
        LawsRegulationSearchHistoryAdapter historyAdapter = new LawsRegulationSearchHistoryAdapter(this);
        historyAdapter.setData(HistorySearchDao.shareInstance(this).fetchRegulation());
        listView.setAdapter(historyAdapter);
    }

    private void startResult(String key) {
        Intent intent = new Intent(LawsRegulationSearchActivity.this,
            LawsRegulationSearchResultActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing result screen in the task gets this intent
        // through onNewIntent and any screens above it are finished, so repeated searches do not
        // stack result screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key", key);
        this.startActivityWithAnim(intent);

        setLocalWords();
    }

    @Override
    public void onRecognizer(String val) {
        Toast.makeText(this, val, Toast.LENGTH_SHORT).show();
        mKey.setText(val);
        mKey.setSelection(val.length());
    }

}
