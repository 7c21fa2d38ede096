/*
 * Lists OfferGroup entries in item_offer_group rows and caches each row's views in an
 * OfferGroupHolder stored as the view tag. replaceOffers and removeOffer change the caller's list
 * in place and then notify the list. getView shows the name, a thumbnail, the member count and a
 * button label chosen by hasGroupFlag.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.model.OfferGroup;
import com.evtetec.better.utils.AppUtils;

import java.util.List;

public class OfferGroupAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<OfferGroup> offers;
	private int imageSize;

	public OfferGroupAdapter(Context context, List<OfferGroup> offers) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.offers = offers;
		imageSize = (int) this.context.getResources().getDimension(R.dimen.conversation_list_avatar_size);
	}

	public OfferGroup getOffer(int position){
		return offers.get(position);
	}

	/**
	 * The list is cleared before copying, so the argument must not be the offers list itself.
	 */
	public void replaceOffers(List<OfferGroup> list){
		offers.clear();
		offers.addAll(list);
		notifyDataSetChanged();
	}

	public void removeOffer(int position) {
		// remove(int) removes by index, and an out-of-range position throws
		// IndexOutOfBoundsException before any notify.
		offers.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// getCount treats a null list as empty, but getOffer, replaceOffers and removeOffer would
		// throw on one.
		return offers == null ? 0 : offers.size();
	}

	@Override
	public Object getItem(int position) {
		return getOffer(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		OfferGroupHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.item_offer_group, null);
			// Views are looked up once, when the row is inflated, and later calls read them back
			// from the tag.
			holder = new OfferGroupHolder(this);
			holder.nameText = (TextView) v.findViewById(R.id.txt_group_name);
			holder.actionButton = (Button) v.findViewById(R.id.btn_head);
			holder.imageView = (SimpleDraweeView) v.findViewById(R.id.img_group);
			holder.countText = (TextView) v.findViewById(R.id.txt_group_members);
			v.setTag(holder);
		} else {
			holder = (OfferGroupHolder) v.getTag();
		}

		OfferGroup offer = getOffer(position);
		
		holder.nameText.setText(offer.getGroupName());
		// Clearing the image stops a recycled row from showing the previous offer's picture.
		if (TextUtils.isEmpty(offer.getGroupPic())) {
			holder.imageView.setImageURI(null);
		} else {
			holder.imageView.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl(false, offer.getGroupPic(), imageSize, imageSize)));
		}
		holder.countText.setText(context.getString(R.string.group_participants, offer.getpNum()));
		// A hasGroupFlag of 1 labels the button 加入, and any other value labels it 申请建群.
		holder.actionButton.setText(offer.getHasGroupFlag() == 1 ? "加入" : "申请建群");

		return v;
	}
}
