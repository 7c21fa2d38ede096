/*
 * Binds group search results, each a string map, to rows in SearchGroupListActivity, and supports
 * paging by appending more results with addGroups. Rows whose has_group_flag is "1" show a
 * thumbnail, member count and join label. Other rows show a not-created state with an
 * apply-to-create label and no picture. Each bind attaches a SearchGroupClickListener carrying the
 * row's map, which casts the context field to SearchGroupListActivity.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.utils.AppUtils;

import java.util.HashMap;
import java.util.List;

public class SearchGroupAdapter extends BaseAdapter {
	
	Context context;
	
	private LayoutInflater inflater;
	private List<HashMap<String, String>> groups;
	
	/**
	 * Shared by all instances, so each constructor call sets the size every adapter of this class
	 * uses.
	 */
	private static int avatarSize;

	public SearchGroupAdapter(Context context, List<HashMap<String, String>> groups) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;

		Resources resources = this.context.getResources();
		avatarSize = (int) resources.getDimension(R.dimen.thumb_channel_width);
	}

	public HashMap<String, String> getGroup(int position) {
		return groups.get(position);
	}

	public void addGroups(List<HashMap<String, String>> data) {
		// Appends in place to the list given to the constructor, then notifyDataSetChanged makes
		// the ListView re-query the count and rebind visible rows.
		groups.addAll(data);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group_join, null);
			holder = new ViewHolder(this);
			
			holder.contentView = (TextView) convertView.findViewById(R.id.user_name);
			holder.actionButton = (Button) convertView.findViewById(R.id.btn_join);
			holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.img_avatar);
			holder.titleView = (TextView) convertView.findViewById(R.id.container_data);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HashMap<String, String> g = getGroup(position);
		holder.contentView.setText(g.get("group_name"));
		// has_group_flag must be present in every map, since equals is called on its value.
		if (g.get("has_group_flag").equals("1")) {
			holder.actionButton.setText("去聊天");
			// The thumbnail URL is built for a square of avatarSize pixels from group_pic.
			String pic = AppUtils.buildThumbnailUrl(false, g.get("group_pic"), avatarSize, avatarSize);
			holder.avatarView.setImageURI(Uri.parse(pic));

			// p_num is appended as text, e.g. "30" gives 成员数:30.
			holder.titleView.setText("成员数:" + g.get("p_num"));
			holder.actionButton.setText("验证加入");
		} else {
			holder.titleView.setText("未创建");
			holder.actionButton.setText("申请创建");
			// Clearing the image keeps a recycled row from showing another group's picture.
			holder.avatarView.setImageURI(null);
		}

		// A fresh listener per bind ties the button to the map shown now, not the one the recycled
		// view first held.
		holder.actionButton.setOnClickListener(new SearchGroupClickListener(this, g));
		return convertView;
	}

}
