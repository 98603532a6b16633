/*
 * About page. It shows the current version from CommonUtil and handles taps on the share, feedback
 * and update views through one method that switches on the view id. The update check registers a
 * Umeng listener first and then starts the check, and the listener turns each returned status into
 * a dialog, a fragment or a toast.
 */
package com.caltavik.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.util.CommonUtil;

public class AboutUsActivity extends ZdwBaseActivity {

    private TextView mUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        init();
    }

    @Override
    public void initView() {
        mUpdate = (TextView) findViewById(R.id.update);
    }

    @Override
    public void initViewData() {
        mUpdate.setText("当前版本" + CommonUtil.getCurrentVersion(this));
    }

    @Override
    public void initViewListener() {
        // empty
    }


    /**
     * Takes a View, the form that android:onClick handlers need. Ids other than the three cases do
     * nothing.
     */
    @SuppressWarnings("deprecation")
    public void function(View v) {
        switch (v.getId()) {
            case R.id.share:
                ShareFragment sf = new ShareFragment();
                sf.showWithAnim(this);
                break;
            case R.id.feedback:
                Intent intent = new Intent(this, FeedbackActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.update:
                update();
                break;
            default:
                break;
        }
    }

    private void update() {
        // The listener goes in through a static call on every tap, before update() starts the
        // check, so the reply reaches the newest listener.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case UpdateStatus.Yes:
                        // 有更新
                        UmengUpdateAgent.showUpdateDialog(AboutUsActivity.this, updateInfo);
                        break;
                    case UpdateStatus.No:
                        // 无更新
                        UpdateVersonFragment uvf = new UpdateVersonFragment();
                        uvf.show(getSupportFragmentManager(), null);
                        break;
                    // Any status other than the four cases here shows nothing.
                    case 2:
                        // 没wifi
                        Toast.makeText(AboutUsActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        // 超时
                        Toast.makeText(AboutUsActivity.this, "超时", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        UmengUpdateAgent.update(this);
    }
}
