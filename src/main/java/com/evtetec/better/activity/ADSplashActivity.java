/*
 * Shows a full-screen splash ad for five seconds, then leaves for another screen chosen from the
 * launch intent. onCreate posts splashRunnable on the handler with a 5000 ms delay. The skip and
 * go buttons remove that post first, so only one route runs. routeToTarget reads the extra_target
 * int or, for better: URIs, the path and id query parameter; it starts the matching activity and
 * finishes. The go button instead picks a partner screen from the cached "partner" entry, its
 * chk_flag and its flight number, then finishes.
 */
package com.evtetec.better.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.activity.group.GroupDetailActivity;
import com.evtetec.better.activity.group.InviteJoinGroupActivity;
import com.evtetec.better.activity.msg.AssistantChannelActivity;
import com.evtetec.better.activity.msg.AssistantGroupActivity;
import com.evtetec.better.activity.msg.AssistantSystemActivity;
import com.evtetec.better.activity.partner.PartnerHasFlightActivity;
import com.evtetec.better.activity.partner.PartnerHomeActivity;
import com.evtetec.better.activity.partner.PartnerNotFlightActivity;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.PartnerIfHasInfo;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import data.cache.store.CacheManager;

public class ADSplashActivity extends BaseActivity {

    /**
     * Used only by the go button to look up the "partner" entry. It is assigned in onCreate, and
     * onClick reads it without a null check.
     */
    private CacheManager cacheManager;
    /**
     * A single instance reused as the parcelable payload for the partner screens; fillPartnerInfo
     * overwrites its fields before each use.
     */
    private PartnerInfo partnerInfo = new PartnerInfo();

    /**
     * Posted with a 5000 ms delay in onCreate. Both buttons remove it so it does not run after
     * they have already routed.
     */
    Runnable splashRunnable = new ADSplashRunnable(this);
    private int target;

    /*
     * 根据启动参数跳转到目标页面，然后结束自身
     */
    final void routeToTarget() {
        // A missing extra_target reads as 0 and falls to the default branch, which handles deep
        // links or opens MainActivity.
        target = getIntent().getIntExtra("extra_target", 0);
        // Values 1, 2, 9 and 3 open assistant screens directly; 2 and 9 share the channel screen.
        switch (target) {
        case 1:
            AppUtils.startActivity(this, AssistantSystemActivity.class);
            break;
        case 2:
        case 9:
            AppUtils.startActivity(this, AssistantChannelActivity.class);
            break;
        case 3:
            AppUtils.startActivity(this, AssistantGroupActivity.class);
            break;
        default:
            // Only intents with scheme better are parsed as links. A launch without that scheme
            // goes straight to MainActivity.
            if ("better".equals(getIntent().getScheme())) {
                Uri uri = getIntent().getData();
                // With scheme better but a null URI or a host other than deeplink.example, no
                // activity is started here, and the activity still finishes.
                if (uri != null && "deeplink.example".equals(uri.getHost())) {
                    Logger.logInfo("--->query:" + uri.getQuery() + ",host:" + uri.getHost() + ",path:"
                            + uri.getPath() + ",id:" + uri.getQueryParameter("id"));
                    // Each path branch also needs a non-null id query parameter. A known path
                    // without an id falls to the last else and opens MainActivity.
                    if ("/article".equals(uri.getPath()) && uri.getQueryParameter("id") != null) {
                        String id = uri.getQueryParameter("id");
                        id = id.replace(":///", "");// 如果带了///,需要去除,以下同理
                        Bundle bundle = new Bundle();
                        bundle.putInt("mode", 2);
                        bundle.putString("article_id", id);
                        bundle.putBoolean("extra_from_push", true);
                        AppUtils.startActivityWithBundle(this, ArticleDetailActivity.class, bundle);
                    } else if ("/group".equals(uri.getPath()) && uri.getQueryParameter("id") != null) {
                        String id = uri.getQueryParameter("id");
                        id = id.replace(":///", "");
                        Bundle bundle = new Bundle();
                        bundle.putString("group_id", id);
                        bundle.putBoolean("extra_from_push", true);
                        AppUtils.startActivityWithBundle(this, GroupDetailActivity.class, bundle);
                    } else if ("/invite_group".equals(uri.getPath()) && uri.getQueryParameter("id") != null) {
                        String id = uri.getQueryParameter("id");
                        id = id.replace(":///", "");
                        Bundle bundle = new Bundle();
                        bundle.putString("group_id", id);
                        bundle.putBoolean("extra_from_push", true);
                        AppUtils.startActivityWithBundle(this, InviteJoinGroupActivity.class, bundle);
                    } else {
                        AppUtils.startActivity(this, MainActivity.class);
                    }
                }
            } else {
                AppUtils.startActivity(this, MainActivity.class);
            }
            break;
        }
        // Runs after every branch, so the splash is finished once routing has started something or
        // nothing.
        finish();
    }

