/*
 * Runs the lawyer search screen: a text box, a voice button, a list of past lawyer searches and a
 * clear button. A text watcher switches the function button's label between "取消" for an empty box
 * and "搜索" otherwise, and a click on that button acts on the label it shows. A typed search is
 * first saved through HistorySearchDao and then opened in LawyerListActivity, while a tapped
 * history entry is opened without being saved again. Each search and each clear reloads the
 * history list from the DAO, so the list follows what is stored.
 */
package com.caltavik.activity.lawyer;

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

public class LawyerSearchActivity extends ZdwBaseActivity implements SpeechUtil.SpeechListener {

    private EditText mKey;
    private ImageView mVoice;
    /**
     * Serves as both the cancel and the search button. The text set by MyTextWatcher is the only
     * state that decides which one it acts as.
     */
    private TextView mFunction;
    private FixListView listView;
    private Button mClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_search);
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
        mKey.addTextChangedListener(new MyTextWatcher());
        mVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechUtil.shareInstance().showRecognizerDialog(LawyerSearchActivity.this, LawyerSearchActivity.this);
            }
        });
        mFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is "取消" only while the box is empty, so the else branch always has at
                // least one character to save. Whitespace still counts as text.
                if ("取消".equals(mFunction.getText().toString())) {
                    finishActivityWithAnim();
                } else {
                    String key = mKey.getText().toString();
                    HistorySearchDao.shareInstance(LawyerSearchActivity.this).saveLawyer(key);
                    startResult(key);
                    // Clearing the box fires the watcher again, which puts the label back to "取消"
                    // for the next visit.
                    mKey.setText("");
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchHistoryAdapter adapter = (SearchHistoryAdapter) parent.getAdapter();
                Search s = adapter.getItem(position);
                // The stored hotWords of the entry is searched as is. It is not written to history
                // a second time, so the order of the list does not change.
                startResult(s.hotWords);
            }
        });
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistorySearchDao.shareInstance(LawyerSearchActivity.this).deleteLawyer();
                // Reloads at once so the emptied history shows without leaving the screen.
                setLocalWords();
            }
        });
    }

    /**
     * Builds a new adapter from the DAO on every call instead of refreshing the old one, so the
     * list always matches the stored history.
     */
    private void setLocalWords() {
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(this);
        adapter.setData(HistorySearchDao.shareInstance(this).fetchLawyer());
        listView.setAdapter(adapter);
    }

    private void startResult(String key) {
        Intent intent = new Intent(this, LawyerListActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("all", "all");
        // If a LawyerListActivity is already in the task, the activities above it are cleared and
        // that instance gets the new key, so results screens do not pile up.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityWithAnim(intent);
        // Runs after the save in the click handler, so the key that was just searched appears in
        // the list behind the results screen.
        setLocalWords();
    }

    @Override
    public void onRecognizer(String val) {
        Toast.makeText(this, val, Toast.LENGTH_SHORT).show();
        // Setting the text fires MyTextWatcher, so a recognised phrase also switches the button to
        // search.
        mKey.setText(val);
        // Moves the cursor to the end of the inserted text so further typing appends to it.
        mKey.setSelection(val.length());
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
            mFunction.setText(TextUtils.isEmpty(s) ? "取消" : "搜索");
        }
    }
}
