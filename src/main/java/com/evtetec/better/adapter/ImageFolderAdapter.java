/*
 * Lists image folders, each a map with an image path, a file count and a folder name under the
 * keys below. Row views are kept by position in views and thumbnails by position in bitmaps;
 * PhotoHelper loads a missing thumbnail and FolderImageCallback writes it into bitmaps. bitmaps is
 * sized from the folder count at construction, so the folder list must not grow afterwards.
 */
package com.evtetec.better.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.utils.PhotoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageFolderAdapter extends BaseAdapter {

	Context context;
	List<HashMap<String, String>> folders;
	List<View> views;
	Bitmap[] bitmaps;
	String pathKey = "imgpath";
	String countKey = "filecount";
	String nameKey = "filename";

	PhotoHelper imageLoader;
	/**
	 * Highest position inflated so far; positions above it have no entry in views yet.
	 */
	private int lastPosition = -1;

	public ImageFolderAdapter(Context context, List<HashMap<String, String>> folders) {
		this.context = context;
		this.folders = folders;
		this.bitmaps = new Bitmap[folders.size()];
		this.imageLoader = new PhotoHelper(context);
		this.views = new ArrayList<View>();
	}

	@Override
	public int getCount() {
		return this.folders.size();
	}

	@Override
	public Object getItem(int position) {
		return this.folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderViewHolder holder = null;
		View view = null;
		// When position exceeds lastPosition, the && short-circuits and views.get is skipped,
		// which matters because views may still be shorter than position. For example, after
		// position 0, binding 3 pads views to size 4 with nulls; a later bind of 2 finds null
		// there and inflates.
		if ((position != lastPosition && position > lastPosition) || views.get(position) == null) {
			holder = new FolderViewHolder(this);
			view = LayoutInflater.from(this.context).inflate(R.layout.folder_item, null);
			holder.image = (ImageView) view.findViewById(R.id.folder_image);
			holder.name = (TextView) view.findViewById(R.id.folder_name);
			holder.count = (TextView) view.findViewById(R.id.folder_count);
			view.setTag(holder);
			while (views.size() <= position) {
				views.add(null);
			}
			views.set(position, view);
			lastPosition = Math.max(lastPosition, position);
		} else {
			// Stored row views are reused by position; convertView is never used.
			holder = (FolderViewHolder) this.views.get(position).getTag();
			view = this.views.get(position);
		}
		holder.name.setText(this.folders.get(position).get(nameKey));
		holder.count.setText(this.folders.get(position).get(countKey));
		// With no stored bitmap the load is started and shown by the callback; otherwise the
		// stored one is set at once.
		if (this.bitmaps[position] == null) {
			this.imageLoader.loadImageInto(holder.image, new FolderImageCallback(this, position), this.folders.get(position).get(pathKey));
		} else {
			holder.image.setImageBitmap(bitmaps[position]);
		}

		return view;
	}

}
