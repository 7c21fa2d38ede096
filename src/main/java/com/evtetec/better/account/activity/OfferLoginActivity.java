/*
 * Signs in with a school ID and password through a chain of three AccountService calls, where each
 * call is started by the previous reply in handleEvent. validateAndLogin calls loginBy51Offer. The
 * Event51offerLogin branch then builds accountInfo from the returned uid, salt, sex and username
 * plus the typed password, and calls getOfferInfo. The EventGetOfferInfo branch turns the returned
 * array into OfferInfo objects on accountInfo and calls checkAccount, and the EventCheckAccount
 * branch routes by status. Loading is shown once in validateAndLogin, and it is hidden when a step
 * fails or when the final check arrives.
 */
package com.evtetec.better.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.better.MainActivity;
import com.evtetec.better.R;
import com.evtetec.better.account.model.AccountInfo;
import com.evtetec.better.account.model.OfferInfo;
import com.evtetec.better.account.service.AccountService;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.im.ImManager;
import com.evtetec.better.push.PushManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * OfferLoginActivity
 *
 * @ingroup UI
 * @brief 登录
 */
public class OfferLoginActivity extends BaseActivity2
        implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView loginButton;

    /**
     * It is null until the Event51offerLogin branch builds it; the later steps extend it and send
     * it.
     */
    private AccountInfo accountInfo;

    @Override
    protected View createContentView() {
        setToolbarTitle(R.string.text_hint_send_agree_use);
        View contentView = inflateView(R.layout.activity_offer_login, null);

        bindViews(contentView);
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void bindViews(View view) {
        phoneEdit = (EditText) view.findViewById(2131558708);
        passwordEdit = (EditText) view.findViewById(R.id.edit_pwd);

        loginButton = (TextView) view.findViewById(R.id.text_login);
        loginButton.setOnClickListener(this);
    }

    private void loginWithPhone(String phone, String password) {
        // Unlike the phone login, no country code is sent here, only the ID and the password.
        AccountService.getInstance(this).loginBy51Offer(this, phone, password);
    }

    private void submitOfferLogin() {
        // Sends the accountInfo built from the first reply; only the Event51offerLogin branch
        // calls it.
        AccountService.getInstance(this).getOfferInfo(accountInfo, this);
    }

    private void submitAccountInfo() {
        // This is the last step of the chain, called from the EventGetOfferInfo branch once
        // accountInfo is complete.
        AccountService.getInstance(this).checkAccount(this, accountInfo);
    }

    private void validateAndLogin() {
        // The ID field is checked before the password. An empty field shows its toast and sends
        // nothing.
        if (AppUtils.isEmpty(phoneEdit.getText().toString())) {
            showToast(R.string.msg_please_input_school_id);
        } else if (AppUtils.isEmpty(passwordEdit.getText().toString())) {
            showToast(2131100093);
        } else {
            // The loading shown here stays up across all three requests, since no step in between
            // shows it again.
            showLoading();
            loginWithPhone(phoneEdit.getText().toString(),
                    passwordEdit.getText().toString());
        }
    }

    //----------------------------------------------事件响应----------------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_login:
                // Login type 2 is stored before validation, so it is set even if the form is
                // rejected.
                UserSession.setLoginType(2);
                validateAndLogin();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // RESULT_OK from request 256 is passed up and this screen closes; other request
                // codes and cancelled results are ignored.
                case 256:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    //----------------------------------------------服务回调----------------------------------------------

    @Override
    protected void handleEvent(EventCode eventCode, JSONObject response) {
        switch (eventCode) {
            case EventGetOfferInfo:
                try {
                    // Offers are read with getInt and getString, so one offer with a missing or
                    // mistyped key aborts the whole list, lands in the catch and hides loading.
                    ArrayList<OfferInfo> offerList = new ArrayList<>();
                    // A missing or null data field ends the chain here: loading is hidden and
                    // checkAccount is never called.
                    if (response.has("data") && !response.isNull("data")) {
                        JSONArray data = response.getJSONArray("data");
                        int offerListLength = data.length();
                        // An empty array still goes on to checkAccount but leaves the offer list
                        // alone. For example, data [] sets nothing and sends the account as built.
                        if(offerListLength > 0) {
                            for (int i = 0; i < offerListLength; i++) {
                                JSONObject offerInfoData = data.getJSONObject(i);
                                OfferInfo offerInfo = new OfferInfo();
                                offerInfo.setUid(offerInfoData.getInt("uid"));
                                offerInfo.setCountryId(offerInfoData.getInt("country_id"));
                                offerInfo.setMajorId(offerInfoData.getInt("major_id"));
                                offerInfo.setMajorName(offerInfoData.getString("major_name"));
                                offerInfo.setSchoolId(offerInfoData.getInt("school_id"));
                                offerList.add(offerInfo);
                            }

                            // The list is attached only after every item has parsed, so
                            // accountInfo never receives a partial list.
                            accountInfo.setOfferList(offerList);
                        }
                        submitAccountInfo();

                    } else {
                        hideLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                }
                break;

            case Event51offerLogin:
                // Any parse failure in this branch is reported as a wrong school ID, and loading
                // is hidden.
                try {
                    if (response.has("data") && !response.isNull("data")) {
                        JSONObject dataObject = response.getJSONObject("data");

                        // Replaces any earlier accountInfo, so each login reply starts from a new
                        // object.
                        accountInfo = new AccountInfo();
                        accountInfo.setThirdPartyId(dataObject.getString("uid"));
                        accountInfo.setSalt(dataObject.getString("salt"));
                        accountInfo.setSex(dataObject.getInt("sex"));
                        // The password is read from the field when the reply arrives, not copied
                        // when the form was submitted.
                        accountInfo.setPassWord(passwordEdit.getText().toString());
                        accountInfo.setNickName(dataObject.getString("username"));
                        submitOfferLogin();

                    } else {
                        hideLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.msg_please_input_right_school_id);
                    hideLoading();
                }

                break;

            case EventCheckAccount:
                // Hiding loading here ends the spinner that validateAndLogin started.
                hideLoading();
                try {
                    // Unlike the other two branches, a missing data field here just ends the
                    // handling, with no toast.
                    if (response.has("data") && !response.isNull("data")) {
                        JSONObject data = response.getJSONObject("data");
                        int status = data.getInt("status");
                        UserSession.setAccountStatus(status);
                        switch (status) {
                            case 0:
                                // 完善资料
                                AppPaths.token = data.getString("token");
                                UserIdentity.setMemberId(data.getString("memberId"));
                                UserIdentity.setUserSig(data.getString("userSig"));

                                Bundle bundle = new Bundle();
                                // accountInfo goes to UserDataActivity under extra_account_info,
                                // together with any offer list attached earlier.
                                bundle.putParcelable("extra_account_info", accountInfo);
                                AppUtils.launchWithBundle(this, UserDataActivity.class, bundle);
                                finish();
                                break;

                            case 1:
                                // 已有资料，进入主页
                                UserSession.setAvatar(data.getString("avatar"));
                                // Only avatar and nickname are stored from this reply; code and
                                // codeStatus are not read.
                                UserSession.setNickname(data.getString("nickname"));
                                AppPaths.token = data.getString("token");
                                UserIdentity.setMemberId(data.getString("memberId"));
                                UserIdentity.setUserSig(data.getString("userSig"));

                                if (!AppUtils.isEmpty(UserSession.getPushAlias())) {
                                    PushManager.getInstance(this).setAlias(UserSession.getPushAlias());
                                }
                                ImManager.login(this);

                                bundle = new Bundle();
                                bundle.putInt("from_login_or_register", 0);
                                AppUtils.launchWithBundle(this, MainActivity.class, bundle);
                                setResult(Activity.RESULT_OK);
                                finish();
                                break;

                            case 2:
                                // A forbidden account stays on this screen with only a toast.
                                AppUtils.showToast(this, R.string.msg_login_account_forbidden);
                                break;

                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }
}
