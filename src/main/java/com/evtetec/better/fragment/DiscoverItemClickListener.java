/*
 * Maps discover menu rows by position to their actions: row 0 runs the offer check, row 1 opens a
 * partner screen, and row 2 opens the overseas mall in the built-in browser. Every other position
 * does nothing. Each handled row logs its own analytics event.
 */
package com.evtetec.better.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.R;
import com.evtetec.better.activity.BuiltinBrowserActivity;
import com.evtetec.better.activity.partner.PartnerHasFlightActivity;
import com.evtetec.better.activity.partner.PartnerHomeActivity;
import com.evtetec.better.activity.partner.PartnerNotFlightActivity;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.PartnerIfHasInfo;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class DiscoverItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final DiscoverFragment fragment;

    DiscoverItemClickListener(DiscoverFragment discoverfragment)
    {
        fragment = discoverfragment;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        switch (position) {
        // The default case comes first: any position outside 0 to 2 falls here and does nothing.
        default:
            break;
        case 0:
            fragment.checkOffer();
            MobclickAgent.onEvent(fragment.getActivity(), "discover_list_group");
            break;
        case 1:
            // Marks the partner entry as visited, then redraws the menu so it reflects that flag.
            AppPreferences.getInstance(fragment.getActivity()).setHasEnterPartnerNew(true);
            fragment.menuAdapter.notifyDataSetChanged();
            // A partner reply cached by DiscoverFragment.handleResponse lets this tap skip the
            // network; the same chk_flag and flight-number rules then pick the screen.
            if (fragment.cacheManager.getAsObject("partner") != null) {
                PartnerIfHasInfo iniiinfo = (PartnerIfHasInfo) fragment.cacheManager.getAsObject("partner");
                if (iniiinfo.getChk_flag() == 1) {
                    fragment.fillPartnerInfo(iniiinfo);
                    if (!TextUtils.isEmpty(iniiinfo.getContent().getFlight_no())) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("partnerinfo", fragment.partnerInfo);
                        AppUtils.startActivityWithBundle(fragment.getActivity(), PartnerHasFlightActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("partnerinfo", fragment.partnerInfo);
                        AppUtils.startActivityWithBundle(fragment.getActivity(), PartnerNotFlightActivity.class, bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("submittag", "submittag");
                    // On this path PartnerHomeActivity is started for a result, with request code
                    // 269.
                    AppUtils.startActivityForResultWithBundle(fragment.getActivity(), PartnerHomeActivity.class, bundle, 269);
                }
            } 
            else {
                // No cached reply yet: the server is asked, and DiscoverFragment routes the
                // answer.
                fragment.checkPartner();
            }
            MobclickAgent.onEvent(fragment.getActivity(), "discover_list_partner");
            break;
        case 2:
            // The mall-visited flag is also read by DiscoverFragment.refreshMenu.
            AppPreferences.getInstance(fragment.getActivity()).setHasEnterMall(true);
            fragment.menuAdapter.notifyDataSetChanged();
            Bundle data = new Bundle();
            // The browser receives the page heading and address as the title and uri extras.
            data.putString("title", fragment.getString(R.string.menu_overseas_mall));
            data.putString("uri", "http://mall.overseas-shop.example/fang/index.html?channel=better");
            AppUtils.startActivityWithBundle(fragment.getActivity(), BuiltinBrowserActivity.class, data);
            MobclickAgent.onEvent(fragment.getActivity(), "discover_overseas_mall");
            break;
        }
    }

}
