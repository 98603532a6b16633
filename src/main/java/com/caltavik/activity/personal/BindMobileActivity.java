/*
 * Binds a phone number to a third-party login. The UmengLoginBean from the "otherBean" extra
 * supplies openid and platform. The send-code button checks the number and requests a code, then
 * starts the countdown once the server replies. The bind button works only after that reply. It
 * checks the number and the typed code, then sends both with openid and platform. On success it
 * saves the user, refreshes the personal page, closes this page and replaces the local search
 * history with the server's copy.
 */
package com.caltavik.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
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
import com.caltavik.request.UserVerifyCodeRequest;
import com.caltavik.util.CommonUtil;
import com.caltavik.view.CountDownTextView;

import java.util.List;

public class BindMobileActivity extends ZdwBaseActivity {

    /**
     * Set from the verify-code response and used only to tell whether a code was requested; the
     * code the user types is what gets sent.
     */
    private String code;
    private UmengLoginBean loginBean;
    private CountDownTextView sendCode;
    private Button mLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set. bindMobile reads loginBean.openid directly, so the page
        // needs this extra.
        loginBean = (UmengLoginBean) getIntent().getSerializableExtra("otherBean");
        setContentView(R.layout.activity_personal_bind_mobile);
        init();
    }

    @Override
    public void initView() {
        sendCode = (CountDownTextView) findViewById(R.id.sendCode);
        mLogin = (Button) findViewById(R.id.login);
    }

    @Override
    public void initViewData() {
        // empty
    }

    @Override
    public void initViewListener() {
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerifyCode();
            }
        });
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindMobile();
            }
        });
    }

    // 手机号码校验
    private boolean isMobile() {
        String mobile = ((EditText) findViewById(R.id.mobile)).getText().toString();
        if (!CommonUtil.isPhone(mobile)) {
            Toast.makeText(this, "请输入正确的手机号码...", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // 验证码为空时返回true
    private boolean isCode() {
        String code = ((EditText) findViewById(R.id.code)).getText().toString();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码...", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    // 发送手机验证码
    private void getVerifyCode() {
        // An invalid number only shows the isMobile toast; no request is made.
        if (isMobile()) {
            String mobile = ((EditText) findViewById(R.id.mobile)).getText().toString();
            UserVerifyCodeRequest request = new UserVerifyCodeRequest(this, mobile);
            request.start("正在获取验证码", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The countdown starts only in the success callback, so the button is not
                    // locked while a request is outstanding.
                    sendCode.countDown();
                    code = response;
                    Toast.makeText(BindMobileActivity.this, "验证码获取成功...", Toast.LENGTH_SHORT).show();
                }
            }, null);
        }
    }

    // 验证码登录
    private void bindMobile() {
        // Checks run in this order: a code was received, the number is valid, a code was typed.
        // Short-circuiting means the typed-code toast appears only once the number passes.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请先输入获取验证码...", Toast.LENGTH_SHORT).show();
        } else if (isMobile() && !isCode()) {
            String mobile = ((EditText) findViewById(R.id.mobile)).getText().toString();
            // This local shadows the field; the typed value is the one sent to the server.
            String code = ((EditText) findViewById(R.id.code)).getText().toString();
            UserLoginRequest request = new UserLoginRequest(this, mobile, code, loginBean.openid, loginBean.platform);
            request.start("正在绑定...", new Response.Listener<User>() {
                @Override
                public void onResponse(User response) {
                    Toast.makeText(BindMobileActivity.this, "绑定手机成功", Toast.LENGTH_SHORT).show();
                    MainPersonalFragment.refreshUserInfo(BindMobileActivity.this);
                    UserPreferences.getInstance().saveUser(BindMobileActivity.this, response);
                    // The page is finished before synchHistorySearch starts, so the sync request
                    // and its callback run with a finishing activity as context.
                    finishActivityWithAnim();
                    synchHistorySearch(); // 同步历史搜索
                }
            }, null);
        }
    }

    // 同步历史记录
    private void synchHistorySearch() {
        new HistorySearchRequest(this).start(new Response.Listener<List<Search>>() {
            @Override
            public void onResponse(List<Search> response) {
                HistorySearchDao dao = HistorySearchDao.shareInstance(BindMobileActivity.this);
                // A full replace: local history is wiped, then the server list is written, so
                // nothing local is merged in.
                dao.deleteAll();
                dao.saveAll(response);
            }
        }, null);
    }

}
