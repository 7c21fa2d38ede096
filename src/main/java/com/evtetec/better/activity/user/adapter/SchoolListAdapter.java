/*
 * Shows schools from a list of string maps, reading the name from the "school_name" key. The icon
 * is made visible only when "isclip" is "1". Each call inflates a new row, so icon visibility
 * never carries over from another school.
 */
package com.evtetec.better.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.better.R;

import java.util.HashMap;
import java.util.List;

/**
 * 学校列表适配器
 */
public class SchoolListAdapter extends BaseAdapter {

	private List<HashMap<String, String>> items;
	private Context context;

	public SchoolListAdapter(Context context,
			List<HashMap<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		view = LayoutInflater.from(context).inflate(
				R.layout.common_line_select_item, null);
		// 学校名称
		TextView title_txtView = (TextView) view
				.findViewById(R.id.select_item_title);
		title_txtView.setText(items.get(position).get("school_name"));
		// Each map must contain an "isclip" entry; only the exact string "1" shows the icon.
		if (items.get(position).get("isclip").equals("1")) {
			ImageView school_iscertify = (ImageView) view
					.findViewById(R.id.select_item_icon);
			school_iscertify.setVisibility(View.VISIBLE);
		}

		return view;

	}
}
