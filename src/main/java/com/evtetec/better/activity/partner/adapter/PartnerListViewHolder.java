/*
 * Holds references to the child views of one partner row, so the views are found once and reused
 * when the row is recycled. It has the same fields as PartnerListItemViewHolder, but its owner is
 * a PartnerAdapter.
 */
package com.evtetec.better.activity.partner.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class PartnerListViewHolder{
    /**
     * The PartnerAdapter passed in when the holder is created.
     */
    final PartnerAdapter owner;
    LinearLayout container;
    SimpleDraweeView avatar;
    TextView nicknameText;
    ImageView sexIcon;
    TextView sameSchoolText;

    TextView schoolText, flightText, dateText;
    TextView describeText;
    LinearLayout profileLayout;
    TextView chatButton;

    //more
    LinearLayout moreLayout;
    PartnerListViewHolder(PartnerAdapter partnerAdapter){
        this.owner = partnerAdapter;
    }
}
