/*
 * Lists TimeLine entries as rows showing a time and a verification status, for
 * UploadOfferActivity. The adapter holds the list passed to the constructor as it is, so the
 * caller changes that list and calls notifyDataSetChanged itself. Failed entries show a warning
 * icon, and its OfferReasonClickListener opens a dialog with the reason.
 */
package com.evtetec.better.activity.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.user.UploadOfferActivity;
import com.evtetec.better.model.TimeLine;

import java.util.List;

public class OfferAdapter extends BaseAdapter {
    /**
     * Package-visible so that OfferReasonClickListener can use it as the dialog context.
     */
    UploadOfferActivity activity;
    private LayoutInflater inflater;
    private List<TimeLine> offers;

    public OfferAdapter(UploadOfferActivity activity, List<TimeLine> offers) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.offers = offers;
    }

    public TimeLine getOffer(int position) {
        return offers.get(position);
    }

    @Override
    public int getCount() {
        return null == offers ? 0 : offers.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        OfferViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.activity_offer_item, null);
            viewHolder = new OfferViewHolder(this);
            viewHolder.warningIcon = (ImageView) convertView.findViewById(R.id.warning);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OfferViewHolder) convertView.getTag();
        }

        final TimeLine offer = getOffer(position);
        // The creation time is shown as the raw string from TimeLine.
        viewHolder.time.setText(offer.getCreateTime());

        // Status 1 shows that verification passed and status 2 that it was submitted; both hide
        // the warning icon with INVISIBLE, which keeps its space.
        if (offer.getStatus() == 1) {
            viewHolder.status.setText("验证通过");
            viewHolder.warningIcon.setVisibility(View.INVISIBLE);
        } else if (offer.getStatus() == 2) {
            viewHolder.status.setText("提交验证");
            viewHolder.warningIcon.setVisibility(View.INVISIBLE);
        } else {
            // Any other status counts as failed, so the icon is shown and given a listener bound
            // to this offer, which replaces any listener set on a recycled row.
            viewHolder.warningIcon.setVisibility(View.VISIBLE);
            viewHolder.status.setText("验证不通过");
            viewHolder.warningIcon.setOnClickListener(new OfferReasonClickListener(this, offer));
        }

        return convertView;
    }
}