    /**
     * Copies the content part of a PartnerIfHasInfo into partnerInfo, turning the school and city
     * ids into strings with String.valueOf. In this file it is called only when chk_flag is 1.
     */
    private void fillPartnerInfo(PartnerIfHasInfo result) {
        partnerInfo.setSchoolId(String.valueOf(result.getContent().getSchool_id()));
        partnerInfo.setSchoolName(result.getContent().getSchool_name());
        partnerInfo.setFlightNo((result.getContent().getFlight_no()));
        partnerInfo.setStartDate(result.getContent().getStart_date());
        partnerInfo.setEndDate(result.getContent().getEnd_date());
        partnerInfo.setStartCityId(String.valueOf(result.getContent().getStart_city_id()));
        partnerInfo.setEndCityId(String.valueOf(result.getContent().getEnd_city_id()));
        partnerInfo.setStartCityName((result.getContent().getStart_city_name()));
        partnerInfo.setEndCityName((result.getContent().getEnd_city_name()));
        partnerInfo.setMydescribe((result.getContent().getMydescribe()));
    }

    /**
     * This handler is bound to both buttons by ViewUtils.inject in onCreate, not by
     * setOnClickListener.
     */
    @OnClick({ R.id.skip_button, R.id.go_button })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.skip_button:
            getHandler().removeCallbacks(splashRunnable);
            routeToTarget();
            MobclickAgent.onEvent(this, "ad_skip");
            break;
        case R.id.go_button:
            getHandler().removeCallbacks(splashRunnable);
            // Marks the partner feature as entered before routing, whichever partner screen then
            // opens.
            AppPreferences.getInstance(this).setHasEnterPartnerNew(true);
            // A non-null partner entry with chk_flag 1 picks the flight or no-flight screen,
            // depending on whether flight_no is empty. Any other flag, or no entry, opens
            // PartnerHomeActivity with submittag.
            if (cacheManager.d("partner") != null) {
                PartnerIfHasInfo result = (PartnerIfHasInfo) cacheManager.d("partner");
                if (result.getChk_flag() == 1) {
                    if (!TextUtils.isEmpty(result.getContent().getFlight_no())) { // 有航班
                        fillPartnerInfo(result);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("partnerinfo", partnerInfo);
                        bundle.putBoolean("extra_from_splash", true);
                        AppUtils.startActivityWithBundle(this, PartnerHasFlightActivity.class, bundle);
                    } else {
                        fillPartnerInfo(result);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("partnerinfo", partnerInfo);
                        bundle.putBoolean("extra_from_splash", true);
                        AppUtils.startActivityWithBundle(this, PartnerNotFlightActivity.class, bundle);
                    }
                } else {
                    // Same PartnerHomeActivity launch as in the branch where no partner entry is
                    // found.
                    Bundle bundle = new Bundle();
                    bundle.putString("submittag", "submittag");
                    bundle.putBoolean("extra_from_splash", true);
                    AppUtils.startActivityForResultWithBundle(this, PartnerHomeActivity.class, bundle,
                            269);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("submittag", "submittag");
                bundle.putBoolean("extra_from_splash", true);
                AppUtils.startActivityForResultWithBundle(this, PartnerHomeActivity.class, bundle,
                        269);
            }
            MobclickAgent.onEvent(this, "ad_go");
            // Unlike the skip path, this finishes without calling routeToTarget, so extra_target
            // and deep links are ignored when go is pressed.
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 让该Activity不存在状态栏
        setContentView(R.layout.activity_ad_splash);
        // Must follow setContentView so the annotated button views exist when the @OnClick handler
        // is bound.
        ViewUtils.inject(this);
        // Starts the 5000 ms countdown; if neither button is pressed, splashRunnable runs when it
        // ends.
        getHandler().postDelayed(splashRunnable, 5000);

        cacheManager = CacheManager.a(this);

    }
}
