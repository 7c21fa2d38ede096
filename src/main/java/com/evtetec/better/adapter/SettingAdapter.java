/*
 * Supplies the settings list rows: eight fixed entries, each a title with an optional subtitle.
 * The entries live in a static list filled only by an adapter built while the list is empty. Later
 * adapters reuse those strings, including the version subtitle, and each entry keeps a reference
 * to the adapter that filled it. getView recycles rows through SettingViewHolder and hides the
 * subtitle view when the subtitle is empty.
 */
package com.evtetec.better.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends BaseAdapter {

	/**
	 * Static, so it outlives any one adapter. Positions 0 to 7 follow the order of the adds below.
	 */
	private static List<SettingItem> items = new ArrayList<SettingItem>();
	private Context context;
	private LayoutInflater inflater;

	public SettingAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Filling only when empty keeps later adapters from appending a second set of eight
		// entries.
		if (items.isEmpty()) {
			items.add(new SettingItem(this, this.context
					.getString(R.string.profile), ""));
			items.add(new SettingItem(this, this.context
					.getString(R.string.my_identify),
					this.context.getString(R.string.my_identify_desc)));
			items.add(new SettingItem(this, this.context
					.getString(R.string.share_my_group), ""));
			items.add(new SettingItem(this, this.context
					.getString(R.string.my_friend), ""));
			// The version subtitle is formatted once, with the context of the adapter that filled
			// the list.
			items.add(new SettingItem(this, this.context
					.getString(R.string.check_update),
					this.context.getString(R.string.current_version,
							AppUtils.getVersionName(this.context))));
			items.add(new SettingItem(this, this.context
					.getString(R.string.score), ""));
			items.add(new SettingItem(this, this.context
					.getString(R.string.help), ""));
			items.add(new SettingItem(this, this.context
					.getString(R.string.about_better), ""));
		}
	}

	public SettingItem getSetting(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getSetting(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingViewHolder holder;
		// A new row gets a holder with its two text views; a recycled row brings its holder back
		// through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_setting, null);
			holder = new SettingViewHolder(this);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_title_text);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.tv_listitem_setting_subtitle);
			convertView.setTag(holder);
		} else {
			holder = (SettingViewHolder) convertView.getTag();
		}
		SettingItem item = getSetting(position);
		holder.title.setText(item.title);
		// An empty subtitle means none. The view is set back to VISIBLE otherwise, because a
		// recycled row may have been hidden.
		if (TextUtils.isEmpty(item.subtitle)) {
			holder.subtitle.setVisibility(View.GONE);
		} else {
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setText(item.subtitle);
		}
		return convertView;
	}
}
