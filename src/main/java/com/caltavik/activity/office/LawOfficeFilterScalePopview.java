/*
 * Shows a drop-down list of the office scale options from LawOfficeScale.getData, and gives the
 * current scale to the adapter. Tapping a row sends that LawOfficeScale to the registered
 * listener, if one is set, and then closes the popup.
 */
package com.caltavik.activity.office;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltavik.activity.R;
import com.caltavik.adapter.LawOfficeFilterScaleAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseDropPopView;
import com.caltavik.model.LawOfficeScale;

public class LawOfficeFilterScalePopview extends ZdwBaseDropPopView {
    private ListView mDetailListView;

    private LawOfficeFilterScaleListener listener;
    private LawOfficeScale scale;

    public void setListener(LawOfficeFilterScaleListener listener) {
        this.listener = listener;
    }

    public LawOfficeFilterScalePopview(ZdwBaseActivity activity, LawOfficeScale scale) {
        super(activity);
        // Assigned before init runs; initViewData passes it to the adapter along with the option
        // list.
        this.scale = scale;
        init(R.layout.popview_law_office_filter_scale);
    }

    @Override
    public View getAnimLayout() {
        return findViewById(R.id.layout);
    }

    @Override
    public void initView() {
        mDetailListView = (ListView) findViewById(R.id.detail);
    }

    @Override
    public void initViewData() {
        LawOfficeFilterScaleAdapter adapter = new LawOfficeFilterScaleAdapter(getActivity(), scale);
        adapter.setData(LawOfficeScale.getData());
        mDetailListView.setAdapter(adapter);
    }

    @Override
    public void initViewListener() {
        mDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from the adapter by position. The popup closes after the
                // callback whether or not a listener is set.
                LawOfficeScale scale = ((LawOfficeFilterScaleAdapter)parent.getAdapter()).getItem(position);
                if (listener != null) {
                    listener.didScaleType(scale);
                }
                dismiss();
            }
        });
    }

    public interface LawOfficeFilterScaleListener {
        public void didScaleType(LawOfficeScale scale);
    }
}
