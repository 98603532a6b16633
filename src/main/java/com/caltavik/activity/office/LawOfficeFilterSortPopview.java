/*
 * Shows a drop-down list of the office sort options from LawOfficeSort.getData, and passes the
 * current sort to the adapter. A tap hands the chosen LawOfficeSort to the registered listener, if
 * any, and closes the popup. LawOfficeListActivity builds a new one each time its sort label is
 * tapped.
 */
package com.caltavik.activity.office;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltavik.activity.R;
import com.caltavik.adapter.LawOfficeFilterSortAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseDropPopView;
import com.caltavik.model.LawOfficeSort;

public class LawOfficeFilterSortPopview extends ZdwBaseDropPopView {
    private ListView mDetailListView;

    private LawOfficeFilterSortListener listener;
    private LawOfficeSort sort;

    public void setListener(LawOfficeFilterSortListener listener) {
        this.listener = listener;
    }

    public LawOfficeFilterSortPopview(ZdwBaseActivity activity, LawOfficeSort sort) {
        super(activity);
        // Set before init runs, so initViewData can give it to the adapter.
        this.sort = sort;
        init(R.layout.popview_law_office_filter_soft);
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
        LawOfficeFilterSortAdapter adapter = new LawOfficeFilterSortAdapter(getActivity(), sort);
        adapter.setData(LawOfficeSort.getData());
        mDetailListView.setAdapter(adapter);
    }

    @Override
    public void initViewListener() {
        mDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A missing listener only skips the callback; dismiss still runs.
                LawOfficeSort sort = ((LawOfficeFilterSortAdapter)parent.getAdapter()).getItem(position);
                if (listener != null) {
                    listener.didSortType(sort);
                }
                dismiss();
            }
        });
    }

    public interface LawOfficeFilterSortListener {
        public void didSortType(LawOfficeSort sort);
    }
}
