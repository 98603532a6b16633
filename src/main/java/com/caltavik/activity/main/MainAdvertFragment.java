/*
 * Shows a banner of adverts in a ViewPager that pages on by itself, with one RadioButton dot per
 * advert. The pager is set up with an empty adapter, then BannerListRequest fills it in the
 * background, and the dots are only built when more than one advert arrives. A Handler posts one
 * shared Runnable every four seconds to step the pager forward. Touches, the network reply and
 * onStart and onStop all cancel and re-post that same Runnable, so at most one timer chain is kept
 * running. Pager positions may go beyond the advert count, and the page listener maps them back
 * with getRealCount.
 */
package com.caltavik.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.caltavik.activity.R;
import com.caltavik.adapter.MainAdvertPageAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseFragment;
import com.caltavik.model.Banner;
import com.caltavik.request.BannerListRequest;
import com.caltavik.util.ViewPagerScroller;

import java.util.List;

public class MainAdvertFragment extends ZdwBaseFragment {

    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private MainAdvertPageAdapter mAdvertPageAdapter;

    private final Handler handler = new Handler();
    /**
     * Delay in milliseconds between automatic page steps, also used when restarting after a touch
     * or a reply.
     */
    private final int interval = 4000;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The runnable schedules itself again only while adverts exist. With none, the loop
            // stops until the adverts arrive, the next onStart or a touch release.
            MainAdvertPageAdapter adapter = (MainAdvertPageAdapter) mViewPager.getAdapter();
            // 获取实际广告的大小
            int adSize = adapter.getRealCount();
            if (adSize > 0) {
                // Always steps one page forward from the pager's own position, so a manual swipe
                // moves the starting point of the next step.
                int idx = mViewPager.getCurrentItem() + 1;
                if (idx >= Integer.MAX_VALUE) {
                    idx = 0;
                }
                mViewPager.setCurrentItem(idx);
                // 递归循环调用
                handler.postDelayed(runnable, interval);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_advert, container, false);
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) getView().findViewById(R.id.viewPage);
        mRadioGroup = (RadioGroup) getView().findViewById(R.id.radioGroup);
    }

    @Override
    public void initViewData() {
        setupAdvert();
    }

    @Override
    public void initViewListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MainAdvertPageAdapter adapter = (MainAdvertPageAdapter) mViewPager.getAdapter();
                int size = adapter.getRealCount();
                // Folds the pager position onto an advert index. Example: with 3 adverts, position
                // 7 gives 7 % 3 = 1, so the second dot is checked.
                int id = position % size;
                RadioButton radioButton = (RadioButton) mRadioGroup.getChildAt(id);
                if (radioButton != null) {
                    radioButton.setChecked(true);
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging pauses auto-advance and lifting the finger restarts it, as the one
                // running loop. Returning false leaves the touch to the ViewPager.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    handler.removeCallbacks(runnable);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, interval);
                }
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so the loop runs only while the fragment is started.
        handler.postDelayed(runnable, interval);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 删除、取消循环调用
        handler.removeCallbacks(runnable);
    }

    private void setupAdvert() {

        // 1. 设置Banner的大小
        setAdvertLayoutHeight();

        // 2. 重置ViewPage的Scoller
        ViewPagerScroller scroller = new ViewPagerScroller(getActivity());
        // A 2000 ms scroll duration is applied to the pager before the adapter is set, so half of
        // each four-second cycle is spent in the slide.
        scroller.setScrollDuration(2000);
        scroller.initViewPagerScroll(mViewPager);

        // Starts empty. The ticks before the reply see a real count of 0 and stop the loop.
        mAdvertPageAdapter = new MainAdvertPageAdapter((ZdwBaseActivity) getActivity());
        mViewPager.setAdapter(mAdvertPageAdapter);

        // 3. 获取广告信息
        BannerListRequest request = new BannerListRequest(getActivity());
        // The second argument is null, so no error listener is passed and a failed request leaves
        // the banner empty.
        request.start(new Response.Listener<List<Banner>>() {
            @Override
            public void onResponse(List<Banner> response) {
                // A home that was left before the answer arrived has nothing to show it in.
                if (!isAdded()) {
                    return;
                }
                // 3.1 获取到数据,加载数据
                mAdvertPageAdapter.setData(response);
                mAdvertPageAdapter.notifyDataSetChanged();
                // 3.2 if response.size() > 1
                if (response.size() > 1) {
                    // A single advert gets no dots, since there is nothing to switch between.
                    initRadioGroupLayout(response.size());
                }
                // A tick that found no adverts yet has stopped the loop, so it starts again here.
                if (isResumed()) {
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, interval);
                }
            }
        }, null);
    }

    /**
     * 设置广告宣传栏的高度
     */
    private void setAdvertLayoutHeight() {
        RelativeLayout advertLayout = (RelativeLayout) mViewPager.getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) advertLayout.getLayoutParams();
        // Keeps a 750:460 width-to-height ratio. Example: a 1080 px wide screen gives 460 * 1080 /
        // 750 = 662.4, cut to 662 px.
        params.height = (int) (460 * getResources().getDisplayMetrics().widthPixels / 750f);
        advertLayout.setLayoutParams(params);
    }

    /**
     * 初始化RadioGroup中的RadioButton的布局属性
     *
     * @param adSize 广告的大小
     */
    private void initRadioGroupLayout(int adSize) {
        // Clears old dots so a second reply does not add to the first set.
        mRadioGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < adSize; i++) {

            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.view_radio_button, null);
            if (i == 0) {
                radioButton.setChecked(true);
            }
            // Each dot's id is its index, matching the child index that onPageSelected looks up.
            radioButton.setId(i);
            // Each dot is 6 dp square, with 20 dp to its left, converted to pixels for the current
            // density.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size, size);
            int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            params.leftMargin = leftMargin;
            mRadioGroup.addView(radioButton, params);
        }
    }
}
