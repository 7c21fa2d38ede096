/*
 * Caches the child views of one partner row in PartnerSectionAdapter, so they are looked up once
 * at inflate time and reused after recycling. The holder is stored in the row's tag and is rebound
 * on every getView.
 */
package com.evtetec.better.activity.partner.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class PartnerSectionItemViewHolder {

    /**
     * The section adapter that created this holder.
     */
    final PartnerSectionAdapter owner;
    LinearLayout container;
    SimpleDraweeView avatar;
    TextView nicknameText;
    ImageView sexIcon;
    TextView sameSchoolText;

    /**
     * dateText is filled by PartnerSectionAdapter with a single date or a date range.
     */
    TextView schoolText, flightText, dateText;
    TextView describeText;
    LinearLayout profileLayout;
    TextView chatButton;

    //more
    LinearLayout moreLayout;

    PartnerSectionItemViewHolder(PartnerSectionAdapter partnerSectionAdapter){
        this.owner = partnerSectionAdapter;
    }
}
