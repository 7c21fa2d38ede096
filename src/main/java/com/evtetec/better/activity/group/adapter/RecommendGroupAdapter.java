/*
 * Binds recommended Group objects to rows in the RecommendActivity list. Each bind fills the
 * recycled GroupViewHolder from the Group and resets the action label. It then attaches a
 * GroupJoinClickListener holding the adapter, the Group and that holder, so the join reply can
 * update the same row. The activity field is package-visible because the listener and
 * JoinGroupCallback use it for loading, strings and dialogs.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.activity.group.RecommendActivity;
import com.evtetec.better.model.Group;

import java.util.List;

public class RecommendGroupAdapter extends BaseAdapter {

	private static int avatarSize;
	
    RecommendActivity activity;
	
    private LayoutInflater inflater;
	private List<Group> groups;
	
	public RecommendGroupAdapter(RecommendActivity a, List<Group> data) {
		activity = a;
        inflater = LayoutInflater.from(activity);
        groups = data;
        
        Resources resources = activity.getResources();
        avatarSize = (int) resources.getDimension(R.dimen.thumb_channel_width);
	}
	
	public Group getGroup(int position) {
		return groups.get(position);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not asked for any.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	@Override
	public long getItemId(int position) {
		// Position is used as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_recommend_group, null);
			holder = new GroupViewHolder(this);
			holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.img_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
			holder.actionView = (TextView) convertView.findViewById(R.id.btn_join);
			holder.memberCountView = (TextView) convertView.findViewById(R.id.container_data);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		final Group group = getGroup(position);
		holder.nameView.setText(group.getName());
		// The label is reset on each bind, so a row relabeled by JoinGroupCallback shows 我要加入
		// again when recycled for another group.
		holder.actionView.setText("我要加入");
		holder.avatar.setImageURI(Uri.parse(group.getPic()));
		
		// Type 3 shows only the member count; type 2 shows count over maximum, e.g. 8 of 50 gives
		// 成员数: 8/50.
		if (group.getType() == 3) {
			holder.memberCountView.setText("成员数: " + String.valueOf(group.getP_num()));
		} else if (group.getType() == 2) {
			holder.memberCountView.setText("成员数: " + String.valueOf(group.getP_num()) + "/" + String.valueOf(group.getP_max()));
		}

		// The listener gets this bind's holder, which lets the join reply restyle the button shown
		// here.
		holder.actionView.setOnClickListener(new GroupJoinClickListener(this, group, holder));
		return convertView;
	}

}
