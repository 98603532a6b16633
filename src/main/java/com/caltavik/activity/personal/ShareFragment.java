/*
 * Shows a share sheet whose inner panel slides up when shown and down when dismissed. showWithAnim
 * opens the dialog and forces the transaction to run, so the view exists before the animation
 * starts. dismissWithAnim only dismisses once the slide-down ends. The QQ, WeChat and
 * WeChat-moments buttons each start the slide-down and then pass the host activity to the
 * UmengShareUtil singleton, while cancel and taps on the root view only close the sheet. initView
 * must run before initViewListener, because the listeners are attached to the fields it fills.
 */
package com.caltavik.activity.personal;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseDialogFragment;
import com.caltavik.util.UmengShareUtil;

public class ShareFragment extends ZdwBaseDialogFragment{

	private TextView mQQ;
	private TextView mWeiXin;
	private TextView mCircle;
	private TextView mCancel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_share, container,false);
	}
	
	public void showWithAnim(ZdwBaseActivity activity) {
		FragmentManager fragmentMgr = activity.getSupportFragmentManager();
		show(fragmentMgr, null);
		// show() only commits a transaction; running it now creates the view, so getView() on the
		// next lines is not null.
		fragmentMgr.executePendingTransactions();
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_upward);
		getView().findViewById(R.id.layout).startAnimation(animation);
	}
	
	public void dismissWithAnim() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_downward);
		getView().findViewById(R.id.layout).startAnimation(animation);
		// Dismissal waits for onAnimationEnd; calling dismiss() right away would remove the panel
		// before the slide-down could be seen.
		animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }
        });
	}

	@Override
	public void initView() {
		mQQ = (TextView) getView().findViewById(R.id.qq);
		mWeiXin = (TextView) getView().findViewById(R.id.weixin);
		mCircle = (TextView) getView().findViewById(R.id.circle);
		mCancel = (TextView) getView().findViewById(R.id.cancel);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initViewListener() {
		mQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissWithAnim();
				// The share call runs right after the slide-down starts, while the fragment is
				// still attached, so getActivity() still returns the host.
				UmengShareUtil.getInstance().shareQQ(getActivity());
			}
		});
		mWeiXin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissWithAnim();
				UmengShareUtil.getInstance().shareWeiXin(getActivity());
			}
		});
		mCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissWithAnim();
				UmengShareUtil.getInstance().shareWeiXinCircle(getActivity());
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissWithAnim();
			}
		});
		// Clicks on the root view that no child consumes also close the sheet.
		getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissWithAnim();
			}
		});
	}

}
