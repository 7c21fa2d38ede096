/*
 * Caches the child views of one item_list_joined_groups row so GroupDetilAdapter can refill a
 * recycled row without repeating findViewById. The adapter creates one holder per inflated row and
 * keeps it in that view's tag.
 */
package com.evtetec.better.activity.group.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;

public class GroupDetilHolder{
	final GroupDetilAdapter outerAdapter;
	public final View rootView;
	
	public final SimpleDraweeView imageView;
	public final TextView nameText;
	public final TextView countText;
	public final TextView joinedText;
	public final TextView extraText;
	public final TextView statusText;
	
	/**
	 * Each lookup returns null if the inflated layout lacks that id, and the matching field then
	 * stays null.
	 */
	public GroupDetilHolder(GroupDetilAdapter outerAdapter, View v) {
		this.outerAdapter = outerAdapter;
		imageView = (SimpleDraweeView) v.findViewById(R.id.img_group);
		nameText = (TextView) v.findViewById(R.id.txt_group_name);
		countText = (TextView) v.findViewById(R.id.txt_group_members);
		joinedText = (TextView) v.findViewById(R.id.txt_joined);
		extraText = (TextView) v.findViewById(R.id.txt_extra);
		statusText = (TextView) v.findViewById(R.id.txt_group_status);
		rootView = v;
	}
}
