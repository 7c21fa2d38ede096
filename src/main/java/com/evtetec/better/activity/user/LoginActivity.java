/*
 * Sign-in form whose layout and submit behaviour depend on the user type stored in AppPreferences:
 * "2" shows a partner-account form, and any other value shows the phone form. Partner sign-in
 * takes two requests. The partner login (Event51offerLogin) returns a uid, which is then sent to
 * the check-third-party endpoint. Phone sign-in is a single EventCodeLogin request carrying an
 * encoded password. Both paths end in handleResponse, which stores member id, nickname and token,
 * returns RESULT_OK and opens MainActivity; the caller relies on that result to close itself.
 */
package com.evtetec.better.activity.user;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.HelpActivity;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.PushRequest;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.CodeEncoder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity2 implements View.OnClickListener {
    private EditText accountInput;
    private EditText passwordInput;
    private TextView submitButton;
    private TextView forgotPwdLink;

    /**
     * Called by createContentView after accountInput has been chosen. It binds the views both
     * layouts share, so both layouts must contain submit_btn and password_input.
     */
    private void bindViews(View contentView) {
        submitButton = (TextView) contentView.findViewById(R.id.submit_btn);
        passwordInput = (EditText) contentView.findViewById(R.id.password_input);

        submitButton.setOnClickListener(this);

    }

    @Override
    protected View createContentView() {
        View rootView;
        if (AppPreferences.getInstance(this).getUserType().equals("2")) {
            setTitleText(R.string.offer_login);
            rootView = inflateView(R.layout.activity_login_by_51, null);

            getTitleView().setTextColor(getResources().getColor(R.color.white));
            getRightButton().setText(R.string.other_type_already_reg);
            getRightButton().setTextColor(getResources().getColor(R.color.white));
            getRightButton().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            TextView useragreement = (TextView) rootView.findViewById(R.id.useragreement);
            useragreement.setOnClickListener(this);
            accountInput = (EditText) rootView.findViewById(R.id.account_input);
        } else {
            setTitleText(R.string.phone_login);
            rootView = inflateView(R.layout.activity_login_by_phone, null);
            accountInput = (EditText) rootView.findViewById(R.id.account_input);
            accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            forgotPwdLink = (TextView) rootView.findViewById(R.id.forget_pwd_btn);
            forgotPwdLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            forgotPwdLink.setOnClickListener(this);
        }
        bindViews(rootView);
        return rootView;
    }

    @Override
    protected void handleResponse(EventCode event, JSONObject response) {
        switch (event) {

            // The loading dialog stays up on success because a second request follows. It is
            // closed only when data is missing or parsing fails.
            case Event51offerLogin:
                try {
                    if (response.has("data") && !response.isNull("data")) {
                        JSONObject data = response.getJSONObject("data");

                        // The uid, salt and sex from the partner reply are kept on currentUser
                        // together with the typed password. The uid is then sent as
                        // third_party_uid in the linkage check.
                        AppConfig2.currentUser.offeruid = data.getInt("uid");
                        AppConfig2.currentUser.salt = data.getString("salt");
                        AppConfig2.currentUser.sex = data.getInt("sex");

                        AppPreferences.getInstance(this).setNickname(data.getString("username"));

                        AppConfig2.currentUser.password = passwordInput.getText().toString();

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("third_party_type", AppPreferences.getInstance(this).getUserType());
                        params.put("third_party_uid", String.valueOf(AppConfig2.currentUser.offeruid));
                        params.put("token", AppUtils.getAppKey());
                        RequestManager.getInstance(this).sendPost(EventCode.EventCheckThirdParty, ApiUrls.checkThirdParty, params, this);

                    } else {
                        dismissLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.loading_failed);
                    dismissLoading();
                }
                break;
            // dismissLoading runs before parsing, so the dialog closes even when data is absent or
            // parsing throws.
            case EventCodeLogin:
                dismissLoading();
                try {
                    if (response.has("data") && !response.isNull("data")) {
                        JSONObject data = response.getJSONObject("data");
                        AppPreferences.getInstance(this).setMemberId(data.getString("member_id"));
                        AppPreferences.getInstance(this).setNickname(data.getString("nickname"));
                        AppConfig2.accessToken = data.getString("token");
                        AppPreferences.getInstance(this).setBetterAccessToken(
                                AppConfig2.accessToken);

                        if (!AppUtils.isEmpty(AvatarPathHolder.getPushClientId())) {
                            PushRequest.getInstance(this).registerDevice(AvatarPathHolder.getPushClientId());
                        }

                        AppUtils.initGotye(this);
                        // setResult comes before finish so the caller's onActivityResult sees
                        // RESULT_OK. MainActivity is started from this same context after finish.
                        setResult(RESULT_OK);
                        finish();
                        AppUtils.startActivity(this, MainActivity.class);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Reply to the partner linkage check. A result of true completes login the same way as
            // the phone path; false hands over to ThirdWelcomeActivity with request 256.
            case EventCheckThirdParty:
                dismissLoading();
                try {
                    if (response.has("data") && !response.isNull("data")) {
                        JSONObject data = response.getJSONObject("data");
                        if (data.getBoolean("result")) {
                            AppPreferences.getInstance(this).setMemberId(
                                    data.getString("member_id"));
                            AppPreferences.getInstance(this).setNickname(
                                    data.getString("nickname"));
                            AppConfig2.accessToken = data.getString("token");
                            AppPreferences.getInstance(this).setBetterAccessToken(AppConfig2.accessToken);

                            if (!AppUtils.isEmpty(AvatarPathHolder.getPushClientId())) {
                                PushRequest.getInstance(this).registerDevice(AvatarPathHolder.getPushClientId());
                            }
                            AppUtils.initGotye(this);
                            setResult(RESULT_OK);
                            finish();
                            AppUtils.startActivity(this, MainActivity.class);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 256:
                    setResult(RESULT_OK);
                    finish();
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                if (AppPreferences.getInstance(this).getUserType().equals("2")) {
                    if (AppUtils.isEmpty(accountInput.getText().toString())) {
                        showToast("请填写PARTNER账号");
                    } else if (AppUtils.isEmpty(passwordInput.getText().toString())) {
                        showToast("请填写PARTNER密码");
                    } else {
                        showLoading();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("account", accountInput.getText().toString());
                        // The partner request sends the password as typed, while the phone request
                        // below passes it through CodeEncoder.encode.
                        params.put("password", passwordInput.getText().toString());
                        params.put("token", AppUtils.getAppKey());
                        // Posts to a fixed full URL rather than an ApiUrls constant; the reply
                        // arrives as Event51offerLogin.
                        RequestManager.getInstance(this).sendPost(EventCode.Event51offerLogin, "https://www.partner.example/snsapi/login.html?", params, this);
                    }

                    MobclickAgent.onEvent(this, "51_reg_login");
                } else if (AppPreferences.getInstance(this).getUserType().equals("4")) {
                    if (AppUtils.isEmpty(accountInput.getText().toString())) {
                        showToast("手机号不能为空");
                    } else if (AppUtils.isEmpty(passwordInput.getText().toString())) {
                        showToast("密码不能为空");
                    } else {
                        AppUtils.hideKeyboard(this);
                        showLoading();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("phone", accountInput.getText().toString());
                        params.put("password", CodeEncoder.encode(passwordInput.getText().toString()));
                        params.put("token", AppUtils.getAppKey());
                        RequestManager.getInstance(this).sendPost(EventCode.EventCodeLogin, ApiUrls.loginByPhone, params, this);
                    }
                    MobclickAgent.onEvent(this, "phone_login_submit");
                }
                break;
            case R.id.forget_pwd_btn:
                AppUtils.startActivityForResult2(this, ForgetPwdActivity.class, 256);
                MobclickAgent.onEvent(this, "f_pwd");
                break;
            case R.id.useragreement:
                // HelpActivity chooses the page to show from the name extra.
                Bundle bundle = new Bundle();
                bundle.putString("name", "useragree.html");
                AppUtils.startActivityWithBundle(this, HelpActivity.class, bundle);
                break;
        }
    }
}
