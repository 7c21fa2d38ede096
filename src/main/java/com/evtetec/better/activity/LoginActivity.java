/*
 * Builds a login screen in one of two layouts, chosen by the session's third-party type, checks
 * the input when the button is clicked and sends a login request whose reply comes back in
 * onEventResult keyed by EventType. Phone login (type "4") is one step: the reply stores member id
 * and nickname and opens MainActivity. Type "2" takes two steps: its login reply stores uid, salt,
 * sex and password in AppConfig.UserSession, then sends a check-third-party request. That reply
 * either logs in the same way or starts ThirdWelcomActivity, and a RESULT_OK return on request
 * code 256 closes this screen.
 */
package com.evtetec.better.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.core.AppSession;
import com.evtetec.better.core.EventType;
import com.evtetec.better.http.HttpRequester;
import com.evtetec.better.utils.AppConfig;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.EncryptUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity2 implements
        OnClickListener {

    /**
     * usernameInput is bound in both layout branches, but forgetPwLink is bound only in the
     * non-"2" layout, so it stays null for type "2".
     */
    private EditText usernameInput;
    private EditText passwordInput;
    private TextView loginButton;
    private TextView forgetPwLink;

    /**
     * Binds the login button and password field, which both layouts share, so it must run after
     * createContentView has inflated v.
     */
    private void bindViews(View v) {
        loginButton = (TextView) v.findViewById(R.id.btn_login);
        passwordInput = (EditText) v.findViewById(R.id.et_password);

        // set listener

        loginButton.setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        View v = null;
        // third party type "2" is the 51OFFER account login
        if (AppSession.UserSession.getInstance(this).getThirdPartyType().equals("2")) {
            setTitleText(R.string.offer);
            v = inflateView(R.layout.offerlogin, null);
            getTitleView().setTextColor(getResources().getColor(R.color.btn_blue_normal));
            getLeftButton().setText(R.string.cancel);
            getLeftButton().setTextColor(getResources().getColor(R.color.btn_blue_normal));
            // Clearing the compound drawables leaves the left button showing only the cancel text.
            getLeftButton().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            TextView offerTrem = (TextView) v.findViewById(R.id.tv_useragree);
            offerTrem.setOnClickListener(this);
            usernameInput = (EditText) v.findViewById(R.id.et_username);
        } else {
            setTitleText(R.string.login);
            v = inflateView(R.layout.login, null);
            // bind view
            usernameInput = (EditText)
                    v.findViewById(R.id.et_username);
            // Phone login restricts the username field to digits.
            usernameInput.setInputType(InputType.TYPE_CLASS_NUMBER);

            forgetPwLink = (TextView) v.findViewById(R.id.tv_forgetpw);
            forgetPwLink.getPaint().setFlags(
                    Paint.UNDERLINE_TEXT_FLAG);
            forgetPwLink.setOnClickListener(this);
        }
        bindViews(v);
        return v;
    }

    @Override
    protected void onEventResult(EventType eventCode, JSONObject data) {

        switch (eventCode) {
            case EventCodeLogin:
                // Loading is hidden before parsing, so the spinner also goes away when the reply
                // has no usable data.
                hideLoading();
                try {
                    // A missing or JSON-null "data" ends silently and leaves the user on this
                    // screen.
                    if (!data.has("data") || data.isNull("data")) {
                        break;
                    }

                    JSONObject user = data.getJSONObject("data");

                    AppSession.UserSession.getInstance(this).setMemberId(user.getString("member_id"));
                    AppSession.UserSession.getInstance(this).setNickname(user.getString("nickname"));
                    // The result is set before finish so the calling activity receives RESULT_OK,
                    // and MainActivity is started afterwards.
                    setResult(RESULT_OK);
                    finish();
                    AppUtils.startActivity(this, MainActivity.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Loading is not hidden here because it must stay up through the follow-up check
            // request; it is hidden only when data is missing or parsing fails.
            case Event51offerLogin:
                try {
                    if (!data.has("data") || data.isNull("data")) {
                        hideLoading();
                        break;
                    }

                    JSONObject offerUser = data.getJSONObject("data");
                    // These values go into static AppConfig.UserSession fields, not the AppSession
                    // instance used for member id and nickname.
                    AppConfig.UserSession.offeruid = offerUser.getInt("uid");
                    AppConfig.UserSession.salt = offerUser.getString("salt");
                    AppConfig.UserSession.sex = offerUser.getInt("sex");
                    AppSession.UserSession.getInstance(this).setNickname(offerUser.getString("username"));
                    // The password is read from the field when the reply arrives, not when the
                    // request was sent.
                    AppConfig.UserSession.password = passwordInput.getText().toString();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("third_party_type", AppSession.UserSession.getInstance(this).getThirdPartyType());
                    params.put("third_party_uid", AppConfig.UserSession.offeruid + "");
                    params.put("token", AppUtils.getToken());

                    HttpRequester.getInstance(this).sendRequest(EventType.EventCheckThirdParty, "https://www.app-service.example/member/checkThirdParty.do?", params, this);

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.parse_data_info_error);
                    hideLoading();
                }

                break;

            case EventCheckThirdParty:
                // This reply ends the two-step flow, so loading is hidden whatever the outcome.
                hideLoading();
                try {
                    if (!data.has("data") || data.isNull("data")) {
                        break;
                    }

                    JSONObject user = data.getJSONObject("data");
                    // A true "result" logs in with the returned member id and nickname; false
                    // sends the user to ThirdWelcomActivity instead.
                    boolean flag = user.getBoolean("result");
                    if (flag) {
                        AppSession.UserSession.getInstance(this).setMemberId(user.getString("member_id"));
                        AppSession.UserSession.getInstance(this).setNickname(user.getString("nickname"));
                        setResult(RESULT_OK);
                        finish();
                        AppUtils.startActivity(this, MainActivity.class);

                    } else {
                        // Request code 256 ties this to onActivityResult, which finishes this
                        // screen when the welcome screen returns RESULT_OK.
                        AppUtils.startActivityForResult(this, ThirdWelcomActivity.class, 256);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 256 acts. ForgetPwActivity is started with the same
        // code, so an OK return from either screen closes this one.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 256:
                        finish();
                        break;
                }
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.tv_forgetpw:
                AppUtils.startActivityForResult(this, ForgetPwActivity.class, 256);

                break;
            case R.id.btn_login:
                // The two type checks are independent ifs, so for any type other than "2" or "4"
                // the login button does nothing.
                if (AppSession.UserSession.getInstance(this).getThirdPartyType().equals("2")) {
                    // Fields are checked in order, username and then password; the first empty one
                    // shows a message and no request is sent.
                    if (AppUtils.isEmpty(usernameInput.getText().toString())) {
                        showMessage("请填写51OFFER账号");
                    } else if (AppUtils.isEmpty(passwordInput.getText().toString())) {
                        showMessage("请填写51OFFER密码");
                    } else {
                        showLoading();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("account", usernameInput.getText().toString());
                        // For type "2" the password is sent as typed, while the phone branch below
                        // passes it through EncryptUtils.encrypt.
                        params.put("password", passwordInput.getText().toString());
                        params.put("token", AppUtils.getToken());

                        HttpRequester.getInstance(this).sendRequest(EventType.Event51offerLogin, "https://www.51offer.com/snsapi/login.html?", params,
                                this);
                    }
                }


                // third party type "4" is the phone number login
                if (AppSession.UserSession.getInstance(this).getThirdPartyType().equals("4")) {
                    if (AppUtils.isEmpty(usernameInput.getText().toString())) {
                        showMessage("手机号不能为空");
                    } else if (AppUtils.isEmpty(passwordInput.getText().toString())) {
                        showMessage("密码不能为空");
                    } else {
                        showLoading();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("phone", usernameInput.getText().toString());
                        params.put("password", EncryptUtils.encrypt(passwordInput.getText().toString()));
                        params.put("token", AppUtils.getToken());
                        // The reply comes back as EventCodeLogin and is handled in the first case
                        // of onEventResult.
                        HttpRequester.getInstance(this).sendRequest(EventType.EventCodeLogin, "https://www.app-service.example/member/loginByPhone.do?", params, this);
                    }
                }

                break;
            // Only the type "2" layout registers this listener. It opens HelpActivity with the
            // page name in the "name" extra.
            case R.id.tv_useragree:
                Bundle bundle = new Bundle();
                bundle.putString("name", "useragree.html");
                AppUtils.startActivityWithExtras(this, HelpActivity.class, bundle);
                break;
        }
    }

}
