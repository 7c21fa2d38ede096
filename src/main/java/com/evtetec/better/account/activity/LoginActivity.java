/*
 * Signs a user in by phone number and password, or checks a prepared account through checkAccount,
 * and then routes the reply by account status. onClick validates the form and calls
 * loginWithPhone, which sends the phone, the password and the country code without its leading
 * plus to AccountService. handleEvent handles two replies, EventCodeLogin and EventCheckAccount,
 * and both read data.status: 0 stores the token and identity and opens UserDataActivity, 1 also
 * stores profile fields, sets the push alias, logs into IM and opens MainActivity, and 2 only
 * shows a forbidden toast. countryCode is shared by the validation and the request, and it changes
 * when the country picker returns request code 273.
 */
package com.evtetec.better.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.better.MainActivity;
import com.evtetec.better.R;
import com.evtetec.better.account.model.AccountInfo;
import com.evtetec.better.account.service.AccountService;
import com.evtetec.better.account.thirdparty.ThirdPartyLoginPresenter;
import com.evtetec.better.account.widget.ThirdLoginView;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.im.ImManager;
import com.evtetec.better.my.settings.activity.HelpActivity;
import com.evtetec.better.push.PushManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity2 implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView forgetPwdView;
    private TextView countryCodeView;
    private TextView loginButton;
    private ThirdLoginView thirdLoginView;
    private TextView agreementView;

    /**
     * Holds the dial prefix with its plus sign, such as "+86". It starts as the layout's label
     * text and is replaced by the picker's result.
     */
    private String countryCode;

    /**
     * Created in bindViews and wired straight away to a PresenterCallback that receives this
     * activity.
     */
    ThirdPartyLoginPresenter accountPresenter;
    /**
     * This class only reads this field. loginWithAccount sends it, and a status 0 check puts it
     * into UserDataActivity's extras.
     */
    AccountInfo accountInfo;

    @Override
    protected View createContentView() {
        setToolbarTitle(R.string.btn_login);
        setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        View contentView = inflateView(R.layout.activity_login, null);
        setBackEnabled(false);

        // Views must be bound before the content view is returned, because bindViews reads the
        // initial country code and attaches every click listener.
        bindViews(contentView);
        return contentView;
    }

    private void bindViews(View view) {
        phoneEdit = (EditText) view.findViewById(R.id.edit_phone);
        // Restricts input to numbers, so the character count used by the +86 length rule counts
        // digits.
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        forgetPwdView = (TextView) view.findViewById(R.id.text_forget_pwd);
        forgetPwdView.setOnClickListener(this);

        countryCodeView = (TextView) view.findViewById(R.id.select_country_code);
        // Seeds countryCode from the label, so validation works before the picker has ever
        // returned.
        countryCode = countryCodeView.getText().toString();
        countryCodeView.setOnClickListener(this);

        thirdLoginView = (ThirdLoginView) view.findViewById(R.id.other_login_methods);
        thirdLoginView.setCallback(new ThirdLoginCallback(this));

        forgetPwdView = (TextView) view.findViewById(R.id.text_forget_pwd);
        forgetPwdView.setOnClickListener(this);
        loginButton = (TextView) view.findViewById(R.id.text_login);
        loginButton.setOnClickListener(this);

        passwordEdit = (EditText) view.findViewById(R.id.edit_pwd);
        accountPresenter = new ThirdPartyLoginPresenter(this);
        accountPresenter.setCallback(new PresenterCallback(this));

        agreementView = (TextView) view.findViewById(R.id.text_agreement);
        agreementView.setOnClickListener(this);
    }

    private void loginWithPhone(String phone, String password) {
        // Strips only the first plus, so "+86" is sent as "86". The phone and password are sent
        // unchanged, and this activity is passed as the receiver rather than a result being
        // returned.
        AccountService.getInstance(this).loginByPhone(this, phone, password, countryCode.replaceFirst("\\+", ""));
    }

    final void loginWithAccount() {
        // Loading stays visible until the EventCheckAccount branch hides it.
        showLoading();
        AccountService.getInstance(this).checkAccount(this, accountInfo);
    }

    //----------------------------------------------事件响应----------------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_agreement:
                Bundle bundle = new Bundle();
                bundle.putString("name", "useragree.html");
                AppUtils.launchWithBundle(this, HelpActivity.class, bundle);
                break;

            case R.id.select_country_code:
                MobclickAgent.onEvent(this, "login_country_code_click");
                // Request code 273 is matched in onActivityResult, which copies the picked code
                // into countryCode and the label.
                AppUtils.launchForResult(this, SelectCountryCodeActivity.class, 273);
                break;

            case R.id.text_login:
                // Login type is set before validation, so even a rejected attempt leaves it at 0.
                UserSession.setLoginType(0);
                String phoneStr = phoneEdit.getText().toString();
                String passwordStr = passwordEdit.getText().toString();
                // Checks run in order and stop at the first failure: empty phone, then an
                // 11-character rule that applies only to +86, then empty password. For example,
                // "+86" with the 10-digit "1380013800" shows the format toast, while "+44" with
                // the same number goes on to the password check.
                if (AppUtils.isEmpty(phoneEdit.getText().toString())) {
                    showToast(R.string.msg_please_input_phone_number);
                } else if (countryCode.equals("+86")
                        && phoneEdit.getText().length() != 11) {
                    showToast(R.string.msg_phone_format_not_correct);
                } else if (AppUtils.isEmpty(passwordEdit.getText().toString())) {
                    showToast(R.string.msg_please_input_password);
                } else {
                    // Only a fully valid form hides the keyboard, shows loading and sends the
                    // request.
                    AppUtils.hideKeyboard(this);
                    showLoading();
                    loginWithPhone(phoneStr, passwordStr);
                }
                // This is sent after the if chain, so the analytics event fires on every tap,
                // whether the form was valid or not.
                MobclickAgent.onEvent(this, "phone_login_submit");
                break;

            case R.id.text_forget_pwd:
                AppUtils.launch(this, ForgetPwdActivity.class);
                MobclickAgent.onEvent(this, "f_pwd");
                break;

            default:
                break;
        }
    }

    //----------------------------------------------服务回调----------------------------------------------

    @Override
    protected void handleEvent(EventCode eventCode, JSONObject response) {
        switch (eventCode) {
            case EventCheckAccount:
                // Loading is hidden before parsing, so the spinner goes away even when the JSON
                // below fails.
                hideLoading();
                try {
                    JSONObject data = response.getJSONObject("data");
                    int status = data.getInt("status");
                    // The status is saved before branching, so onActivityResult can later test it
                    // for request 257.
                    UserSession.setAccountStatus(status);
                    switch (status) {
                        case 0:
                            // 完善资料
                            AppPaths.token = data.getString("token");
                            UserIdentity.setMemberId(data.getString("memberId"));
                            UserIdentity.setUserSig(data.getString("userSig"));

                            Bundle bundle = new Bundle();
                            // The same accountInfo that was checked is passed on under
                            // extra_account_info.
                            bundle.putParcelable("extra_account_info", accountInfo);
                            AppUtils.launchWithBundle(this, UserDataActivity.class, bundle);
                            // finish removes the login screen from the back stack once the next
                            // screen is launched.
                            finish();
                            break;

                        case 1:
                            // 已有资料，进入主页
                            UserSession.setAvatar(data.getString("avatar"));
                            UserSession.setNickname(data.getString("nickname"));
                            UserSession.setCode(data.getString("code"));
                            UserSession.setCodeStatus(data.getInt("codeStatus"));
                            AppPaths.token = data.getString("token");
                            UserIdentity.setMemberId(data.getString("memberId"));
                            UserIdentity.setUserSig(data.getString("userSig"));

                            // The push alias is applied only when one is stored; an empty alias
                            // skips the call.
                            if (!AppUtils.isEmpty(UserSession.getPushAlias())) {
                                PushManager.getInstance(this).setAlias(UserSession.getPushAlias());
                            }
                            // IM login runs after the identity setters above, so memberId and
                            // userSig hold this reply's values when it starts.
                            ImManager.login(this);

                            bundle = new Bundle();
                            // This key gets value 0 here, while RecommendFriendsActivity passes 1
                            // under the same key.
                            bundle.putInt("from_login_or_register", 0);
                            AppUtils.launchWithBundle(this, MainActivity.class, bundle);
                            // RESULT_OK is set before finish, so a caller that started this screen
                            // for a result sees success.
                            setResult(Activity.RESULT_OK);
                            finish();
                            break;

                        case 2:
                            // Status 2 keeps the user on this screen; nothing else is stored
                            // besides the status.
                            AppUtils.showToast(this, R.string.msg_login_account_forbidden);
                            break;

                        default:
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case EventCodeLogin:
                // Uses the same status handling as the branch above, except that status 0 opens
                // UserDataActivity with no extras.
                hideLoading();

                try {
                    JSONObject data = response.getJSONObject("data");
                    int status = data.getInt("status");
                    UserSession.setAccountStatus(status);
                    switch (status) {
                        case 0:
                            // 完善资料
                            AppPaths.token = data.getString("token");
                            UserIdentity.setMemberId(data.getString("memberId"));
                            UserIdentity.setUserSig(data.getString("userSig"));

                            AppUtils.launch(this, UserDataActivity.class);
                            finish();
                            break;

                        case 1:
                            // 已有资料，进入主页
                            UserSession.setAvatar(data.getString("avatar"));
                            UserSession.setNickname(data.getString("nickname"));
                            UserSession.setCode(data.getString("code"));
                            UserSession.setCodeStatus(data.getInt("codeStatus"));
                            AppPaths.token = data.getString("token");
                            UserIdentity.setMemberId(data.getString("memberId"));
                            UserIdentity.setUserSig(data.getString("userSig"));

                            if (!AppUtils.isEmpty(UserSession.getPushAlias())) {
                                PushManager.getInstance(this).setAlias(UserSession.getPushAlias());
                            }
                            ImManager.login(this);

                            Bundle bundle = new Bundle();
                            bundle.putInt("from_login_or_register", 0);
                            AppUtils.launchWithBundle(this, MainActivity.class, bundle);
                            setResult(Activity.RESULT_OK);
                            finish();
                            break;

                        case 2:
                            AppUtils.showToast(this, R.string.msg_login_account_forbidden);
                            break;

                        default:
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    //-----------------------------------------------返回---------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on, so a cancelled picker leaves countryCode unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 273:
                    // The picked value, read from the "code" extra, replaces both the field and
                    // the label.
                    countryCode = data.getExtras().getString("code");
                    countryCodeView.setText(countryCode);
                    break;

                case 257:
                    // A stored status of 0 withholds RESULT_OK, and any other status passes it on.
                    // This screen finishes either way.
                    if(UserSession.getAccountStatus() != 0) {
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                    break;

                default:
                    break;
            }
        }
        // super runs for every result, after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNavigationClick(View v) {
        // The keyboard is hidden first so it is not left open as the screen closes.
        AppUtils.hideKeyboard(this);
        finish();
        // The slide-out animation is set right after finish so it replaces the default exit
        // transition.
        overridePendingTransition(R.anim.show_from_left, R.anim.hide_to_right);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same path, so it also hides the keyboard and plays the slide-out
        // animation instead of the default back handling.
        onNavigationClick(null);
    }
}
