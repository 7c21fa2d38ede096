/*
 * Shows images in a grid whose cells are columnWidth wide, each with a height that keeps its
 * image's aspect ratio. Holders found once per cell are kept in the cell's tag. Pictures taller
 * than 3379 are loaded through an image request with resize options, so they are decoded down to
 * the cell size; others are loaded by URI.
 */
package com.evtetec.better.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evtetec.better.R;
import com.evtetec.better.model.ImageBean;

import java.util.List;

/**
 * 图片列表适配器
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private List<ImageBean> images;
	private int columnWidth;

	public ImageGridAdapter(Context context, List<ImageBean> images, int columnWidth){
		this.context = context;
		this.images = images;
		this.columnWidth = columnWidth;
	}

	public ImageBean getImage(int position){
		return this.images.get(position);
	}

	@Override
	public int getCount() {
		return this.images.size();
	}

	@Override
	public Object getItem(int position) {
		return getImage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageGridHolder holder = null;
		ImageBean image = getImage(position);
		// For example, a column of 360 and an image 1080 wide and 1920 high give 360 × 1920 / 1080
		// = 640.
		int height = this.columnWidth * image.getHeight() / image.getWidth();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.image_grid_item, null);
			holder = new ImageGridHolder(this);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(this.columnWidth, height);
			holder.image.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ImageGridHolder) convertView.getTag();
			// Layout params are set again on reuse, since the new image may need a different
			// height.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(this.columnWidth, height);
			holder.image.setLayoutParams(lp);
		}

		Uri uri = Uri.parse(image.getUrl());
		if (image.getHeight() > 3379){
			ImageRequest request = ImageRequestBuilder
					.newBuilderWithSource(uri)
					.setResizeOptions(new ResizeOptions(this.columnWidth, height))
					.build();
			// Passing the old controller lets the view reuse it for the new request.
			PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
					.setOldController(holder.image.getController())
					.setImageRequest(request)
					.build();
			holder.image.setController(controller);
		} else {
			holder.image.setImageURI(uri);
		}

		return convertView;
	}
	
}
