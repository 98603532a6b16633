/*
 * Dialog that offers four fixed contact time slots and reports the picked slot's text and position
 * to an optional TimeChooseListener. Picking a slot, tapping the close view, tapping the root view
 * or pressing back each dismiss the dialog. Without a listener, picking a slot only closes the
 * dialog.
 */
package com.caltavik.activity.contract;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseDialogFragment;

public class TimeChooseFragment extends ZdwBaseDialogFragment {
    private TextView mClose;
    private ListView mListView;

    private TimeChooseListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time_choose, null);
    }

    /**
     * May be left unset or set to null; item clicks then just dismiss.
     */
    public void setListener(TimeChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        mClose = (TextView) getView().findViewById(R.id.close);
        mListView = (ListView) getView().findViewById(R.id.listView);

    }

    @Override
    public void initViewData() {
        // Order matters: didTime receives the position in this array as its index, 0 through 3.
        String[] times = new String[]{"随时","工作时间（9:00～17:00）","晚间时间（17:00～20:00）","休息时间（20:00～22:00）"};
        // Each row is inflated from adapter_time_choose, with the slot text placed in that
        // layout's R.id.phone TextView.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.adapter_time_choose, R.id.phone, times);
        mListView.setAdapter(adapter);
    }

    @Override
    public void initViewListener() {
        // A tap on the root view itself closes the dialog, acting as a tap outside the list.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Consume all key events; the back key closes the dialog
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                }
                return true;
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the third row, for example, passes that row's string and index 2 before
                // the dialog closes.
                if (listener != null){
                    listener.didTime((String) parent.getItemAtPosition(position),position);
                }
                dismiss();
            }
        });
    }

    /**
     * Callback for a chosen slot; index is the row position, matching the order of the times
     * array.
     */
    public static interface TimeChooseListener{
        public void didTime(String time,int index);
    }
}
