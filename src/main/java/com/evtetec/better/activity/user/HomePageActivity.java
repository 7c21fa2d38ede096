/*
 * Landing screen that sends a user to phone registration, partner-account login, an action sheet
 * of other options, or WeChat sign-in through ShareSDK. The WeChat path either reuses a valid
 * cached platform session or asks ShareSDK for the user's info. ShareSDK callbacks are turned into
 * message codes and posted through UIHandler to handleMessage, where the toasts and the
 * check-third-party POST run. That request's reply reaches handleResponse, which either stores
 * credentials and opens MainActivity or starts ThirdWelcomeActivity with request code 256. The
 * field thirdPartyUserId is shared state between notifyThirdPartyLogin and the MSG_LOGIN branch,
 * so it must be set before that message is handled.
 */
package com.evtetec.better.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.wechat.friends.Wechat;

import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.MemberRequest;
import com.evtetec.better.channel.PushRequest;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;
import com.evtetec.better.widget.DrawableCenterTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class HomePageActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener {
    /**
     * Message codes posted to this activity through UIHandler and dispatched in handleMessage;
     * they only need to be distinct.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    ActionSheetDialog listDialog;
    /**
     * Written by notifyThirdPartyLogin and read when MSG_LOGIN is handled, where it becomes
     * third_party_uid.
     */
    private String thirdPartyUserId;
    private TextView phoneRegButton;
    private DrawableCenterTextView optionsButton;
    private DrawableCenterTextView wechatRegButton;
    private DrawableCenterTextView offerRegButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home_page);
        initViews();
        loadData();
    }

    /**
     * Starts a version check as soon as the views are bound; the result goes to
     * HomeVersionCheckCallback, which is given this activity.
     */
    private void loadData() {
        MemberRequest.getInstance((Context) this).checkVersion(new HomeVersionCheckCallback(this));
    }

    /**
     * If ShareSDK already holds a valid session with a non-empty user id, login goes ahead without
     * any platform UI: a user-id-found toast is shown and MSG_LOGIN is posted. Otherwise this
     * activity becomes the listener and showUser(null) requests the profile, which ends in
     * onComplete, onError or onCancel.
     */
    void authorize(Platform plat) {
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                notifyThirdPartyLogin(plat.getName(), userId, null);
                return;
            }
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }


    /**
     * The data map is not read; only the user id is kept, and the platform name travels in msg.obj
     * so handleMessage can put it into the logining string.
     */
    private void notifyThirdPartyLogin(String platname, String userId,
                                       HashMap<String, Object> data) {
        // Stored before the message is sent, because the MSG_LOGIN branch reads this field and not
        // the message.
        thirdPartyUserId = userId;
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = platname;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * All four buttons share this activity as their click listener, and onClick tells them apart
     * by view id.
     */
    private void initViews() {
        phoneRegButton = (TextView) findViewById(R.id.registartion);
        optionsButton = (DrawableCenterTextView) findViewById(R.id.options);
        wechatRegButton = (DrawableCenterTextView) findViewById(R.id.already_wexin_reg);
        offerRegButton = (DrawableCenterTextView) findViewById(R.id.already_offer_reg);

        phoneRegButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);
        wechatRegButton.setOnClickListener(this);
        offerRegButton.setOnClickListener(this);
    }


    @Override
    protected void handleResponse(EventCode event, JSONObject response) {
        dismissLoading();
        switch (event) {
            case EventCheckThirdParty:
                dismissLoading();
                try {
                    if (response.has("data") && !response.isNull("data")) {
                        JSONObject data = response.getJSONObject("data");
                        if (data.getBoolean("result")) {
                            AppPreferences.getInstance(this).setNickname(
                                    data.getString("nickname"));
                            AppPreferences.getInstance(this).setMemberId(
                                    data.getString("member_id"));
                            AppConfig2.accessToken = data.getString("token");
                            AppPreferences.getInstance(this).setBetterAccessToken(AppConfig2.accessToken);

                            // Device registration for push runs only when a push client id is
                            // already known.
                            if (!AppUtils.isEmpty(AvatarPathHolder.getPushClientId())) {
                                PushRequest.getInstance(this).registerDevice(AvatarPathHolder.getPushClientId());
                            }
                            AppUtils.initGotye(this);
                            AppUtils.startActivity(this, MainActivity.class);
                            finish();
                        } else {
                            AppUtils.startActivityForResult2(this, ThirdWelcomeActivity.class, 256);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USERID_FOUND:
                Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
                break;
            case MSG_LOGIN:
                // msg.obj holds the platform name set by notifyThirdPartyLogin, and it fills the
                // format argument of R.string.logining.
                String text = getString(R.string.logining, msg.obj);
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                showLoading();

                // The account is identified by the user type stored when the button was clicked
                // ("1" for WeChat) and by thirdPartyUserId, with the app key sent as token. The
                // reply comes back to handleResponse as EventCheckThirdParty.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("third_party_type", AppPreferences.getInstance(this).getUserType());
                params.put("third_party_uid", thirdPartyUserId);
                params.put("token", AppUtils.getAppKey());
                RequestManager.getInstance(this).sendPost(EventCode.EventCheckThirdParty, ApiUrls.checkThirdParty, params, this);
                break;
            case MSG_AUTH_COMPLETE:
                Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_ERROR:
                // msg.obj is the Throwable from onError. Matching on its simple class name shows
                // the fixed toast only for the three WeChat client exceptions; any other error
                // produces no message.
                String className = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(className)
                        || "WechatTimelineNotSupportedException".equals(className)
                        || "WechatFavoriteNotSupportedException".equals(className)) {
                    Toast.makeText(this, "未安装微信客户端", Toast.LENGTH_SHORT).show();
                }
                break;
            case MSG_AUTH_CANCEL:
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 256:
                case 257:
                    finish();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registartion:
                AppPreferences.getInstance(this).setUserType("4");
                AppUtils.startActivityForResult2(this, RegisterActivity.class, 256);
                AppConfig2.currentUser.cleanall();
                MobclickAgent.onEvent(this, "phone_reg");
                break;
            case R.id.options:

                // Opens a list-mode action sheet built from R.array.more_login_options; the user's
                // choice is handled by HomeLoginTypeListener, which holds this activity.
                listDialog = new ActionSheetDialog(this, null, getString(R.string.other_type_already_reg), null,
                        getResources().getTextArray(R.array.more_login_options), DisplayMode.LIST, new HomeLoginTypeListener(this));
                listDialog.show();

                break;
            case R.id.already_offer_reg:
                AppPreferences.getInstance(this).setUserType("2");
                AppUtils.startActivityForResult2(this, LoginActivity.class, 257);
                AppConfig2.currentUser.cleanall();
                MobclickAgent.onEvent(this, "51_reg");
                break;
            case R.id.already_wexin_reg:
                AppPreferences.getInstance(this).setUserType("1");
                authorize(new Wechat(this));
                AppConfig2.currentUser.cleanall();
                MobclickAgent.onEvent(this, "weixin_reg");
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // set address
        String location = String.valueOf(res.get("location"));
        String Address[] = location.split(" ");

        AppConfig2.currentUser.city = Address[0];
        if (Address.length > 1)
            AppConfig2.currentUser.province = Address[1];

        // Gender is matched on its last character: a value ending in m gives sex 1, one ending in
        // f gives 2, and anything else leaves sex unchanged.
        if (platform.getDb().getUserGender().endsWith("m")) {
            AppConfig2.currentUser.sex = 1;
        } else if (platform.getDb().getUserGender().endsWith("f")) {
            AppConfig2.currentUser.sex = 2;
        }
        AppPreferences.getInstance(this).setUserAvatar(platform.getDb().getUserIcon());
        AppPreferences.getInstance(this).setWeixinId(platform.getDb().getUserId());
        AppPreferences.getInstance(this).setNickname(platform.getDb().getUserName());


        // The profile fields above are stored for any action, but login continues only for
        // ACTION_USER_INFOR, the action authorize requests.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            notifyThirdPartyLogin(platform.getName(), platform.getDb().getUserId(), res);
        }
    }


    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.what = MSG_AUTH_ERROR;
        msg.arg2 = action;
        msg.obj = t;

        UIHandler.sendMessage(msg, this);
        ShareSDK.logDemoEvent(4, platform);
    }
}
