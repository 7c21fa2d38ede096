/*
 * Handles the home page login-type dialog, which closes for every position. Position 0 saves user
 * type "3" and starts Sina Weibo authorization. Position 1 saves type "4" and opens LoginActivity
 * for a result with request code 257.
 */
package com.evtetec.better.activity.user;

import android.view.View;
import android.widget.AdapterView;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.OnDialogItemClickListener;
import com.umeng.analytics.MobclickAgent;

class HomeLoginTypeListener implements OnDialogItemClickListener {
    final HomePageActivity activity;

    HomeLoginTypeListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        activity.listDialog.dismiss();

        switch (position) {
        case 0:
            // The stored user type is read later by UserDataConfirmListener to decide which
            // third-party fields go into registration.
            AppPreferences.getInstance(activity).setUserType("3");
            activity.authorize(new SinaWeibo(activity));
            AppConfig2.currentUser.cleanall();
            MobclickAgent.onEvent(activity, "weibo_reg");
            break;

        case 1:
            AppPreferences.getInstance(activity).setUserType("4");
            AppUtils.startActivityForResult2(activity, LoginActivity.class,
                    257);
            MobclickAgent.onEvent(activity, "phone_login");
            break;
        }
    }
}
