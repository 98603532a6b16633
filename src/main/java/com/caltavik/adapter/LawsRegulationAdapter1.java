/*
 * Binds regulations to swipeable rows with top and hot icons, enact and execute dates, and two
 * back-side buttons. The buttons show the opposite of each flag's current state and hand the work
 * to topOperation and subOperation in the base class. Those methods send a request and then notify
 * the listener rather than changing the row themselves.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.swipelistview.SwipeListView;
import com.caltavik.activity.R;
import com.caltavik.model.Regulation;

/**
 * 法律法规列表适配器（带置顶和订阅操作）
 *
 */
public class LawsRegulationAdapter1 extends LawsRegulationBaseAdapter {

    public LawsRegulationAdapter1(Context context, SwipeListView swipeListView) {
        super(context, swipeListView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with false keeps the row root's layout params without attaching it,
            // unlike the null parent the filter adapters use.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_laws_regulation_1, parent, false);
        }
        // Declared final so the click listeners below capture the regulation for this binding.
        final Regulation r = getItem(position);
        ImageView topIcon = (ImageView) convertView.findViewById(R.id.topIcon);
        ImageView hotIcon = (ImageView) convertView.findViewById(R.id.hotIcon);
        // INVISIBLE rather than GONE keeps the icons' space, so the titles line up whether or not
        // a flag is set.
        topIcon.setVisibility(r.isTop() ? View.VISIBLE : View.INVISIBLE);
        hotIcon.setVisibility(r.isHot() ? View.VISIBLE : View.INVISIBLE);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView enactTime = (TextView) convertView.findViewById(R.id.enactTime);
        TextView executeTime = (TextView) convertView.findViewById(R.id.executeTime);
        title.setText(r.name);
        enactTime.setText(r.enactTime + "发布");
        executeTime.setText(r.executeTime + "实施");

        Button hot = (Button) convertView.findViewById(R.id.hot);
        Button subscibe = (Button) convertView.findViewById(R.id.subscibe);
        // The label names the action a tap will take: a row already on top reads "取消置顶".
        hot.setText(r.isTop() ? "取消置顶" : "置顶");
        subscibe.setText(r.isSub() ? "取消订阅" : "添加订阅");
        // A new listener replaces the old one on each bind, so a recycled row never acts on its
        // previous item.
        hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topOperation(r);
            }
        });
        subscibe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subOperation(r);
            }
        });
        return convertView;
    }
}
