/*
 * Adapts a list of ImageBean to square thumbnail cells. getView inflates item_article_image for
 * each new view, treats its root as the SimpleDraweeView, sizes it to thumb_width on both sides,
 * and keeps the holder in the view tag. Every call then sets the image URI built by
 * AppUtils.getThumbnailUrl from the bean's url.
 */
package com.evtetec.better.adapter;

import com.evtetec.better.R;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.model.ImageBean;
import com.evtetec.better.utils.AppUtils;

import java.util.List;

public class ArticleImageAdapter extends BaseAdapter {

	private Context context;
	private List<ImageBean> images;

	public ArticleImageAdapter(Context context, List<ImageBean> images) {
		this.context = context;
		this.images = images;
	}

	public ImageBean getImage(int position) {
		return images.get(position);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return getImage(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticleImageViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_article_image, null, false);
			holder = new ArticleImageViewHolder(this);
			holder.image = (SimpleDraweeView) convertView;
			// getDimension returns pixels as a float, and the cast truncates; for example, 80.5
			// becomes 80.
			int size=(int)context.getResources().getDimension(R.dimen.thumb_width);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(size, size);
			holder.image.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ArticleImageViewHolder) convertView.getTag();
		}
		// The URI is set on every call, so a recycled view shows the image for its new position.
		holder.image.setImageURI(Uri.parse(AppUtils.getThumbnailUrl(context,
				false, getImage(position).getUrl())));
		return convertView;
	}
}
