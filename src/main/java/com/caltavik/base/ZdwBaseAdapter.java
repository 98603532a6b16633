/*
 * Base for the list adapters: it holds the item list and answers count, item and id from it,
 * leaving only getView to subclasses.
 */
package com.caltavik.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a live, mutable list of items.
 */
public abstract class ZdwBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	/**
	 * Never null, since setData turns null into an empty list. getData returns this same list, so
	 * changes made through it show after notifyDataSetChanged.
	 */
	private List<T> data = new ArrayList<T>();

	public ZdwBaseAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<T> data) {
		this.data = data == null ? new ArrayList<T>() : data;
	}

	public List<T> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}
}
