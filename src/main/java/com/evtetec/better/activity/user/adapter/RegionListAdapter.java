/*
 * Shows a list of regions, each row with the region's area value and a triangle icon that is
 * visible only when the region has children. The adapter keeps the caller's own list object, so
 * later changes to it appear after notifyDataSetChanged.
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
import com.evtetec.better.model.Region;

import java.util.List;

/**
 * 地区列表适配器
 */
public class RegionListAdapter extends BaseAdapter {
	
	private List<Region> regions;
	private Context context;
	public RegionListAdapter(Context context,List<Region> regions){
		this.context=context;
		this.regions=regions;
	}
	@Override
	public int getCount() {
		return regions.size();
	}

	@Override
	public  final Object getItem(int position) {
		return regions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// A fresh row is inflated on every call and the passed-in view is not reused; both icon
		// states are still set explicitly below.
		view = LayoutInflater.from(context).inflate(R.layout.item_select_region,null);
		
		//地区
		TextView title_txtView=(TextView) view.findViewById(R.id.region_title);
		title_txtView.setText(regions.get(position).getAreaValue());
		if(regions.get(position).isHasChild()){
			ImageView ic_triangle_img=(ImageView) view.findViewById(R.id.ic_triangle);
			ic_triangle_img.setVisibility(View.VISIBLE);
		}else{
			ImageView ic_triangle_img=(ImageView) view.findViewById(R.id.ic_triangle);
			ic_triangle_img.setVisibility(View.INVISIBLE);
		}
		return view;

	}
}
