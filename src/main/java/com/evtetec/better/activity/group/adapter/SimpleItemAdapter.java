/*
 * Shows members, each a map holding ItemText, ItemImage and role, in rows with a name, an avatar
 * and a badge. Each bind sets the name, styles the avatar and badge, then loads a thumbnail of
 * ItemImage sized to avatarSize. Because rows are recycled, the else branch undoes the round
 * border and hides the badge. That way a view once used for position 0 looks plain at other
 * positions.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SimpleItemAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> items;
	private Context context;
	/**
	 * Avatar edge in pixels from imageview_width_normal, used as both thumbnail width and height.
	 */
	private int avatarSize;
	
	public SimpleItemAdapter(Context context, ArrayList<HashMap<String, Object>> arraylist) {
		this.context = context;
		items = arraylist;
		avatarSize = (int) context.getResources().getDimension(R.dimen.imageview_width_normal);
	}

	@Override
	public int getCount() {
		// items must be non-null; its size is read directly.
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_simple_member, null); 
			holder =  new ItemViewHolder(this);
			holder.badge = (ImageView) convertView.findViewById(R.id.member_badge);
			holder.text = (TextView) convertView.findViewById(R.id.member_name);
			holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.member_photo);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// String.valueOf turns a missing value into the text null instead of throwing.
		String itemText = String.valueOf(items.get(position).get("ItemText"));
		String itemImage = String.valueOf(items.get(position).get("ItemImage"));

		// At position 0 the map must hold role, since equals is called on it; the && skips that
		// read at every other position.
		holder.text.setText(itemText);
		// only the first item with role "1" gets the round bordered avatar
		if (position == 0 && items.get(position).get("role").equals("1"))
		{
			// The hierarchy's current params are edited and set back, so the avatar redraws as a
			// circle with a 2f border in the manage color.
			RoundingParams roundingParams = holder.avatar.getHierarchy().getRoundingParams();
			roundingParams.setBorder(context.getResources().getColor(R.color.group_manage_color), 2f);
			roundingParams.setRoundAsCircle(true);
			holder.avatar.getHierarchy().setRoundingParams(roundingParams);
			// The badge is shown only in this branch and hidden in the other, so recycled views
			// switch it both ways.
			holder.badge.setVisibility(View.VISIBLE);
		} else {
			holder.badge.setVisibility(View.GONE);
			// The params may be null when no rounding was set, and then there is no border or
			// circle to undo.
			RoundingParams plainParams = holder.avatar.getHierarchy().getRoundingParams();
			if (plainParams != null) {
				// Zero border width and no circle crop undo what position 0 may have set on this
				// recycled view.
				plainParams.setBorder(0, 0f);
				plainParams.setRoundAsCircle(false);
				holder.avatar.getHierarchy().setRoundingParams(plainParams);
			}
		}

		// The URL is rebuilt on every bind from ItemImage, even when that value is the text null.
		String avatarUrl = AppUtils.buildThumbnailUrl(false, itemImage, avatarSize, avatarSize);
		holder.avatar.setImageURI(Uri.parse(avatarUrl));

		return convertView;
	}
}
