/*
 * Turns a TextView into a countdown: countDown() disables clicks, pins the width and posts
 * runnable, which updates the text once a second and finally restores the text captured at
 * construction. Detaching the view from its window drops the pending runnable.
 */
package com.caltavik.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * @描述 60秒倒计时
 */
public class CountDownTextView extends TextView {

    private final Handler mHandler = new Handler();
    private int countDown;
    private String orginalText;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is read only here, so text set on the view later is not what the countdown
        // restores.
        orginalText = getText().toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(runnable);
    }


    public void countDown() {
        setClickable(false);
        countDown = 60;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = getWidth();  //固定为当前宽度
        setLayoutParams(params);
        mHandler.post(runnable);
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The decrement comes first and the first run is posted at once. Starting from 60, the
            // text therefore shows 59 s down to 1 s, and the run that reaches 0 restores the text
            // and clickability.
            countDown -= 1;
            if (countDown > 0) {
                setText(countDown + " s");
                mHandler.postDelayed(runnable, 1000);
            } else {
                setClickable(true);
                setText(orginalText);
            }
        }
    };


}
