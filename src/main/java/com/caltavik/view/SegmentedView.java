/*
 * Builds a row of equal-width text tabs from labels and selects one at a time. A tab click, real
 * or sent through setTabSelected, clears every tab's selection, records the position of the tab
 * that was selected before, selects the clicked tab and reports its index to the listener. The
 * click is ignored when that tab is already selected or when canChange is false.
 */
package com.caltavik.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltavik.activity.R;

public class SegmentedView extends LinearLayout {

    private OnValueChageListener mOnValueChageListener;
    private boolean canChange = true; //能否改变选项卡
    private int deselectedTabId = -1;//被取消选择的选项卡id


    public SegmentedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(5, 5, 5, 5);  //设置内边距
    }

    public void setOnValueChageListener(OnValueChageListener mOnValueChageListener) {
        this.mOnValueChageListener = mOnValueChageListener;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    /**
     * This stays -1 until a click replaces an earlier selection; after that it holds the position
     * of the tab that lost it.
     */
    public int getDeselectedTabId() {
        return deselectedTabId;
    }

    //选择一个选项卡
    public void setTabSelected(int index) {
        if (index >= 0 && index < getChildCount()) {
            View view = getChildAt(index);
            // Going through performClick applies the same rules and listener call as a tap, so
            // selecting an already selected tab, or selecting while canChange is false, does
            // nothing.
            view.performClick();
        }
    }


    public void setLabels(String[] labels) {
        for (int i = 0; i < labels.length; i++) {
            TextView tv = createLabel(labels[i]);
            // The tag holds the label's position, which the click handler reports to the listener.
            tv.setTag(i);
            addView(tv);
            tv.setOnClickListener(tabClickListener);
        }
    }

    private TextView createLabel(String label) {
        TextView tv = new TextView(getContext());
        // A colour state list lets the text colour follow the tab's state, which the click handler
        // sets through setSelected.
        ColorStateList csl = getResources().getColorStateList(R.color.tab_text_color);
        tv.setTextColor(csl);
        tv.setText(label);
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        tv.getPaint().setFakeBoldText(true);
        // Width 0 with weight 1 and MATCH_PARENT height makes the tabs share the width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tv.setLayoutParams(params);
        return tv;
    }


    public interface OnValueChageListener {
        public void valueChange(int value);
    }

    private OnClickListener tabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!v.isSelected() && canChange) {
                for (int i = 0; i < getChildCount(); i++) {
                    View tab = getChildAt(i);
                    //找出被取消选择的选项卡
                    if (tab.isSelected())
                        deselectedTabId = i;
                    tab.setSelected(false);
                }
                v.setSelected(true);
                if (mOnValueChageListener != null) {
                    mOnValueChageListener.valueChange(Integer.parseInt(v.getTag().toString()));
                }
            }
        }
    };
}
