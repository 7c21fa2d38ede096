/*
 * Shows local image paths as a grid of square thumbnails, each with a check mark that reflects
 * selectedPaths. getView builds each row once and keeps it in views, then sets the check from
 * selectedPaths. The thumbnail comes from bitmaps, or PhotoHelper loads it with a
 * ThumbLoadCallback that stores the result back into bitmaps. Taps go through
 * ImgSelectClickListener to the ImageSelectListener, which decides what toggling does.
 */
package com.evtetec.better.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtetec.better.R;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.PhotoHelper;

import java.util.ArrayList;
import java.util.List;

public class ImgSelectAdapter extends BaseAdapter {

    Context context;
    List<String> paths;
    ImageSelectListener listener;
    PhotoHelper photoHelper;
    /**
     * One slot per path, sized when the adapter is built. ThumbLoadCallback fills a slot once its
     * image loads, so later getView calls skip PhotoHelper.
     */
    public Bitmap bitmaps[];
    /**
     * Row views indexed by position; positions not yet built hold null.
     */
    List<View> views;
    /**
     * Highest position built so far, or -1 before the first row.
     */
    private int lastPosition = -1;

    private int thumbSize;
    /**
     * May be null, which leaves every check mark unset.
     */
    private ArrayList<String> selectedPaths; // 被选中的照片路径

    public ImgSelectAdapter(Context context, List<String> paths, ImageSelectListener listener,
	    ArrayList<String> selectedImagePathsBack) {
	this.context = context;
	this.paths = paths;
	this.listener = listener;
	bitmaps = new Bitmap[paths.size()];
	photoHelper = new PhotoHelper(context);
	views = new ArrayList<View>();
	// Thumbnail side is a third of the screen width left after both paddings. For example, a 1080
	// px screen with 16 and 8 px paddings gives (1080 - 32 - 16) / 3 = 344.
	thumbSize = (int) ((AppUtils.getScreenWidth(context) - context.getResources().getDimension(
		R.dimen.padding_basic_size) * 2 - context.getResources().getDimension(R.dimen.padding_middle) * 2) / 3);
	this.selectedPaths = selectedImagePathsBack;
    }

    @Override
    public int getCount() {
	return paths.size();
    }

    @Override
    public Object getItem(int position) {
	return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	// 每个位置的视图只创建一次并缓存在 views 中，之后直接复用
	View v = null;
	ImgSelectViewHolder holder = null;
	// A cached row is reused only for positions up to lastPosition whose slot is not null.
	// convertView is ignored, so each position keeps its own row view.
	if (position <= lastPosition && views.get(position) != null) {
	    v = views.get(position);
	    holder = (ImgSelectViewHolder) v.getTag();
	} else {
	    lastPosition = Math.max(lastPosition, position);
	    v = LayoutInflater.from(context).inflate(R.layout.item_img_select, null);
	    holder = new ImgSelectViewHolder(this);
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbSize, thumbSize);
	    holder.thumb = (ImageView) v.findViewById(R.id.iv_item_fragment_img_select);
	    holder.thumb.setLayoutParams(params);
	    holder.checkView = (ImageView) v.findViewById(R.id.iv_item_fragment_img_select_check);
	    v.setTag(holder);
	    // Pads with nulls so set can reach position. For example, a first call at position 4 adds
	    // five entries, and 0 to 3 stay null until built.
	    while (views.size() <= position) {
		views.add(null);
	    }
	    views.set(position, v);
	}
	// The check state is refreshed from selectedPaths on every call, so changes to that list show
	// on the next redraw.
	if (selectedPaths != null && selectedPaths.contains(paths.get(position))) {
	    holder.checkView.setImageResource(R.drawable.chk_img_true);
	    // The Boolean tag records the current state, and the listener receives this view as
	    // checkView.
	    holder.checkView.setTag(true);
	} else {
	    holder.checkView.setImageResource(R.drawable.chk_img_false);
	    holder.checkView.setTag(false);
	}

	if (bitmaps[position] == null) {
	    // The callback carries the position so the loaded bitmap lands in the right slot.
	    photoHelper.loadImageInto(holder.thumb, new ThumbLoadCallback(this, position), paths.get(position));
	} else {
	    holder.thumb.setImageBitmap(bitmaps[position]);
	}
	// A new listener is attached on each call so it carries this position and check view.
	v.setOnClickListener(new ImgSelectClickListener(this, position, holder.checkView));
	return v;
    }
}
