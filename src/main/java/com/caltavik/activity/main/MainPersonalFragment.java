/*
 * Shows the signed-in user's photo, nickname and mobile from UserPreferences, or placeholder text
 * when nobody is signed in, and opens a screen for each of four menu rows. A BroadcastReceiver is
 * registered in onCreate and unregistered in onDestroy. Any code that calls refreshUserInfo sends
 * the broadcast, and the receiver reloads the header. loadUserInfo reads mLogout and views from
 * getView(), so it needs initView to have run and the view to exist. Logging out clears the stored
 * user, redraws the header in its signed-out state, then leaves the screen.
 */
package com.caltavik.activity.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.caltavik.activity.R;
import com.caltavik.activity.personal.AboutUsActivity;
import com.caltavik.activity.personal.MySelfTestActivity;
import com.caltavik.activity.personal.SettingActivity;
import com.caltavik.activity.personal.order.OrderActivity;
import com.caltavik.application.ZdwApplication;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseFragment;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.User;
import com.caltavik.util.BitmapUtil;

public class MainPersonalFragment extends ZdwBaseFragment {

	private ImageView mHideMenu;
	private Button mLogout;


	/**
	 * Shared by the four menu rows and chosen by view id. Any id other than setting, order or
	 * myTest falls to the default branch, which is how the aboutUs row reaches AboutUsActivity.
	 * The cast means the host activity must be a ZdwBaseActivity.
	 */
	private View.OnClickListener functionListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
				case R.id.setting:
					intent = new Intent(getActivity(), SettingActivity.class);
					break;
				case R.id.order:
					intent = new Intent(getActivity(), OrderActivity.class);
					break;
				case R.id.myTest:
					intent = new Intent(getActivity(), MySelfTestActivity.class);
					break;
				default:
					intent = new Intent(getActivity(), AboutUsActivity.class);
					break;
			}
			((ZdwBaseActivity)getActivity()).startActivityWithAnim(intent);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_main_personal, container, false);
	}

	@Override
	public void initView() {
		mHideMenu = (ImageView) getView().findViewById(R.id.hideMenu);
		mLogout = (Button) getView().findViewById(R.id.logout);
	}

	@Override
	public void initViewData() {
		// loadUserInfo passes getActivity() as the context for UserPreferences, so it is skipped
		// while the fragment has no activity.
		if (getActivity() != null) {
			loadUserInfo();
		}
	}

	@Override
	public void initViewListener() {
		mHideMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hide button closes the panel by handing a back press to the host activity.
				getActivity().onBackPressed();
			}
		});
		getView().findViewById(R.id.setting).setOnClickListener(functionListener);
		getView().findViewById(R.id.order).setOnClickListener(functionListener);
		getView().findViewById(R.id.myTest).setOnClickListener(functionListener);
		getView().findViewById(R.id.aboutUs).setOnClickListener(functionListener);
		mLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the user before loadUserInfo makes isLogined false, so the header
				// switches to the placeholder text and the logout button is hidden before the
				// panel closes.
				Toast.makeText(getActivity(), "退出账号成功", Toast.LENGTH_SHORT).show();
				UserPreferences.getInstance().clearUser(getActivity());
				loadUserInfo();
				getActivity().onBackPressed();
			}
		});
	}

	/**
	 * Looks up the three views on every call instead of caching them. photo is final so the image
	 * callback can set its background after the request returns.
	 */
	private void loadUserInfo() {

		final ImageView photo = (ImageView) getView().findViewById(R.id.photo);
		TextView nickname = (TextView) getView().findViewById(R.id.nickname);
		TextView mobile = (TextView) getView().findViewById(R.id.mobile);

		if (UserPreferences.getInstance().isLogined(getActivity())) {
			User user = UserPreferences.getInstance().getUser(getActivity());

			// The photo URL comes from the stored user. The image request only changes the
			// background; the text fields below are set at once, without waiting for it.
			ZdwApplication.getInstance().imageLoader.get(user.photo, new ImageLoader.ImageListener() {
				@SuppressLint("NewApi")
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

					Bitmap responseBitmap = response.getBitmap();
					// Volley first calls back immediately with a null bitmap when the image is not
					// cached, so only a real bitmap replaces the background, and only while the
					// fragment is still attached to its activity.
					if (responseBitmap != null && isAdded()) {
						// The response's width is passed as the size argument, so the circular
						// bitmap is built from the image's own width.
						Bitmap bitmap = BitmapUtil.getCircleBitmap(getActivity(), responseBitmap.getWidth(), responseBitmap);
						photo.setBackground(new BitmapDrawable(getResources(), bitmap));
					}

				}

				@Override
				public void onErrorResponse(VolleyError error) {
					// A failed load shows the bundled default photo instead.
					photo.setBackgroundResource(R.drawable.personal_1);
				}
			});


			nickname.setText(user.username);
			mobile.setText(user.mobile);

			// The logout button is visible only while a user is stored; the else branch hides it
			// with GONE.
			mLogout.setVisibility(View.VISIBLE);
		} else {
			nickname.setText("未登陆");
			mobile.setText("点击头像登陆");

			mLogout.setVisibility(View.GONE);
		}
	}

	/**
	 * A single instance is kept so that onDestroy unregisters the same object that onCreate
	 * registered.
	 */
	private final UpdateUserInfoReceiver receiver = new UpdateUserInfoReceiver();

	/**
	 * The IntentFilter in onCreate and refreshUserInfo both use this one action string, so a
	 * broadcast reaches the receiver only if the two match.
	 */
	public static final String Action = "com.car.slave.activit.MainActivity";

	public class UpdateUserInfoReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only this action, so this check repeats it. Each matching
			// broadcast redraws the header from the stored user.
			if (intent.getAction().equals(Action)) {
				loadUserInfo();
			}
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(Action);

        // Registered on the host activity, so the receiver is active from onCreate until
        // onDestroy. That span can be wider than the time the fragment's view exists.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().unregisterReceiver(receiver);
    }

	/**
	 * Static, so any code with a Context can ask the panel to redraw. It only sends the broadcast;
	 * the redraw itself runs in the receiver.
	 */
	public static void refreshUserInfo(Context context) {

		Intent intent = new Intent(Action);
		context.sendBroadcast(intent);
	}



}
