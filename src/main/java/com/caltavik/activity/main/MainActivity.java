/*
 * Runs the home screen: a grid of feature entries, an advert banner fragment, a city label and a
 * right-side sliding menu holding MainPersonalFragment. Login state, read from UserPreferences,
 * gates the personal menu and the self-test entry and is checked again on every resume. The city
 * label is filled in from the stored area or the useful city on resume, and through
 * MainCityListener when a city is picked in the drop-down. The back key first closes an open menu
 * and otherwise needs two presses within two seconds to leave.
 */
package com.caltavik.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.update.UmengUpdateAgent;
import com.caltavik.activity.R;
import com.caltavik.activity.judiciary.JudiciaryMainActivity;
import com.caltavik.activity.lawyer.LawyerMainActivity;
import com.caltavik.activity.main.city.City;
import com.caltavik.activity.news.LegalNewsActivity;
import com.caltavik.activity.office.LawOfficeMainActivity;
import com.caltavik.activity.personal.LoginActivity;
import com.caltavik.activity.regulation.LawsRegulationActivity;
import com.caltavik.activity.test.LegalSelfTestActivity;
import com.caltavik.activity.tools.LegalToolsActivity;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.Location;

public class MainActivity extends ZdwBaseActivity implements MainCityPopView.MainCityListener {

    private ImageView mPersonal;
    private SlidingMenu mSlidingMenu;
    private TextView mCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        UmengUpdateAgent.update(this);
        getArea();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 1.加载定位城市的名称
        loadCity();

        // Guests cannot swipe the menu open, and tapping the personal icon sends them to login
        // instead. The mode is set here on each resume, which overrides the margin mode set in
        // setupSlidingMenu.
        if (UserPreferences.getInstance().isLogined(this)) {
            mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        } else {
            mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }

    @Override
    public void initView() {
        mPersonal = (ImageView) findViewById(R.id.personal);
        mCity = (TextView) findViewById(R.id.city);
    }

    @Override
    public void initViewData() {
        setupSlidingMenu();
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.advertLayout, new MainAdvertFragment()).commit();
        // Runs the pending commits now, including the menu fragment committed in setupSlidingMenu,
        // so both fragments are attached before the first layout.
        fm.executePendingTransactions();
    }

    @Override
    public void initViewListener() {
        mPersonal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (UserPreferences.getInstance().isLogined(MainActivity.this)) {
                    mSlidingMenu.showMenu();
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivityWithAnim(intent);
                }

            }
        });

        mCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCityPopView mcpv = new MainCityPopView(MainActivity.this);
                mcpv.showAsDropDown((View) v.getParent(), 0, 0);
            }
        });
    }

    /**
     * Maps the tapped view's id to a target screen. Ids not in the switch leave intent null, so
     * nothing starts.
     */
    public void function(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.civilType:
                // 各国法规
                intent = new Intent(this, LawsRegulationActivity.class);
                break;
            case R.id.selfTest:
                // 法律自测
                if (UserPreferences.getInstance().isLogined(this)) {
                    // Guests asking for the self test are routed to LoginActivity instead.
                    intent = new Intent(this, LegalSelfTestActivity.class);
                } else {
                    intent = new Intent(this, LoginActivity.class);
                }
                break;
            case R.id.findLawyer:
                // 找律师
                intent = new Intent(this, LawyerMainActivity.class);
                break;
            case R.id.office:
                // 找事务所
                intent = new Intent(this, LawOfficeMainActivity.class);
                break;
            case R.id.contract:
                // 合同范本
                Toast.makeText(this, "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case R.id.judiciary:
                // 司法考试
                intent = new Intent(this, JudiciaryMainActivity.class);
                break;
            case R.id.tools:
                // 法律工具
                intent = new Intent(this, LegalToolsActivity.class);
                break;
            case R.id.news:
                // 法律资讯
                intent = new Intent(this, LegalNewsActivity.class);
                break;
        }
        if (intent != null) {
            startActivityWithAnim(intent);
        }
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;

    @Override
    public void onBackPressed() {
        if (mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and never passed to super. Other keys return whatever the
        // default handling returns.
        boolean retVal = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSlidingMenu.isMenuShowing()) {
                mSlidingMenu.showContent();
            } else {
                // Example: a press at t ms shows the hint and stores t. A press at t+1500 finishes
                // the activity, while one at t+2500 only shows the hint again and resets the
                // clock.
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    setResult(Activity.RESULT_OK);
                    finishActivityWithAnim();
                }
            }
        } else {
            retVal = super.onKeyDown(keyCode, event);
        }
        return retVal;
    }

    private void setupSlidingMenu() {
        // Converts 280 dp to pixels for the menu width, e.g. 560 px at a density of 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, this.getResources().getDisplayMetrics());
        SlidingMenu menu = new SlidingMenu(this);
        menu.setShadowWidth(15);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setFadeDegree(0.35f);
        menu.setBehindWidth(margin);
        menu.setMode(SlidingMenu.RIGHT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.sliding_menu);
        mSlidingMenu = menu;

        // R.id.menuFrame lives in the sliding_menu layout, so this must follow setMenu.
        getSupportFragmentManager().beginTransaction().replace(R.id.menuFrame, new MainPersonalFragment()).commit();
    }

    /**
     * 加载定位城市的名称
     */
    private void loadCity() {
        // A stored area comes first, and the useful city is only the fallback. This runs on every
        // resume, so a value stored while another screen was on top shows on return.
        City city = UserPreferences.getInstance().getArea(this);
        if (city == null) {
            city = UserPreferences.getInstance().getUsefulCity(this);
        }
        mCity.setText(city.name + " ");
    }

    @Override
    public void onCity(City city) {
        // The trailing space matches the format used by loadCity.
        mCity.setText(city.name + " ");
    }

    private void getArea() {
        final Location lc = UserPreferences.getInstance().getLocation(this);
        lc.getCity();
    }
}
