/*
 * Supplies an ExpandableListView with GroupList headers, each owning a list of GroupListDetil
 * children. Headers use item_list_group_expandable and show the group name. Only the first header
 * shows the create button, which triggers CreateGroupClickListener, and that listener reads this
 * adapter's context. Child rows are inflated fresh on every call and show the picture, name,
 * member count and a status label, plus a 48-hour countdown worked out from cur_time and
 * carete_time. setGroups swaps the whole list and invalidates the view.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.model.GroupList;
import com.evtetec.better.model.GroupListDetil;
import com.evtetec.better.utils.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GroupExpandableAdapter extends BaseExpandableListAdapter{

	/**
	 * This field is package-private so that CreateGroupClickListener and CreateGroupCallback can
	 * use it for analytics, toasts and starting activities.
	 */
	Context context;
	private List<GroupList> groups;
	private LayoutInflater inflater;
	/**
	 * This field is static and shared by all instances, and each constructor call resets it.
	 */
	private static int imageSize;
	/**
	 * getChildView writes these countdown parts. Because they are fields, a row whose times fail
	 * to parse shows the values left by the last child that parsed.
	 */
	private long days, hours, minutes;

	public GroupExpandableAdapter(Context context, List<GroupList> groups) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.groups = groups;
		imageSize = (int) this.context.getResources().getDimension(R.dimen.conversation_list_avatar_size);
	}

	public GroupList getGroupList(int groupPosition){
		return groups.get(groupPosition);
	}

	public GroupListDetil getChildItem(int groupPosition, int childPosition) {
		return getGroupList(groupPosition).getGrouplistdetil().get(childPosition);
	}

	public void setGroups(List<GroupList> groups) {
		this.groups = groups;
		// The adapter calls notifyDataSetInvalidated rather than notifyDataSetChanged, which tells
		// the list that the old data is no longer valid.
		notifyDataSetInvalidated();
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		View v;
		// convertView is never reused, so every call inflates a new row, and any branch below that
		// sets nothing leaves the layout's defaults.
		v = inflater.inflate(R.layout.item_list_joined_groups, null);
		SimpleDraweeView imageView = (SimpleDraweeView) v.findViewById(R.id.img_group);
		TextView nameText = (TextView) v.findViewById(R.id.txt_group_name);
		TextView countText = (TextView) v.findViewById(R.id.txt_group_members);
		TextView joinedText = (TextView) v.findViewById(R.id.txt_joined);
		TextView statusText = (TextView) v.findViewById(R.id.txt_group_status);
		TextView extraText = (TextView) v.findViewById(R.id.txt_extra);

		View divider = v.findViewById(R.id.divider);

		GroupListDetil detil = getChildItem(groupPosition, childPosition);
		// An empty picture leaves the image as inflated, which is safe here because the row is
		// never recycled.
		if (!AppUtils.isEmpty(detil.getPic())) {
			imageView.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl(false, detil.getPic(), imageSize, imageSize)));
		}
		nameText.setText(detil.getName());
		// Both times must match this pattern. A parse failure is swallowed by the empty catch
		// below.
		DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curdate, createdate;
		try {
			curdate = df.parse(detil.getCur_time());
			createdate = df.parse(detil.getCarete_time());
			// time left of 48 hours since creation, split into days, hours and minutes
			long t = 48*3600*1000 - (curdate.getTime() - createdate.getTime());
			days = t / (1000 * 60 * 60 * 24);
			hours = (t - days * (1000 * 60 * 60 * 24))/ (1000 * 60 * 60);
			minutes = (t - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))/(1000* 60);
		} catch (Exception e) {}

		// Without a p_max the count shows alone. Otherwise it shows as num/max after a literal
		// prefix rather than a string resource.
		if(detil.getP_max() == 0) {
			countText.setText("成员数:" +String.valueOf(detil.getP_num()));
		} else {
			countText.setText("成员数:" + String.valueOf(detil.getP_num()) +
					"/" + String.valueOf(detil.getP_max()));
		}

		// In the countdown state, the text starts with the group_time string and then adds hours
		// and minutes.
		if(detil.getStatus() == 1){
			extraText.setVisibility(View.GONE);
			// When days is 1, the day folds back into hours, so the example above shows 24 hours
			// and 30 minutes. When days and hours are both 0, only the minutes appear.
			if(days == 1) {
				countText.setText(context.getResources().getString(R.string.group_time) + (hours+24) + "小时" + minutes +"分)");
			} else {
				if(hours == 0) {
					countText.setText(context.getResources().getString(R.string.group_time) + minutes +"分)");
				} else {
					countText.setText(context.getResources().getString(R.string.group_time) + hours + "小时" + minutes +"分)");
				}
			}
			if(detil.getM_status() == 2) {
				statusText.setVisibility(View.GONE);
				joinedText.setVisibility(View.VISIBLE);
				joinedText.setText(R.string.chat_joinsuccess);
			} else {
				statusText.setVisibility(View.VISIBLE);
				statusText.setText(R.string.chat_joining);
				joinedText.setVisibility(View.GONE);
			}
		} else {
			extraText.setVisibility(View.GONE);
			// The three type branches match those in GroupDetilAdapter, except that the joined
			// label is a literal string.
			if(detil.getType() == 1) {
				if(detil.getM_status() == 1) {
					statusText.setVisibility(View.VISIBLE);
					statusText.setText(R.string.group_creating);
					joinedText.setVisibility(View.GONE);
				} else if(detil.getM_status() == 3 || detil.getM_status() == 0){
					statusText.setVisibility(View.VISIBLE);
					statusText.setText(R.string.group_creating);
					joinedText.setVisibility(View.GONE);
				} else if(detil.getM_status() == 2){
					statusText.setVisibility(View.GONE);
					joinedText.setVisibility(View.VISIBLE);
					joinedText.setText("已加入");
				}
			} else if(detil.getType() == 2) {
				extraText.setVisibility(View.GONE);
				if(detil.getM_status() == 1) {
					statusText.setVisibility(View.VISIBLE);
					statusText.setText(R.string.group_creating);
					joinedText.setVisibility(View.GONE);
				} else if(detil.getM_status() == 3 || detil.getM_status() == 0){
					statusText.setVisibility(View.VISIBLE);
					statusText.setText(R.string.group_creating);
					joinedText.setVisibility(View.GONE);
				} else if(detil.getM_status() == 2){
					statusText.setVisibility(View.GONE);
					joinedText.setVisibility(View.VISIBLE);
					joinedText.setText("已加入");
				}
			} else if(detil.getType() == 3) {
				extraText.setVisibility(View.GONE);
				if(detil.getM_status() == 1) {
					statusText.setVisibility(View.VISIBLE);
					statusText.setText(R.string.group_creating);
					joinedText.setVisibility(View.GONE);
				} else if(detil.getM_status() == 3 || detil.getM_status() == 0){
					statusText.setVisibility(View.VISIBLE);
					statusText.setText(R.string.group_creating);
					joinedText.setVisibility(View.GONE);
				} else if(detil.getM_status() == 2){
					statusText.setVisibility(View.GONE);
					joinedText.setVisibility(View.VISIBLE);
					joinedText.setText("已加入");
				}
			}
		}

		// Only the last child of each group hides its divider. INVISIBLE keeps the divider's space
		// in the layout.
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			divider.setVisibility(View.INVISIBLE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
		
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getGrouplistdetil().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupList(groupPosition);
	}


	@Override
	public int getGroupCount() {
		return groups.size();
	}


	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		View v;
		v = inflater.inflate(R.layout.item_list_group_expandable, null);
		TextView groupNameView = (TextView) v.findViewById(R.id.expandable_group_name);
		TextView createButton = (TextView) v.findViewById(R.id.txt_create);
		groupNameView.setText(getGroupList(groupPosition).getGroupName());
		// Only the header at position 0 shows the create button.
		if(groupPosition == 0) {
			createButton.setVisibility(View.VISIBLE);
		} else {
			createButton.setVisibility(View.GONE);
		}

		// A new listener is attached on every call, including to headers whose button is hidden.
		createButton.setOnClickListener(new CreateGroupClickListener(this));

		return v;
	}

	@Override
	public boolean hasStableIds(){
		//是否可以在默认使用Listener根据Position标识特定的Item
		return false;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		//当前这个Item是否可以点击
		return true;
	}
}
