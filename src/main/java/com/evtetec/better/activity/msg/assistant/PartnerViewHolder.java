/*
 * Holds the title, content, image, status, time and drawee views of one partner row, plus the
 * PartnerActivity it was built for.
 */
package com.evtetec.better.activity.msg.assistant;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class PartnerViewHolder {
		TextView titleView;
		TextView contentView;
		ImageView imageView;
		TextView statusView;
		TextView timeView;
		SimpleDraweeView draweeView;
		final PartnerActivity partnerActivity;
		PartnerViewHolder(PartnerActivity partnerActivity){
			this.partnerActivity = partnerActivity;
		}
	}
