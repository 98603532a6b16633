/*
 * Shows a popup with one tappable text row per string in data; tapping a row passes that string to
 * the optional callback and then dismisses the popup. The rows are built in initViewData into the
 * container that initView looks up, so initView has to have run first.
 */
package com.caltavik.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBasePopView;

public class KindPopView extends ZdwBasePopView {

    private KindPopCallback callback;
    private final String[] data;

    private LinearLayout mContainer;

    public KindPopView(ZdwBaseActivity activity, String[] data) {
        super(activity);
        // initViewData loops over this array, so it must not be null.
        this.data = data;
        init(R.layout.popview_kind);
    }

    public void setCallback(KindPopCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initView() {
        mContainer = (LinearLayout) findViewById(R.id.container);
    }


    @Override
    public void initViewData() {
        for (int i = 0; i < data.length; i++) {
            View view = createCategoryView(data, i);
            mContainer.addView(view);
        }
    }

    @Override
    public void initViewListener() {

    }

    @Override
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }


    /**
     * index is captured by the click listener, so each row reports its own entry. The callback may
     * be absent, but the popup still closes on every tap.
     */
    private View createCategoryView(final String[] data, final int index) {
        TextView tv = new TextView(getActivity());
        tv.setBackgroundResource(R.drawable.shape_popview_operation);
        tv.setGravity(Gravity.CENTER);
        tv.setText(data[index]);
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.invoke(data[index]);
                }
                KindPopView.this.dismiss();
            }
        });
        return tv;
    }

    public interface KindPopCallback {
        void invoke(String value);
    }


}
