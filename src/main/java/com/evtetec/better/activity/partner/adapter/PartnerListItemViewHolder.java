/*
 * Caches the child views of one item_partner_list_more row, so PartnerListAdapter looks them up
 * once at inflate time and reuses them whenever the row is recycled. The holder is stored in the
 * row's tag.
 */
package com.evtetec.better.activity.partner.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class PartnerListItemViewHolder {

    /**
     * The adapter that created this holder.
     */
    final PartnerListAdapter owner;
    LinearLayout container;
    SimpleDraweeView avatar;
    TextView nicknameText;
    ImageView sexIcon;
    TextView sameSchoolText;

    /**
     * dateText is looked up but PartnerListAdapter never fills it.
     */
    TextView schoolText, flightText, dateText;
    TextView describeText;
    LinearLayout profileLayout;
    TextView chatButton;

    //more
    LinearLayout moreLayout;

    PartnerListItemViewHolder(PartnerListAdapter partnerListAdapter){
        this.owner = partnerListAdapter;
    }
}
