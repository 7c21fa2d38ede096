/*
 * Feeds the action sheet's grid. Each item becomes an item_grid_icon_text cell: an Integer item is
 * shown as an image alone, and an IconText item as an image with a caption.
 */
package com.evtetec.better.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.better.R;

class IconGridAdapter extends BaseAdapter {
	final ActionSheetDialog dialog;
	private Context context;
	private Object[] items;

	public IconGridAdapter(ActionSheetDialog dialog, Context context, Object[] items) {
		super();

		this.dialog = dialog;
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		// A null item array shows an empty grid instead of failing.
		return items == null ? 0 : items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;

		// A new cell is inflated and its views are cached in a holder stored as the tag; a
		// recycled cell reuses that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_icon_text, null);
			holder = new GridViewHolder(this);

			holder.icon = (ImageView) convertView.findViewById(R.id.item_view);
			holder.label = (TextView) convertView.findViewById(R.id.text_view);

			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		Object item = getItem(position);
		// Each branch sets the label's visibility itself, because a recycled cell may still carry
		// the other branch's state. An item of any other type leaves the cell as it was last
		// drawn.
		if (item instanceof Integer) {
			holder.icon.setImageResource((Integer) getItem(position));
			holder.label.setVisibility(TextView.GONE);
		} else if (item instanceof IconText) {
			IconText iconText = (IconText) item;
			holder.icon.setImageResource(iconText.icon);
			holder.label.setVisibility(TextView.VISIBLE);
			// text is an Integer, so unboxing selects setText(int), and the value is resolved as a
			// string resource id.
			holder.label.setText(iconText.text);
		}

		return convertView;
	}
}
