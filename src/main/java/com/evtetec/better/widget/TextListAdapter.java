/*
 * Feeds the action sheet's list. Each item becomes an item_list_text row that shows a String item
 * as is, or an Integer item read as a string resource id.
 */
package com.evtetec.better.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtetec.better.R;

class TextListAdapter extends BaseAdapter {
	final ActionSheetDialog dialog;
	private Context context;
	private Object[] items;

	public TextListAdapter(ActionSheetDialog dialog, Context context,
			Object[] items) {
		super();

		this.dialog = dialog;
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		// A null item array yields an empty list.
		return items == null ? 0 : items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;

		// The row's TextView itself is stored as the tag, so recycled rows skip the lookup.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_text, null);
			textView = (TextView) convertView.findViewById(R.id.item_view);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}

		Object item = getItem(position);
		if (item instanceof String) {
			textView.setText((String) item);
		} else if (item instanceof Integer) {
			// Unboxing selects setText(int), so the number is looked up as a string resource
			// rather than printed.
			textView.setText((Integer) item);
		}

		return convertView;
	}
}
