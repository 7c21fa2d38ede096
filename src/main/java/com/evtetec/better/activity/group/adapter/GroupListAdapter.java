/*
 * Binds groups, each a string map keyed by group_name, group_pic, p_num, has_group_flag and
 * group_id, to join rows in a ListView. Rows are recycled through a GroupListViewHolder kept in
 * the view tag. Each bind attaches a fresh GroupListClickListener to the join button, carrying
 * that row's map. That listener and its callbacks read the context field directly and cast it to
 * GroupListActivity.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;

import java.util.HashMap;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
	/**
	 * Package-visible so the click listener chain can reach it; it must be a GroupListActivity for
	 * those casts to succeed.
	 */
	Context context;
	private LayoutInflater inflater;
	private List<HashMap<String, String>> groups;
	
	public GroupListAdapter(Context c, List<HashMap<String, String>> data) {
		context = c;
        inflater = LayoutInflater.from(context);
        groups = data;
	}
	
	public HashMap<String, String> getGroup(int position) {
		return groups.get(position);
	}

	@Override
	public int getCount() {
		
		// A null list counts as empty, so no row is requested before data is set.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		
		return getGroup(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position doubles as the id, so ids follow list order rather than group identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group_join, null);
			holder = new GroupListViewHolder(this);
			
			holder.nameView = (TextView)convertView.findViewById(R.id.user_name);
			holder.joinButton = (Button)convertView.findViewById(R.id.btn_join);
			holder.avatar= (SimpleDraweeView) convertView.findViewById(R.id.img_avatar);
			holder.countView = (TextView)convertView.findViewById(R.id.container_data);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses its holder, so every view below is rewritten on each bind.
			holder = (GroupListViewHolder) convertView.getTag();
		}
		
		final HashMap group = getGroup(position);
		holder.nameView.setText((CharSequence) group.get("group_name"));
		
		// Only a non-empty picture is loaded. An empty one clears the avatar.
		if(!com.evtetec.better.utils.AppUtils.isEmpty((CharSequence) group.get("group_pic")))
		{
			holder.avatar.setImageURI(Uri.parse((String) group.get("group_pic")));
		}
		else
		{
			holder.avatar.setImageURI(null);
		}
		// p_num is appended as-is, e.g. "12" gives 成员数:12; a missing value is concatenated as the
		// text null.
		holder.countView.setText("成员数:"+(String) group.get("p_num"));
		
		// A new listener per bind makes a recycled button act on the group now shown, not the one
		// it was first bound to.
		holder.joinButton.setOnClickListener(new GroupListClickListener(this, group));
		return convertView;
	}

}
