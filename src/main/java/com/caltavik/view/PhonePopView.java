/*
 * Shows a popup list of phone numbers: tapping a number hands it to SystemFunc.callPhone, and
 * cancel closes the popup. initView finds the list and cancel views, initViewData fills the list
 * and initViewListener wires both. The overridden dismiss slides the layout down before the window
 * is removed. Tapping a number does not close the popup.
 */
package com.caltavik.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.application.SystemFunc;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBasePopView;

public class PhonePopView extends ZdwBasePopView {

    private FixListView listView;
    private TextView mCancel;
    private String[] phones;

    public PhonePopView(ZdwBaseActivity activity, String[] phones) {
        super(activity);
        this.phones = phones;
        init(R.layout.pop_phone);
    }

    @Override
    public void initView() {
        listView = (FixListView) findViewById(R.id.listView);
        mCancel = (TextView) findViewById(R.id.cancel);
    }

    @Override
    public void initViewData() {
        // Each row inflates adapter_phone and writes its string into the TextView with id phone.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.adapter_phone, R.id.phone, phones);
        listView.setAdapter(adapter);
    }

    @Override
    public void initViewListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any exception from dialling is caught and printed, so a failed call leaves
                    // the popup open and the app running.
                    SystemFunc.callPhone(getContext(), (String) parent.getItemAtPosition(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_upward);
        findViewById(R.id.layout).startAnimation(animation);
    }

    @Override
    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_downward);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Touch handling through the content view's listener is removed for the length of
                // the exit animation.
                mPopupWindow.getContentView().setOnTouchListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window is removed only after the slide-down finishes, so it stays visible
                // while the animation plays.
                mPopupWindow.dismiss();
            }
        });
        findViewById(R.id.layout).startAnimation(animation);
    }
}
