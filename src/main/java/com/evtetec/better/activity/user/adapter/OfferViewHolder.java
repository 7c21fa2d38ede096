/*
 * Caches an offer row's status, time and warning icon views for the recycled rows of OfferAdapter.
 */
package com.evtetec.better.activity.user.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OfferViewHolder {
    final OfferAdapter adapter;
    TextView status;
    TextView time;
    ImageView warningIcon;
    
    OfferViewHolder(OfferAdapter adapter) {
        this.adapter = adapter;
    }
}
