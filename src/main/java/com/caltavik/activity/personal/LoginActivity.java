/*
 * Signs a user in either by mobile number and SMS code or through a QQ or WeChat login handled by
 * UmengLoginUtil. getVerifyCode must succeed before login() proceeds, because login checks the
 * code field that only its response fills. Both paths end the same way on success: the user is
 * saved in UserPreferences, MainPersonalFragment is told to refresh, the screen closes and the
 * server's search history replaces the local copy. A third-party login that returns no user goes
 * to BindMobileActivity instead.
 */
package com.caltavik.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.caltavik.activity.R;
import com.caltavik.activity.main.MainPersonalFragment;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.HistorySearchDao;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.Search;
import com.caltavik.model.UmengLoginBean;
import com.caltavik.model.User;
import com.caltavik.request.HistorySearchRequest;
import com.caltavik.request.UserLoginRequest;
import com.caltavik.request.UserOtherLoginRequest;
import com.caltavik.request.UserVerifyCodeRequest;
import com.caltavik.util.CommonUtil;
import com.caltavik.util.UmengLoginUtil;
import com.caltavik.util.UmengLoginUtil.UmengLoginCallback;
import com.caltavik.view.CountDownTextView;
import com.caltavik.view.HrefTextView;
import com.caltavik.view.HrefTextView.HrefListener;

import java.util.List;

public class LoginActivity extends ZdwBaseActivity {

	private CountDownTextView sendCode;
	private HrefTextView softwareInfo;
	private Button mLogin;
	private TextView mQQ;
	private TextView mWx;

	/**
	 * Holds the verify-code request's response; empty or null means no code has been requested
	 * successfully yet, which blocks login.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_login);
		init();
	}

	@Override
	public void initView() {
		sendCode = (CountDownTextView) findViewById(R.id.sendCode);
		softwareInfo = (HrefTextView) findViewById(R.id.softwareInfo);
		mLogin = (Button) findViewById(R.id.login);
		mQQ = (TextView) findViewById(R.id.qq);
		mWx = (TextView) findViewById(R.id.wx);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initViewListener() {
		sendCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getVerifyCode();
			}
		});
		softwareInfo.setOnHrefListener(new HrefListener() {

			@Override
			public void invokeHref(String string) {
				Intent intent = new Intent();
				// The exact agreement label opens the user agreement; any other link text opens
				// the privacy policy.
				if ("用户协议".equals(string)) {
					intent.setClass(LoginActivity.this,
							UserAgreementActivity.class);
				} else {
					intent.setClass(LoginActivity.this,
							PrivacyPolicyActivity.class);
				}
				startActivityWithAnimRise(intent);
			}
		});
		mLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
		mQQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new UmengLoginUtil(LoginActivity.this).qqLogin(loginCallBack);
			}
		});
		mWx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new UmengLoginUtil(LoginActivity.this)
						.weixinLogin(loginCallBack);
			}
		});
	}

	/**
	 * Returns true for a number CommonUtil.isPhone accepts; otherwise shows a hint and returns
	 * false.
	 */
	private boolean isMobile() {
		String mobile = ((EditText) findViewById(R.id.mobile)).getText()
				.toString();
		if (!CommonUtil.isPhone(mobile)) {
			Toast.makeText(this, "请输入正确的手机号码...", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Returns true when the code field is empty, after showing a hint, so callers negate it.
	 */
	private boolean isCode() {
		boolean hasError = false;
		String code = ((EditText) findViewById(R.id.code)).getText().toString();
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "请输入验证码...", Toast.LENGTH_SHORT).show();
			hasError = true;
		}
		return hasError;
	}

	private void getVerifyCode() {
		if (isMobile()) {
			String mobile = ((EditText) findViewById(R.id.mobile)).getText()
					.toString();
			UserVerifyCodeRequest request = new UserVerifyCodeRequest(this,
					mobile);
			request.start("正在获取验证码", new Listener<String>() {

				@Override
				public void onResponse(String response) {
					// The countdown starts only after the server answered, so a failed request
					// starts no countdown.
					sendCode.countDown();
					code = response;
					Toast.makeText(LoginActivity.this, "验证码获取成功",
							Toast.LENGTH_SHORT).show();
				}
			}, null);
		}
	}

	private void login() {
		// Checks the stored response, not the input box, so a code typed before any request is
		// refused.
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "请先输入获取验证码...", Toast.LENGTH_SHORT).show();
		} else if (isMobile() && !isCode()) {
			final String mobile = ((EditText) findViewById(R.id.mobile))
					.getText().toString();
			// This local code shadows the field; the server receives what the user typed, not the
			// stored response.
			final String code = ((EditText) findViewById(R.id.code)).getText()
					.toString();
			UserLoginRequest request = new UserLoginRequest(this, mobile, code);
			request.start("正在登陆...", new Listener<User>() {

				@Override
				public void onResponse(User response) {
					Toast.makeText(LoginActivity.this, "登录成功",
							Toast.LENGTH_SHORT).show();
					MainPersonalFragment.refreshUserInfo(LoginActivity.this);
					UserPreferences.getInstance().saveUser(LoginActivity.this,
							response);
					finishActivityWithAnim();
					// Started after finishing; the request keeps LoginActivity as its context and
					// writes the history when it returns.
					synchHistorySearch();
				}
			}, null);
		}
	}

	/**
	 * Only success has an action; start and error do nothing, so a failed or cancelled third-party
	 * login leaves the screen as it is.
	 */
	private UmengLoginCallback loginCallBack = new UmengLoginCallback() {

		@Override
		public void success(final UmengLoginBean loginBean) {
			otherLogin(loginBean);
		}

		@Override
		public void start() {

		}

		@Override
		public void error() {

		}
	};

	private void otherLogin(final UmengLoginBean bean) {
		UserOtherLoginRequest request = new UserOtherLoginRequest(this,
				bean.openid, bean.platform);
		request.start("正在登陆...", new Listener<User>() {

			@Override
			public void onResponse(User response) {
				// A null user is handled as an unbound third-party account: the bean goes to
				// BindMobileActivity and this screen closes without saving anything.
				if (response == null) {
					Intent intent = new Intent(LoginActivity.this,
							BindMobileActivity.class);
					intent.putExtra("otherBean", bean);
					startActivityWithAnim(intent);
					finish();
				} else {
					Toast.makeText(LoginActivity.this, "登录成功",
							Toast.LENGTH_SHORT).show();
					MainPersonalFragment.refreshUserInfo(LoginActivity.this);
					UserPreferences.getInstance().saveUser(LoginActivity.this,
							response);
					finishActivityWithAnim();
					synchHistorySearch();
				}
			}
		}, null);
	}

	private void synchHistorySearch() {
		HistorySearchRequest request = new HistorySearchRequest(
				LoginActivity.this);
		request.start(new Listener<List<Search>>() {

			@Override
			public void onResponse(List<Search> response) {
				HistorySearchDao dao = HistorySearchDao
						.shareInstance(LoginActivity.this);
				// Deleting first makes the server list replace, not merge with, the local history.
				dao.deleteAll();
				dao.saveAll(response);
			}
		}, null);
	}

}
