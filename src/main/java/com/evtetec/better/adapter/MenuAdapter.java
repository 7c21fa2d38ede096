/*
 * Shows a side menu of three fixed entries, each with an icon, title, optional subtitle and a
 * "new" badge. The entries live in a static list shared by all instances and are filled only by
 * the first constructor to find it empty, so their titles come from that first context. Badges
 * read preferences on every bind, so a redraw after they change updates them.
 */
package com.evtetec.better.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.manager.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Static and shared, so entries built once survive for later adapters; the size check in the
	 * constructor stops them being added twice.
	 */
	private static List<MenuItem2> menuItems = new ArrayList<MenuItem2>();

	public MenuAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		if (menuItems.isEmpty()){
			// Subtitles are all empty, so getView hides every subtitle view.
			menuItems.add(new MenuItem2(this, R.drawable.ic_map, this.context.getString(R.string.menu_item_map), ""));
			menuItems.add(new MenuItem2(this, R.drawable.ic_gift, this.context.getString(R.string.menu_item_near_star), ""));
			menuItems.add(new MenuItem2(this, R.drawable.ic_bag, this.context.getString(R.string.menu_item_star_mall), ""));
		}
	}

	public MenuItem2 getMenuItem(int position){
		return menuItems.get(position);
	}

	@Override
	public int getCount() {
		return menuItems == null ? 0 : menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getMenuItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.menu_item, null);
			holder = new MenuViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			holder.badge = (ImageView) convertView.findViewById(R.id.new_badge);
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}

		MenuItem2 menuItem = getMenuItem(position);
		holder.icon.setImageResource(menuItem.iconRes);
		holder.title.setText(menuItem.title);
		if (TextUtils.isEmpty(menuItem.subtitle)){
			holder.subtitle.setVisibility(View.GONE);
		} else {
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setText(menuItem.subtitle);
		}
		// Position 1 shows the badge until the partner page has been entered, position 2 until the
		// mall has been entered; position 0 never shows it.
		if (position == 1){
			if(AppPreferences.getInstance(context).hasEnterPartnerNew()){
				holder.badge.setVisibility(View.GONE);
			} else {
				holder.badge.setVisibility(View.VISIBLE);
			}
		} else if(position == 2){
			if(AppPreferences.getInstance(context).isHasEnterMall()){
				holder.badge.setVisibility(View.GONE);
			} else {
				holder.badge.setVisibility(View.VISIBLE);
			}
		} else {
			holder.badge.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
