/*
 * Rotates the names of a list of Regulation items through a two-line slot, sliding the current
 * name up and out while the next one slides in. Two stacked TextViews share the slot: frontView
 * shows the current item and backView the next, and setText advances index after filling them.
 * RollRunnable calls changeText every interval milliseconds, and setData restarts that loop.
 * Detaching from the window cancels it.
 */
package com.caltavik.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltavik.model.Regulation;

import java.util.List;

public class ScrollTextView extends FrameLayout {

    private final Handler handler = new Handler();
    private final RollRunnable rollRunnable = new RollRunnable();
    private TextView backView;
    private TextView frontView;
    private List<Regulation> data;
    /**
     * This is the delay in milliseconds between rolls; each roll's slide takes 1000 ms of it.
     */
    private final int interval = 5000;
    private int index;


    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(rollRunnable);
    }

    private void setup() {
        backView = new TextView(getContext());
        backView.setVisibility(INVISIBLE);
        addView(backView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frontView = new TextView(getContext());
        addView(frontView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setTextViewOption(frontView, backView);

    }


    public void setData(List<Regulation> data) {
        this.data = data;
        // New data starts from its first item, with one roll loop.
        index = 0;
        setText();
        handler.removeCallbacks(rollRunnable);
        handler.postDelayed(rollRunnable, interval);
    }

    /**
     * index already points past the item on the front, so the item shown is index - 1, wrapping to
     * the last item. With three items, after setData index is 1 and item 0 is returned; after one
     * roll index is 2 and item 1 is returned. Returns null when there is no data.
     */
    public Regulation getRegulation() {
        Regulation regulation = null;
        if (data != null && data.size() > 0) {
            int i = index - 1 < 0 ? data.size() - 1 : index - 1;
            regulation = data.get(i);
        }
        return regulation;
    }


    private class RollRunnable implements Runnable {

        @Override
        public void run() {
            changeText();
            handler.postDelayed(this, interval);

        }
    }

    public void changeText() {

        // Both slides cover the view's full height, so out moves the front text just above the
        // slot while in brings the back text up from just below it.
        TranslateAnimation out = new TranslateAnimation(0, 0, 0, -getHeight());
        out.setDuration(1000);

        TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
        in.setDuration(1000);

        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                backView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the slide ends, the front view is hidden. 100 ms later the views swap back:
                // the front view is shown again with the new current item from setText, and the
                // back view is hidden for the next roll.
                frontView.setVisibility(INVISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backView.setVisibility(INVISIBLE);
                        frontView.setVisibility(VISIBLE);
                        setText();
                    }
                }, 100);
            }
        });

        frontView.startAnimation(out);
        backView.startAnimation(in);
    }

    private void setText() {
        // With null or empty data the texts are left unchanged, though RollRunnable keeps
        // animating.
        if (data != null && data.size() > 0) {
            frontView.setText(data.get(index).name);
            int i = index + 1 >= data.size() ? 0 : index + 1;
            backView.setText(data.get(i).name);
            index++;
            if (index >= data.size()) {
                index = 0;
            }
            setTextViewOption(frontView, backView);
        }
    }

    private void setTextViewOption(TextView... tvs) {
        if (tvs != null) {
            for (int i = 0; i < tvs.length; i++) {
                tvs[i].setGravity(Gravity.CENTER);
                tvs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvs[i].setTextColor(Color.parseColor("#333333"));
                tvs[i].setLines(2);
                tvs[i].setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }


}
