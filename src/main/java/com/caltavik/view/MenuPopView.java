/*
 * Shows a navigation menu popup whose entries open app screens. initViewListener routes every
 * entry except cancel to onClick, which maps the tapped id to a target activity, closes the menu
 * and, when a target was chosen, starts it with clear-top and single-top flags. Opening and
 * closing are animated on the view with id layout. The overridden dismiss plays the exit animation
 * and removes the popup window only once it ends, so cancel and every entry close through that
 * animation.
 */
package com.caltavik.view;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.caltavik.activity.R;
import com.caltavik.activity.judiciary.JudiciaryMainActivity;
import com.caltavik.activity.lawyer.LawyerMainActivity;
import com.caltavik.activity.main.MainActivity;
import com.caltavik.activity.office.LawOfficeMainActivity;
import com.caltavik.activity.regulation.LawsRegulationActivity;
import com.caltavik.activity.test.LegalSelfTestActivity;
import com.caltavik.activity.tools.LegalToolsActivity;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBasePopView;

public class MenuPopView extends ZdwBasePopView implements View.OnClickListener {

    public MenuPopView(ZdwBaseActivity activity) {
        super(activity);
        init(R.layout.popview_menu);
    }


    @Override
    public void initView() {

    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initViewListener() {
        findViewById(R.id.selfTest).setOnClickListener(this);
        findViewById(R.id.civilType).setOnClickListener(this);
        findViewById(R.id.findLawyer).setOnClickListener(this);
        findViewById(R.id.office).setOnClickListener(this);
        findViewById(R.id.contract).setOnClickListener(this);
        findViewById(R.id.judiciary).setOnClickListener(this);
        findViewById(R.id.tools).setOnClickListener(this);
        findViewById(R.id.selfTest).setOnClickListener(this);
        findViewById(R.id.main).setOnClickListener(this);
        // Cancel bypasses onClick and only closes the menu, without opening any screen.
        TextView cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This stays null for the contract entry and for any unmatched id, so those clicks close
        // the menu without starting a screen.
        Intent intent = null;
        switch (v.getId()) {
            //民事纠纷
            case R.id.civilType:
                intent = new Intent(getActivity(), LawsRegulationActivity.class);
                break;
            //法律自测
            case R.id.selfTest:
                intent = new Intent(getActivity(), LegalSelfTestActivity.class);
                break;
            //找律师
            case R.id.findLawyer:
                intent = new Intent(getActivity(), LawyerMainActivity.class);
                break;
            //找律所
            case R.id.office:
                intent = new Intent(getActivity(), LawOfficeMainActivity.class);
                break;
            //律师合同
            case R.id.contract:
                // The contract entry has no screen; it only shows a short toast saying the feature
                // is not open yet.
                Toast.makeText(getActivity(), "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            //法律诉讼
            case R.id.judiciary:
                intent = new Intent(getActivity(), JudiciaryMainActivity.class);
                break;
            //法律工具
            case R.id.tools:
                intent = new Intent(getActivity(), LegalToolsActivity.class);
                break;
            case R.id.main:
                intent = new Intent(getActivity(), MainActivity.class);
                break;
        }
        // The menu is closed for every entry, including those that start nothing.
        dismiss();
        if (intent != null) {
            // With both flags, a target already in the task is brought back with the screens above
            // it cleared, and it receives the intent instead of a new instance being created.
            // Otherwise a new instance is started.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getActivity().startActivityWithAnimReverse(intent);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The entrance animation is played on the layout view each time the popup is attached.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_rise_in);
        findViewById(R.id.layout).startAnimation(animation);
    }

    @Override
    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_rise_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setCancelable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted to the current thread's message queue, so the window goes away
                // after this animation callback has returned rather than inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mPopupWindow.dismiss();
                    }
                });
            }
        });
        findViewById(R.id.layout).startAnimation(animation);
    }
}
