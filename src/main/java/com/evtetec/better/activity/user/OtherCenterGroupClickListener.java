/*
 * Opens GroupDetailActivity for a group tapped in OtherCenterActivity's group list, passing the
 * group's id as a string under group_id and its name under name, then records an analytics event.
 */
package com.evtetec.better.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.evtetec.better.activity.group.GroupDetailActivity;
import com.evtetec.better.model.GroupListDetil;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class OtherCenterGroupClickListener implements OnItemClickListener {
    final OtherCenterActivity activity;

    OtherCenterGroupClickListener(OtherCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Bundle bundle = new Bundle();
        // The lookup uses the row id cast from long to int, not the position, so getGroup receives
        // whatever id the adapter reported for that row.
        GroupListDetil group = activity.groupAdapter
                .getGroup((int) id);
        bundle.putString("group_id", String.valueOf(group.getId()));
        bundle.putString("name", group.getName());
        AppUtils.startActivityWithBundle(activity, GroupDetailActivity.class,
                bundle);
        MobclickAgent.onEvent(activity, "ta_grp_item_click");
    }
}
