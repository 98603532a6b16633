/*
 * Shared base for the regulation list adapters. It holds the SwipeListView, measures row widths
 * and sends top and subscribe requests. Each request asks the server for the opposite of the
 * item's current flag, and the optional listener's dataChange is the only signal that the data
 * changed; the Regulation objects are not updated here.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.view.View;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.swipelistview.SwipeListView;
import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.Regulation;
import com.caltavik.request.RegulationSubRequest;
import com.caltavik.request.RegulationTopRequest;

/**
 * 法律法规的适配器基类
 *
 *
 */
public abstract class LawsRegulationBaseAdapter extends ZdwBaseAdapter<Regulation> {
    /**
     * Protected so subclasses can reach the list.
     */
    protected SwipeListView swipeListView;
    /**
     * Optional; without it a finished request updates nothing on screen.
     */
    private LawsRegulationAdapterListener listener;
    
    public interface LawsRegulationAdapterListener {
    	void dataChange();
    }

    public void setListener(LawsRegulationAdapterListener listener) {
		this.listener = listener;
	}

	public LawsRegulationBaseAdapter(Context context, SwipeListView swipeListView) {
        super(context);
        this.swipeListView = swipeListView;
    }

    /**
     * Maps an adapter position to a child index by subtracting the first visible position, so it
     * works only for rows on screen. For example, position 12 with first visible 10 gives child 2;
     * a front width of 720 and a back width of 240 return 480. An off-screen row makes getChildAt
     * return null and throw.
     */
    public int getOffsetWidth(int position) {
        int viewPosition = position - swipeListView.getFirstVisiblePosition();
        View view = swipeListView.getChildAt(viewPosition);
        int frontWidth = view.findViewById(R.id.front).getWidth();
        int backWidth = view.findViewById(R.id.back).getWidth();
        return frontWidth - backWidth;
    }

    protected void topOperation(Regulation r) {
        //关闭那些展开的Item
        swipeListView.closeOpenedItems();
        // The request sends the negation of the current flag and picks a matching progress
        // message; the error listener is null.
        RegulationTopRequest request = new RegulationTopRequest(context, !r.isTop(), r.id);
        request.start(!r.isTop() ? "正在置顶" : "正在取消置顶", new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
            	if(listener != null) {
            		listener.dataChange();
            	}
            }
        }, null);
    }

    protected void subOperation(Regulation r) {
        swipeListView.closeOpenedItems();
        // The same pattern as topOperation, applied to the subscription flag.
        RegulationSubRequest request = new RegulationSubRequest(context, !r.isSub(), r.id);
        request.start(!r.isSub() ? "正在添加订阅" : "正在取消订阅", new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
            	if(listener != null) {
            		listener.dataChange();
            	}
            }
        }, null);
    }
}
