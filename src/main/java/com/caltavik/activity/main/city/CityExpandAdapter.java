/*
 * Feeds an ExpandableListView with index letters as groups and each letter's cityList as children.
 * Group and child rows use different layouts that share one name TextView id. Counts and items are
 * read straight from the CityLetter list, so every method reflects whatever list setData last
 * installed.
 */
package com.caltavik.activity.main.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.caltavik.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部城市: one group per index letter, its cities as children.
 */
public class CityExpandAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private List<CityLetter> data = new ArrayList<CityLetter>();

	public CityExpandAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the list reference without notifying the view. The caller must call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void setData(List<CityLetter> data) {
		this.data = data;
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroup(groupPosition).cityList.size();
	}

	@Override
	public CityLetter getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public City getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).cityList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are plain positions, so a child id is unique only inside its group. For example, group 2
	 * child 0 and group 5 child 0 both give 0, which is why hasStableIds reports false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_letter, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(getGroup(groupPosition).name);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(getChild(groupPosition, childPosition).name);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
