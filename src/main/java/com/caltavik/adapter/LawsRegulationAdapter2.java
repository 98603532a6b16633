/*
 * Binds regulations to swipeable rows that offer only a subscribe toggle. The toggle's label and
 * background color reflect the current subscription state. A tap from a logged-in user calls
 * subOperation; anyone else is sent to LoginActivity instead.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.swipelistview.SwipeListView;
import com.caltavik.activity.R;
import com.caltavik.activity.personal.LoginActivity;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.Regulation;

/**
 * 法律法规列表适配器（仅订阅操作，需登录）
 *
 */
public class LawsRegulationAdapter2 extends LawsRegulationBaseAdapter {

    public LawsRegulationAdapter2(Context context, SwipeListView swipeListView) {
        super(context, swipeListView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_laws_regulation_2, parent, false);
        }
        final Regulation r = getItem(position);
        ImageView topIcon = (ImageView) convertView.findViewById(R.id.topIcon);
        ImageView hotIcon = (ImageView) convertView.findViewById(R.id.hotIcon);
        // INVISIBLE keeps the icons' space so the titles stay aligned.
        topIcon.setVisibility(r.isTop() ? View.VISIBLE : View.INVISIBLE);
        hotIcon.setVisibility(r.isHot() ? View.VISIBLE : View.INVISIBLE);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView enactTime = (TextView) convertView.findViewById(R.id.enactTime);
        TextView executeTime = (TextView) convertView.findViewById(R.id.executeTime);
        title.setText(r.name);
        enactTime.setText(r.enactTime + "发布");
        executeTime.setText(r.executeTime + "实施");

        Button subscibe = (Button) convertView.findViewById(R.id.subscibe);
        // The label names the action a tap will take; the color is red when subscribed and grey
        // otherwise.
        subscibe.setText(r.isSub() ? "取消订阅" : "添加订阅");
        subscibe.setBackgroundColor(r.isSub() ? Color.parseColor("#e3253a") : Color.parseColor("#CCCCCC"));
        subscibe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at tap time, not at bind time.
                if (UserPreferences.getInstance().isLogined(context)) {
                    subOperation(r);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }
}
