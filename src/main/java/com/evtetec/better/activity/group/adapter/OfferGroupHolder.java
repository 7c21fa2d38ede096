/*
 * Holds the view references that OfferGroupAdapter assigns right after inflating an
 * item_offer_group row, plus a reference back to that adapter. The view fields stay null until
 * getView sets them.
 */
package com.evtetec.better.activity.group.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class OfferGroupHolder{
	final OfferGroupAdapter outerAdapter;

	SimpleDraweeView imageView;
	TextView nameText;
	TextView countText;
	Button actionButton;

	OfferGroupHolder(OfferGroupAdapter parent) {
		outerAdapter = parent;
	}
}
