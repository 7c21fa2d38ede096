/*
 * Supplies a flat list of GroupListDetil rows built from the item_list_joined_groups layout. A
 * GroupDetilHolder stored in each view's tag lets recycled rows skip the view lookups. The backing
 * list is the caller's own list object. replaceItems, appendItems and setItemStatus change it in
 * place and then call notifyDataSetChanged so the list redraws. getView fills in the picture, name
 * and member count, then overwrites the count and status texts according to the row's status, type
 * and m_status codes.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtetec.better.R;
import com.evtetec.better.model.GroupListDetil;
import com.evtetec.better.utils.AppUtils;

import java.util.List;

public class GroupDetilAdapter extends BaseAdapter{

	/**
	 * This field is static, so all instances share it, and each constructor call overwrites it
	 * with the avatar dimension in pixels, truncated to an int.
	 */
	private static int itemImageSize;

	private Context context;
	private LayoutInflater inflater;
	private List<GroupListDetil> items;

	public GroupDetilAdapter(Context context, List<GroupListDetil> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		itemImageSize = (int) this.context.getResources().getDimension(R.dimen.conversation_list_avatar_size);
	}

	public GroupListDetil getGroupDetil(int position){
		return items.get(position);
	}

	public void setItemStatus(int position, int status) {
		// Only the upper bound is checked: with 3 items, position 3 is skipped, yet the list still
		// refreshes.
		if(items.size() > position) {
			items.get(position).setM_status(status);
		}
		notifyDataSetChanged();
	}

	public void replaceItems(List<GroupListDetil> list) {
		// The list is cleared before copying, so the argument must not be the same object as
		// items, or the adapter ends up empty.
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void appendItems(List<GroupListDetil> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public Object getItem(int position) {
		return getGroupDetil(position);
	}


	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}


	@Override
	public View getView(int position, View v, ViewGroup parent) {
		GroupDetilHolder holder;
		// A null v means a fresh row that needs inflating and a new holder. Otherwise the holder
		// saved in the tag is reused.
		if (v == null) {
			v = inflater.inflate(R.layout.item_list_joined_groups, null);
			holder = new GroupDetilHolder(this, v);
			v.setTag(holder);
		} else {
			holder = (GroupDetilHolder) v.getTag();
		}

		GroupListDetil detil = items.get(position);
		// An empty picture clears the image so that a recycled row does not keep the previous
		// row's picture.
		if (!AppUtils.isEmpty(detil.getPic())) {
			holder.imageView.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl(false, detil.getPic(), itemImageSize, itemImageSize)));
		} else {
			holder.imageView.setImageURI(null);
		}
		holder.nameText.setText(detil.getName());
		// A p_max of 0 means the count shows alone, for example 5. Otherwise it shows as 5/20
		// inside the group_participants text.
		if(detil.getP_max() == 0) {
			holder.countText.setText(context.getString(R.string.group_participants, String.valueOf(detil.getP_num())));
		} else {
			holder.countText.setText(context.getString(R.string.group_participants, String.valueOf(detil.getP_num()) +
					"/" + String.valueOf(detil.getP_max())));
		}

		// Status 1 replaces the member count with AppUtils.getCountdownText. m_status 2 then shows
		// the join-success label, and any other value shows the joining label.
		if(detil.getStatus() == 1){
			holder.countText.setText(AppUtils.getCountdownText(context, detil.getCur_time(), detil.getCarete_time()));
			if(detil.getM_status() == 2) {
				holder.statusText.setVisibility(View.GONE);
				holder.joinedText.setVisibility(View.VISIBLE);
				holder.joinedText.setText(R.string.chat_joinsuccess);
			} else {
				holder.statusText.setVisibility(View.VISIBLE);
				holder.statusText.setText(R.string.chat_joining);
				holder.joinedText.setVisibility(View.GONE);
			}
		} else {
			// Types 1, 2 and 3 share identical branches: m_status 1, 3 or 0 shows group_creating,
			// and 2 shows group_joined. Any other type or m_status leaves statusText and
			// joinedText as the recycled view last had them.
			if(detil.getType() == 1) {
				if(detil.getM_status() == 1) {
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setText(R.string.group_creating);
					holder.joinedText.setVisibility(View.GONE);
				} else if(detil.getM_status() == 3 || detil.getM_status() == 0){
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setText(R.string.group_creating);
					holder.joinedText.setVisibility(View.GONE);
				} else if(detil.getM_status() == 2){
					holder.statusText.setVisibility(View.GONE);
					holder.joinedText.setVisibility(View.VISIBLE);
					holder.joinedText.setText(R.string.group_joined);
				}
			} else if(detil.getType() == 2) {
				if(detil.getM_status() == 1) {
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setText(R.string.group_creating);
					holder.joinedText.setVisibility(View.GONE);
				} else if(detil.getM_status() == 3 || detil.getM_status() == 0){
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setText(R.string.group_creating);
					holder.joinedText.setVisibility(View.GONE);
				} else if(detil.getM_status() == 2){
					holder.statusText.setVisibility(View.GONE);
					holder.joinedText.setVisibility(View.VISIBLE);
					holder.joinedText.setText(R.string.group_joined);
				}
			} else if(detil.getType() == 3) {
				if(detil.getM_status() == 1) {
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setText(R.string.group_creating);
					holder.joinedText.setVisibility(View.GONE);
				} else if(detil.getM_status() == 3 || detil.getM_status() == 0){
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setText(R.string.group_creating);
					holder.joinedText.setVisibility(View.GONE);
				} else if(detil.getM_status() == 2){
					holder.statusText.setVisibility(View.GONE);
					holder.joinedText.setVisibility(View.VISIBLE);
					holder.joinedText.setText(R.string.group_joined);
				}
			}
		}

		return v;
	}
}
