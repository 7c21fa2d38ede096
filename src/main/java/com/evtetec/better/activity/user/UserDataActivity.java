/*
 * Collects the profile details needed to finish registration, namely avatar, nickname, gender and
 * city, and posts them as a register request. An avatar is picked through the dialog, camera (258)
 * and gallery (259) results go to startCrop, and the crop result (260) is shown and stored as
 * AppConfig2.currentUser.userimg. State is shared through AppConfig2.currentUser (sex, city,
 * province, country, userimg and credentials) and AppPreferences (user type, avatar, nickname),
 * which onClick reads when building the request. onResume shows the region chosen in
 * FirstlvCityActivity. onSuccess stores the returned member id, nickname and token, opens the next
 * screen and finishes.
 */
package com.evtetec.better.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.group.RecommendActivity;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.PushRequest;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.PhotoHelper;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class UserDataActivity extends BaseActivity2 implements View.OnClickListener {

    private SimpleDraweeView avatarView;

    private Button maleButton, femaleButton;
    private TextView submitView;

    EditText nicknameEdit;
    private Button cityButton;

    ActionSheetDialog avatarDialog;
    /**
     * Taken from the haiwai extra. When it is empty, the request includes the phone and password
     * from currentUser.
     */
    String overseas = "";

    /**
     * File the crop activity writes to. It is kept in the saved state because the crop result
     * carries no image data and is read back only through this Uri.
     */
    private Uri cropUri;

    /**
     * Starts the system crop action at a 1:1 aspect ratio on the given image and writes the result
     * to a new file under AppConfig2.betterDir.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // square crop, at most 640 pixels wide
        int screenWidth = AppUtils.getScreenWidth(this);
        // For a 1080-pixel screen the output is 640x640. For a 480-pixel screen it is 480x480.
        int cropSize = screenWidth > 640 ? 640 : screenWidth;
        intent.putExtra("outputX", cropSize);
        intent.putExtra("outputY", cropSize);
        intent.putExtra("scale", true);
        // With return-data false, the image comes back only in the file given as EXTRA_OUTPUT,
        // which case 260 reads through cropUri.
        intent.putExtra("return-data", false);

        // The directory is created if it is missing, so the crop output file has somewhere to be
        // written.
        File cacheDir = new File(AppConfig2.betterDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // The millisecond timestamp in the name gives each crop its own file.
        File file = new File(cacheDir, String.format("IMG_%d.jpg", System.currentTimeMillis()));
        cropUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);

        // 260 is the request code that the crop case in onActivityResult matches.
        startActivityForResult(intent, 260);

    }

    private void showAvatarDialog() {

        avatarDialog = new ActionSheetDialog(this, null, getString(R.string.please_choose), null,
                getResources().getTextArray(R.array.photo_sources), DisplayMode.LIST, new UserDataPhotoPickListener(
                        this));
        avatarDialog.show();
    }

    private void initViews(View view) {

        nicknameEdit = (EditText) view.findViewById(R.id.edit_nickname);
        // Caps the nickname at 20 through the length filter from AppUtils.
        nicknameEdit.setFilters(new InputFilter[]
            {
                AppUtils.createLengthFilter(20)
            });

        avatarView = (SimpleDraweeView) view.findViewById(R.id.drawee_head);

        cityButton = (Button) view.findViewById(R.id.btn_city);
        maleButton = (Button) view.findViewById(R.id.btn_male);
        femaleButton = (Button) view.findViewById(R.id.btn_female);

        submitView = (TextView) view.findViewById(R.id.submit_view);

        cityButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        submitView.setOnClickListener(this);

        // Sex 0 means unset and leaves both buttons enabled. Otherwise the disabled button marks
        // the current choice, the same convention onClick uses.
        if (AppConfig2.currentUser.sex != 0) {
            if (AppConfig2.currentUser.sex == 1) {
                maleButton.setEnabled(false);
                femaleButton.setEnabled(true);
            } else {
                maleButton.setEnabled(true);
                femaleButton.setEnabled(false);
            }
        }

        // For user type "4" the stored avatar and nickname are ignored. The view falls back to
        // currentUser.userimg and to a hint.
        if (!AppUtils.isEmpty(AppPreferences.getInstance(this).getUserAvatar())
                && !AppPreferences.getInstance(this).getUserType().equals("4")) {
            avatarView.setImageURI(Uri.fromFile(new File(AppPreferences.getInstance(this).getUserAvatar())));
        } else {
            if (!AppUtils.isEmpty(AppConfig2.currentUser.userimg)) {
                avatarView.setImageURI(Uri.parse(AppConfig2.currentUser.userimg));

            }
        }

        if (!AppUtils.isEmpty(AppPreferences.getInstance(this).getNickname())
                && !AppPreferences.getInstance(this).getUserType().equals("4")) {
            nicknameEdit.setText(AppPreferences.getInstance(this).getNickname());
        } else {
            nicknameEdit.setHint("输入用户名");
        }
    }

    @Override
    protected View createContentView() {
        View view = inflateView(R.layout.activity_userdata, null);
        setTitleText(R.string.userdata);

        initViews(view);

        // The extras are read after initViews. overseas is only used at submit time.
        Bundle savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null)
            overseas = savedInstanceState.getString("haiwai");
        return view;
    }

    @Override
    public void onSuccess(EventCode code, ResponseInfo<String> response) {

        switch (code) {
            case EventCodeRegister:
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    String rtCode = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (rtCode.equals("200")) {
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                            AppPreferences.getInstance(this).setMemberId(dataJsonObject.getString("member_id"));
                            AppPreferences.getInstance(this).setNickname(dataJsonObject.getString("nickname"));
                            AppConfig2.accessToken = dataJsonObject.getString("token");
                            AppPreferences.getInstance(this).setBetterAccessToken(AppConfig2.accessToken);
                            // Runs after the token has been stored in both AppConfig2 and
                            // preferences. The push device registration happens only when
                            // AvatarPathHolder has a non-empty client id.
                            AppUtils.initGotye(this);
                            if (!AppUtils.isEmpty(AvatarPathHolder.getClientId())) {
                                PushRequest.getInstance(this).registerDevice(AvatarPathHolder.getClientId());
                            }
                            // Copies the avatar path into preferences so it outlasts the in-memory
                            // currentUser.
                            if (!AppUtils.isEmpty(AppConfig2.currentUser.userimg)) {
                                AppPreferences.getInstance(this).setUserAvatar(AppConfig2.currentUser.userimg);
                            }
                            // is_guided 1 with a non-empty offerlist opens MainActivity on tab 0.
                            // is_guided 1 with a null or empty offerlist opens RecommendActivity.
                            // Any other is_guided value opens MainActivity on tab 0.
                            if (dataJsonObject.getInt("is_guided") == 1) {
                                if (AppConfig2.currentUser.offerlist != null) {
                                    if (AppConfig2.currentUser.offerlist.size() > 0) {
                                        Bundle b = new Bundle();
                                        b.putInt("extra_tab", 0);
                                        AppUtils.startActivityWithBundle(this, MainActivity.class, b);
                                    } else {
                                        AppUtils.startActivity(this, RecommendActivity.class);
                                    }
                                } else {
                                    AppUtils.startActivity(this, RecommendActivity.class);
                                }
                            } else {
                                Bundle b = new Bundle();
                                b.putInt("extra_tab", 0);
                                AppUtils.startActivityWithBundle(this, MainActivity.class, b);
                            }

                            // Reports success to the caller before closing. This only happens on
                            // the "200" path with data, so failures keep the screen open.
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        showToast(msg);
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // cropUri is a field, so without this it would be null in case 260 if the activity were
        // recreated while the crop screen was in front.
        outState.putParcelable("crop_uri", cropUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cropUri = savedInstanceState.getParcelable("crop_uri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 258:
                    // photo taken with the camera
                    Logger.logInfo("--->file:" + AppConfig2.currentCity);
                    // The camera photo at the path held in AppConfig2.currentCity is sent to
                    // cropping rather than used directly.
                    startCrop(Uri.fromFile(new File(AppConfig2.currentCity)));
                    break;
                case 259:
                    // photo picked from the gallery
                    if (null != data) {
                        startCrop(data.getData());
                    }
                    break;
                case 260:
                    // cropped avatar
                    avatarView.setImageURI(cropUri);
                    // Storing the path in userimg makes submit upload this image instead of the
                    // avatar saved in preferences.
                    AppConfig2.currentUser.userimg = cropUri.getPath();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.drawee_head:
                showAvatarDialog();
                break;
            case R.id.btn_male:
                // The sex codes 1 and 2 are sent unchanged as the gender parameter.
                AppConfig2.currentUser.sex = 1;
                maleButton.setEnabled(false);
                femaleButton.setEnabled(true);
                break;
            case R.id.btn_female:
                AppConfig2.currentUser.sex = 2;
                maleButton.setEnabled(true);
                femaleButton.setEnabled(false);
                break;
            case R.id.btn_city:
                // The city is chosen in FirstlvCityActivity, and onResume shows it when this
                // screen returns.
                AppUtils.startActivity(this, FirstlvCityActivity.class);
                break;
            case R.id.submit_view:
                // Checks run in this order: nickname, avatar, city, sex, forbidden characters,
                // then the phone or offer-code prompt. Each failure shows a toast and returns
                // before loading is shown.
                if (AppUtils.isEmpty(nicknameEdit.getText().toString().trim())) {
                    showToast("昵称不能为空");
                    return;
                }
                if (AppUtils.isEmpty(AppPreferences.getInstance(this).getUserAvatar())
                        && AppUtils.isEmpty(AppConfig2.currentUser.userimg)) {
                    showToast("请上传头像");
                    return;
                }

                if (AppUtils.isEmpty(AppConfig2.currentUser.city)) {
                    showToast("所在地不能为空");
                    return;
                }
                if (AppConfig2.currentUser.sex == 0) {
                    showToast("忘记选性别啦");
                    return;
                }
                // A nickname containing ':' or '"' is rejected. For example "a:b" fails and "ab"
                // passes.
                if (nicknameEdit.getText().toString().trim().indexOf(":") == -1
                        && nicknameEdit.getText().toString().trim().indexOf("\"") == -1) {

                } else {
                    showToast("昵称不能包含:和\"");
                    return;
                }
                // A nickname that looks like a phone number or an offer code opens a confirmation
                // dialog and returns without sending. The offer-code check comes first, so text
                // matching both gets the offer-code dialog.
                if (!AppUtils.isValidPhone(nicknameEdit.getText().toString().trim())
                        && !AppUtils.isOfferCode(nicknameEdit.getText().toString().trim())) {

                } else {
                    if (AppUtils.isOfferCode(nicknameEdit.getText().toString().trim())) {
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.softupdate_tips)
                                .setMessage(
                                        "确定要用" + nicknameEdit.getText().toString().trim() + "作为昵称进入better"
                                                + "吗？")
                                .setNegativeButton("再想想", new UserDataCancelListener(this))
                                .setPositiveButton(R.string.i_ok, new UserDataSubmitListener(this)).create().show();
                        MobclickAgent.onEvent(this, "enter");
                        return;
                    }
                    if (AppUtils.isValidPhone(nicknameEdit.getText().toString().trim())) {
                        new AlertDialog.Builder(this).setTitle(R.string.softupdate_tips).setMessage("贝贝发现昵称是手机号\n可能会泄露你的信息")
                                .setNegativeButton("再想想", new UserDataCancelListener2(this))
                                .setPositiveButton("不改了", new UserDataConfirmListener(this)).create().show();
                        MobclickAgent.onEvent(this, "enter");
                        return;
                    }
                }
                // Region format: a province with city "中国" gives province|country. A province with
                // any other city gives city|country, or city|province when country is empty. No
                // province gives the city alone. For example city "X", province "Y" and empty
                // country give "X|Y".
                String regionString = null;
                showLoading();
                if (!AppUtils.isEmpty(AppConfig2.currentUser.province)) {
                    if (AppConfig2.currentUser.city.equals("中国")) {
                        regionString = AppConfig2.currentUser.province + "|" + AppConfig2.currentUser.country;
                    } else {
                        if (!AppUtils.isEmpty(AppConfig2.currentUser.country)) {
                            regionString = AppConfig2.currentUser.city + "|" + AppConfig2.currentUser.country;
                        } else {
                            regionString = AppConfig2.currentUser.city + "|" + AppConfig2.currentUser.province;
                        }
                    }
                } else if (!AppUtils.isEmpty(AppConfig2.currentUser.city)) {
                    regionString = AppConfig2.currentUser.city;
                }
                RequestParams params = new RequestParams();
                if (AppUtils.isEmpty(overseas)) {
                    params.addBodyParameter("phone", AppConfig2.currentUser.mobile);
                    params.addBodyParameter("password", AppConfig2.currentUser.password);
                }
                // User type "4" sends no third_party_type. Types "1" and "3" send the stored
                // Weixin id as third_party_uid, and type "2" sends offeruid, the offer list as
                // JSON and the salt.
                if (!AppPreferences.getInstance(this).getUserType().equals("4")) {
                    params.addBodyParameter("third_party_type", AppPreferences.getInstance(this).getUserType());
                }
                if (AppPreferences.getInstance(this).getUserType().equals("1")) {
                    params.addBodyParameter("third_party_uid", AppPreferences.getInstance(this).getWeixinId());

                }
                if (AppPreferences.getInstance(this).getUserType().equals("2")) {
                    params.addBodyParameter("third_party_uid", String.valueOf(AppConfig2.currentUser.offeruid));

                    if (AppConfig2.currentUser.offerlist != null) {
                        params.addBodyParameter("offer_list", new Gson().toJson(AppConfig2.currentUser.offerlist));
                    }
                    params.addBodyParameter("salt", AppConfig2.currentUser.salt);
                }
                if (AppPreferences.getInstance(this).getUserType().equals("3")) {
                    params.addBodyParameter("third_party_uid", AppPreferences.getInstance(this).getWeixinId());
                }
                // The same identifying code is sent as both sms_token and captcha.
                if (!AppUtils.isEmpty(AppConfig2.currentUser.identifyingcode)) {
                    params.addBodyParameter("sms_token", AppConfig2.currentUser.identifyingcode);
                    params.addBodyParameter("captcha", AppConfig2.currentUser.identifyingcode);
                }
                params.addBodyParameter("nickname", nicknameEdit.getText().toString().trim());
                params.addBodyParameter("region", regionString);
                params.addBodyParameter("gender", String.valueOf(AppConfig2.currentUser.sex));
                params.addBodyParameter("device", "Android");
                // An empty userimg means no new avatar was cropped, so the avatar path saved in
                // preferences is compressed instead. The stream length comes from available().
                if (AppUtils.isEmpty(AppConfig2.currentUser.userimg)) {
                    Logger.logDebug("头像" + AppPreferences.getInstance(this).getUserAvatar());
                    InputStream inputStream = PhotoHelper
                            .compressForLargeUpload(AppPreferences.getInstance(this).getUserAvatar());
                    try {
                        params.addBodyParameter("userimage", inputStream, inputStream.available());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    InputStream inputStream = PhotoHelper.compressForLargeUpload(AppConfig2.currentUser.userimg);
                    try {
                        params.addBodyParameter("userimage", inputStream, inputStream.available());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The token parameter carries the app key, not the user access token, which only
                // arrives in the reply.
                params.addBodyParameter("token", AppUtils.getAppKey());
                params.addBodyParameter("source", AppUtils.getMetaDataString(this, "UMENG_CHANNEL"));
                // The reply comes back to onSuccess under EventCodeRegister.
                RequestManager.getInstance(this).sendRequest(EventCode.EventCodeRegister, HttpRequest.HttpMethod.POST,
                        ApiUrls.register, params, this);
                MobclickAgent.onEvent(this, "enter");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the same branching as the region parameter, but joins with a space and sets the
        // result as the button hint, so it refreshes after the city picker closes.
        if (!AppUtils.isEmpty(AppConfig2.currentUser.province)) {
            if (AppConfig2.currentUser.city.equals("中国")) {
                cityButton.setHint(AppConfig2.currentUser.province + " " + AppConfig2.currentUser.country);
            } else {
                if (!AppUtils.isEmpty(AppConfig2.currentUser.country)) {
                    cityButton.setHint(AppConfig2.currentUser.city + " " + AppConfig2.currentUser.country);
                } else {
                    cityButton.setHint(AppConfig2.currentUser.city + " " + AppConfig2.currentUser.province);
                }
            }
        } else if (!AppUtils.isEmpty(AppConfig2.currentUser.city)) {
            cityButton.setHint(AppConfig2.currentUser.city);
        }
    }
}
