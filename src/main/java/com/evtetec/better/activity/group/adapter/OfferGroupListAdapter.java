/*
 * Backs a list view with a caller-owned list of string maps. The adapter keeps that reference, not
 * a copy, so the caller's later changes show after notifyDataSetChanged. A null list counts as
 * empty. Rows are recycled through convertView, and every text is set on each call, so no value
 * carries over from a reused row.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtetec.better.R;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the offer groups as string maps keyed by group_name, school_name and has_group_flag. A flag
 * other than "1" marks the school's group as not created yet. Rows use the joined-group row layout:
 * group name, school name in its extra line, and the status.
 */
public class OfferGroupListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HashMap<String, String>> groups;

	public OfferGroupListAdapter(Context context, List<HashMap<String, String>> groups) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	public HashMap<String, String> getGroup(int position) {
		return groups.get(position);
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the layout root's own layout parameters are not
			// applied.
			convertView = inflater.inflate(R.layout.item_list_joined_groups, null);
		}
		HashMap<String, String> group = getGroup(position);
		((TextView) convertView.findViewById(R.id.txt_group_name)).setText(group.get("group_name"));
		((TextView) convertView.findViewById(R.id.txt_extra)).setText(group.get("school_name"));
		((TextView) convertView.findViewById(R.id.txt_group_status))
				.setText("1".equals(group.get("has_group_flag")) ? "" : "未创建");
		return convertView;
	}
}
