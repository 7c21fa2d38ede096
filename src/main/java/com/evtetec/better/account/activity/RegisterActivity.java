/*
 * Registers a new account using a phone number, a password and a verification code that can be
 * requested as text or by voice. onClick sets codeType to 1 for the code button or 2 for the voice
 * link. requestIdentifyingCode validates the phone and calls getIdentifyingCode, while doRegister
 * validates the whole form, builds accountInfo and calls register. Both replies arrive in
 * handleResponse as raw strings and branch on the JSON code field: 200 succeeds, 1001 on a code
 * request offers to log in, and any other code shows the server message. countryCode drives the
 * +86 length rule, is sent without its plus sign, and decides whether the voice link is visible
 * after the picker returns.
 */
package com.evtetec.better.account.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.account.model.AccountInfo;
import com.evtetec.better.account.service.AccountService;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.my.settings.activity.HelpActivity;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * RegisterActivity
 *
 * @ingroup UI
 * @brief 注册
 */
public class RegisterActivity extends BaseActivity2
        implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText identifyingCodeEdit;
    private EditText passwordEdit;
    private TextView countryCodeView;
    private TextView registerButton;
    TextView getCodeView;
    private String countryCode;
    private AccountInfo accountInfo;
    TextView voiceCodeView;
    private TextView agreementView;
    /**
     * Reset to 60 on each successful code request, just before countdownTask is posted.
     */
    int countdown = 60;
    /**
     * 1 means a text code and 2 a voice code. It is sent as a string with each code request and
     * picks which success toast appears.
     */
    private int codeType = 1;

    @Override
    protected View createContentView() {
        setToolbarTitle(R.string.menu_action_register);
        setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        View contentView = inflateView(R.layout.activity_register, null);
        setBackEnabled(false);

        bindViews(contentView);
        return contentView;
    }

    private void bindViews(View view) {
        countryCodeView = (TextView) view.findViewById(R.id.select_country_code);
        // The initial prefix comes from the label text and is used until the picker returns.
        countryCode = countryCodeView.getText().toString();
        countryCodeView.setOnClickListener(this);

        phoneEdit = (EditText) view.findViewById(R.id.edit_phone);
        identifyingCodeEdit = (EditText) view.findViewById(R.id.edit_identifying_code);

        getCodeView = (TextView) view.findViewById(R.id.text_get_identifying_code);
        getCodeView.setOnClickListener(this);

        registerButton = (TextView) view.findViewById(R.id.text_register);
        registerButton.setOnClickListener(this);

        passwordEdit = (EditText) view.findViewById(R.id.edit_pwd);

        voiceCodeView = (TextView) view.findViewById(R.id.text_voice_code);
        voiceCodeView.setOnClickListener(this);
        voiceCodeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        voiceCodeView.getPaint().setAntiAlias(true);

        agreementView = (TextView) view.findViewById(R.id.text_agreement);
        agreementView.setOnClickListener(this);
    }

    //----------------------------------------------事件响应----------------------------------------------

    private Runnable countdownTask = new CountdownRunnable(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_agreement:
                Bundle bundle = new Bundle();
                bundle.putString("name", "useragree.html");
                AppUtils.launchWithBundle(this, HelpActivity.class, bundle);
                break;

            case R.id.select_country_code:
                MobclickAgent.onEvent(this, "reg_country_code_click");
                AppUtils.launchForResult(this, SelectCountryCodeActivity.class, 273);
                break;

            case R.id.text_get_identifying_code:
                // codeType must be set before requestIdentifyingCode, because requestCode reads it
                // when building the request.
                codeType = 1;
                requestIdentifyingCode();
                break;

            case R.id.text_voice_code:
                // codeType becomes 2 even when the dialog is not shown, and it stays 2 until the
                // code button sets it back to 1.
                codeType = 2;
                if (getCodeView.isEnabled()) {
                    showUnregisteredDialog();
                }
                break;

            case R.id.text_register:
                // Login type 0 is stored before validation, so a rejected form still sets it.
                UserSession.setLoginType(0);
                doRegister();
                // The analytics event fires after doRegister, whatever the validation result.
                MobclickAgent.onEvent(this, "reg_phone_pwd");
                break;

            default:
                break;
        }
    }

    final void requestIdentifyingCode() {
        // Uses the same order as login: empty phone first, then the 11-character rule only for
        // +86.
        if (AppUtils.isEmpty(phoneEdit.getText().toString())) {
            showToast(R.string.msg_please_input_phone_number);
        } else if (countryCode.equals("+86")
                && phoneEdit.getText().length() != 11) {
            showToast(R.string.msg_phone_format_not_correct);
        } else {
            showLoading();
            // The phone is trimmed, and the country code loses its first plus, so "+86" becomes
            // "86".
            requestCode(phoneEdit.getText().toString().trim(),
                    countryCode.replaceFirst("\\+", ""));
        }
    }

    public void showUnregisteredDialog() {
        // The positive button hands off to UnregisteredDialogListener; cancel has no listener and
        // just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_get_voice_code)
                .setMessage(R.string.content_get_voice_code)
                .setPositiveButton(R.string.text_ok, new UnregisteredDialogListener(this))
                .setNegativeButton(R.string.text_cancel, null).show();
    }

    private void doRegister() {
        // Checks stop at the first failure: phone, +86 length, empty password, a password under 6
        // characters ("abc12" has 5 and fails), and finally an empty code.
        if (AppUtils.isEmpty(phoneEdit.getText().toString())) {
            showToast(R.string.msg_please_input_phone_number);
        } else if (countryCode.equals("+86")
                && phoneEdit.getText().length() != 11) {
            showToast(R.string.msg_phone_format_not_correct);
        } else if (AppUtils.isEmpty(passwordEdit.getText())) {
            showToast(R.string.text_password_hint);
        } else if (passwordEdit.getText().length() < 6) {
            showToast(R.string.msg_password_length_error);
        } else if (AppUtils.isEmpty(identifyingCodeEdit.getText())) {
            showToast(R.string.msg_please_input_identifying_code);
        } else {
            // A new AccountInfo is built for each valid attempt from the current field values.
            accountInfo = new AccountInfo();
            accountInfo.setUserName(phoneEdit.getText().toString());
            accountInfo.setCountryCode(countryCode.replaceFirst("\\+",""));
            accountInfo.setPassWord(passwordEdit.getText().toString());
            accountInfo.setIdentifyingCode(identifyingCodeEdit.getText().toString());
            // registerWithApi shows loading, and the keyboard is hidden after the request is sent.
            registerWithApi();
            AppUtils.hideKeyboard(this);
        }
    }

    private void requestCode(String phone, String code) {
        // The leading 1 is passed unchanged, and codeType is sent as "1" or "2".
        AccountService.getInstance(this).getIdentifyingCode(1,
                phone, String.valueOf(codeType), code, this);
    }

    private void registerWithApi() {
        showLoading();
        AccountService.getInstance(this).register(accountInfo, this);
    }

    //----------------------------------------------服务回调----------------------------------------------

    @Override
    public void handleResponse(EventCode eventCode, ResponseInfo<String> response) {
        // Loading is hidden for every event before any parsing, so a failure below never leaves it
        // showing.
        hideLoading();

        switch (eventCode) {
            case EventGetIdentifyingCode:
                try {
                    // The body arrives as a raw string in response.result and is parsed here.
                    JSONObject jsonObject = new JSONObject(response.result);

                    switch (jsonObject.getInt("code")) {
                        case 200:
                            countdown = 60;
                            JSONObject data = jsonObject.getJSONObject("data");
                            // Server tips, when present, replace the local toast for either code
                            // type.
                            if (!data.isNull("tips")) {
                                showMessage(data.getString("tips"));
                            } else if (codeType == 1) {
                                showToast(R.string.msg_identifying_code_sended);
                            } else {
                                showToast(R.string.msg_vice_identifying_code_sended);
                            }
                            // Posted through the UI handler, so countdownTask runs on the main
                            // thread.
                            getUiHandler().post(countdownTask);
                            break;

                        case 1001:
                            // 已经注册过
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(R.string.register_tip).setMessage(R.string.ask_login)
                                    .setPositiveButton(R.string.yes,
                                            new ExistingAccountPositiveListener(this))
                                    .setNegativeButton(R.string.no,
                                            new ExistingAccountNegativeListener(this))
                                    .create().show();
                            break;

                        default:
                            // Any code other than 200 or 1001 shows the server's msg text.
                            showMessage(jsonObject.getString("msg"));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case EventCodeRegister:
                // Status 0 is stored before the reply is read, so it is set even when registration
                // fails.
                UserSession.setAccountStatus(0);
                try {
                    JSONObject response1 = new JSONObject(response.result);
                    int code = response1.getInt("code");
                    if (code == 200) {
                        JSONObject data = response1.getJSONObject("data");
                        AppPaths.token = data.getString("token");
                        UserIdentity.setMemberId(data.getString("memberId"));
                        UserIdentity.setUserSig(data.getString("userSig"));
                        UserSession.setCode(data.getString("code"));
                        // codeStatus is set to 0 instead of being read from the reply.
                        UserSession.setCodeStatus(0);
                        // On success this always opens UserDataActivity and closes the register
                        // screen.
                        AppUtils.launch(this, UserDataActivity.class);
                        finish();

                    } else {
                        // On failure the form stays filled in and the server's msg is shown.
                        showMessage(response1.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    //----------------------------------------------返回---------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 273:
                    countryCode = data.getExtras().getString("code");
                    countryCodeView.setText(countryCode);
                    // The voice link is shown only for +86; any other code hides it.
                    if (countryCode.equals("+86")) {
                        voiceCodeView.setVisibility(View.VISIBLE);
                    } else {
                        voiceCodeView.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onNavigationClick(View v) {
        AppUtils.hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.show_from_left, R.anim.hide_to_right);
    }

    @Override
    public void onBackPressed() {
        onNavigationClick(null);
    }

}
