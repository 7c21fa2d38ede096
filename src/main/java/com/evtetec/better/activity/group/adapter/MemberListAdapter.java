/*
 * Shows a group's members in a ListView mixed with section headers; each entry is a MemberItem
 * whose type field picks the row kind. getView dispatches on that type to one of two builders,
 * each with its own layout and holder class. getViewTypeCount and getItemViewType make the
 * ListView recycle rows only within the same kind, so each builder gets back views it inflated
 * itself. Header rows are disabled so they cannot be clicked.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.model.MemberItem;
import com.evtetec.better.model.MemberListDetil;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.SectionAdapter;

import java.util.List;

public class MemberListAdapter extends BaseAdapter implements SectionAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MemberItem> members;
	
	/**
	 * Avatar edge in pixels, read once from a dimension resource and used as both thumbnail width
	 * and height.
	 */
	private int avatarSize;

	public MemberListAdapter(Context context, List<MemberItem> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.members = data;

		Resources resources = context.getResources();
		avatarSize = (int) resources.getDimension(R.dimen.imageview_width_middle);
	}

	private View getMemberView(int position, View convertView, ViewGroup parent, MemberItem item) {
		MemberViewHolder holder;
		if (convertView == null) {
			// Inflating against parent with attachToRoot false keeps the root's layout params
			// while leaving attachment to the ListView.
			convertView = inflater.inflate(R.layout.item_member_list, parent, false);
			holder = new MemberViewHolder(this);
			holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.member_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}

		MemberListDetil detail = item.getMemberListDetil();
		
		// A null or empty avatar clears the image, so a recycled row does not keep the previous
		// member's picture.
		if (TextUtils.isEmpty(detail.getAvatar())) {
			holder.avatar.setImageURI(null);
		} else {
			// The thumbnail URL asks for a square of avatarSize, e.g. a 48px dimension requests 48
			// by 48.
			String avatarUrl = AppUtils.buildThumbnailUrl(false, detail.getAvatar(), avatarSize, avatarSize);
			holder.avatar.setImageURI(Uri.parse(avatarUrl));
		}
		
		holder.nameView.setText(detail.getNickname());
		return convertView;
	}

	private View getSectionView(int position, View convertView, ViewGroup parent, MemberItem item) {
		SectionViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_member_section, parent, false);
			holder = new SectionViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.section_name);
			convertView.setTag(holder);
		} else {
			holder = (SectionViewHolder) convertView.getTag();
		}
		
		holder.titleView.setText(item.sectionName);
		return convertView;
	}

	public MemberItem getMemberItem(int position) {
		return members.get(position);
	}

	@Override
	public boolean isSectionHeader(int position) {
		return position == 1;
	}
	
	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return getMemberItem(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// The type is used as a view type index, so it must be 0 or 1 to stay below
		// getViewTypeCount.
		return getMemberItem(position).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MemberItem m = getMemberItem(position);
		// type 0 is a member row, type 1 a section header
		return m.type == 0 ? getMemberView(position, convertView, parent, m):
			getSectionView(position, convertView, parent, m);
	}

	@Override
	public int getViewTypeCount() {
		// Two kinds, member and header, matching the type values that getView dispatches on.
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabling type 1 rows makes headers unselectable and keeps item clicks off them.
		return getMemberItem(position).type != 1;
	}
	
}
