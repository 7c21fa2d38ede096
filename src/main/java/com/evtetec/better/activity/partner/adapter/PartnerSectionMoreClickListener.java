/*
 * Handles the "more" link under a section in PartnerSectionAdapter. It opens MorePartnerActivity
 * with the section's type as "type", its name as "title" and the adapter's current viewer profile
 * as "partnerInfo". It then logs "partner_result_more". Because putParcelable is used, PartnerInfo
 * has to be Parcelable.
 */
package com.evtetec.better.activity.partner.adapter;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.partner.MorePartnerActivity;
import com.evtetec.better.model.PartnerItem;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class PartnerSectionMoreClickListener implements View.OnClickListener {

    final PartnerSectionAdapter owner;
    /**
     * The section's last item, which carries that section's sectionType and sectionName.
     */
    final PartnerItem item;

    PartnerSectionMoreClickListener(PartnerSectionAdapter partnerSectionAdapter, PartnerItem item) {
        this.owner = partnerSectionAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", item.sectionType);
        bundle.putString("title", item.sectionName);
        // Reads currentInfo at tap time, so this passes whatever profile was set last, possibly
        // null if setCurrentInfo was never called.
        bundle.putParcelable("partnerInfo", owner.currentInfo);
        AppUtils.startActivityWithBundle(owner.context,  MorePartnerActivity.class, bundle);
        MobclickAgent.onEvent(owner.context, "partner_result_more");
    }
}
