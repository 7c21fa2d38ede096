/*
 * Collects a new member's nickname, avatar, gender and region on one screen, then posts them as a
 * multipart registration request. On a "200" reply it stores the returned member id and nickname
 * and opens MainActivity on tab 1. State is shared through static AppConfig.UserSession fields
 * (sex, userimg, city, province, country, credentials) and the AppSession singleton, so values
 * written by other screens, such as the area picker, are read back in onResume and at submit time.
 * Avatar images pass through onActivityResult: a camera or gallery result goes to the system crop
 * screen, and the cropped bitmap is saved as a JPEG whose path becomes UserSession.userimg. The
 * reply to the submission comes back through handleEvent, keyed by EventCodeRegister.
 */
package com.evtetec.better.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.common.EventType;
import com.evtetec.better.common.session.AppSession;
import com.evtetec.better.net.HttpRequester;
import com.evtetec.better.utils.AppConfig;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.FileUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DialogStyle;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Serves as the click listener for the avatar, gender, area and begin views, and as the callback
 * that HttpRequester reports the registration result to.
 */
public class UserDataActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Read and trimmed again at each submit check, so edits made after an earlier failed check are
     * picked up.
     */
    EditText nameEditText;
    private ImageView avatarView;
    private Button areaButton;
    private Button manButton;
    private Button girlButton;
    private TextView beginButton;
    /**
     * Holds the most recently shown avatar picker; each tap on the avatar replaces it with a new
     * one.
     */
    ActionSheetDialog dialog; // 选择头像
    /**
     * Filled from the "haiwai" intent extra; while it is empty, phone and password are added to
     * the registration request.
     */
    String overseasFlag = "";

    /** 裁切图片 */
    private void cropImage(Uri uri) {
        // Asks the system crop activity for a square crop scaled to 140x140 and returned inline,
        // so the result extras carry the bitmap under "data" as case 260 of onActivityResult
        // expects.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 裁切框的宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 返回图片的宽高
        intent.putExtra("outputX", 140);
        intent.putExtra("outputY", 140);
        intent.putExtra("return-data", true); // 设置是否返回数据
        // Request code 260 routes the crop result to the branch that saves the bitmap.
        startActivityForResult(intent, 260); // 打开系统的裁切图片的界面
    }

    private void initViews(View rootView) {
        nameEditText = (EditText) rootView.findViewById(R.id.et_name);
        avatarView = (ImageView) rootView.findViewById(R.id.iv_avatar);
        areaButton = (Button) rootView.findViewById(R.id.btn_area);
        manButton = (Button) rootView.findViewById(R.id.btn_man);
        girlButton = (Button) rootView.findViewById(R.id.btn_girl);
        beginButton = (TextView) rootView.findViewById(R.id.btn_begin);
        // 依次绑定事件处理
        areaButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        manButton.setOnClickListener(this);
        girlButton.setOnClickListener(this);
        beginButton.setOnClickListener(this);
        // 如果已经选择了性别，按钮灰色，且一直保持
        if (AppConfig.UserSession.sex != 0) {
            // A sex value of 1 disables the man button and any other nonzero value disables the
            // girl button, marking the current choice; 0 means nothing is chosen and leaves both
            // buttons as the layout set them.
            if (AppConfig.UserSession.sex == 1) {
                manButton.setEnabled(false);
                girlButton.setEnabled(true);
            } else {
                manButton.setEnabled(true);
                girlButton.setEnabled(false);
            }
        }
        // 头像
        if (!AppUtils.isEmpty((CharSequence) AppSession.getInstance(this).getAvatarUrl())
                && !AppSession.getInstance(this).getLoginType().equals("4")) {
            // The session avatar URL is used only when it is non-empty and the login type is not
            // "4"; otherwise the locally cropped userimg path is shown, or the default drawable
            // when there is none.
            ImageLoader.getInstance().displayImage(
                    AppSession.getInstance(this).getAvatarUrl(), avatarView);
        } else {
            if (AppUtils.isEmpty((CharSequence) AppConfig.UserSession.userimg)) {
                avatarView.setImageResource(R.drawable.img_default_avatar);
            } else {
                ImageLoader.getInstance().displayImage(
                        AppConfig.UserSession.userimg, avatarView);
            }
        }
        // 昵称
        if (!AppUtils.isEmpty((CharSequence) AppSession.getInstance(this).getNickname())
                && !AppSession.getInstance(this).getLoginType().equals("4")) {
            // Same rule as the avatar: the session nickname is prefilled only when it is non-empty
            // and the login type is not "4"; otherwise only a hint is shown.
            nameEditText.setText(AppSession.getInstance(this).getNickname());
        } else {
            nameEditText.setHint("输入用户名");
        }
    }

    private void showAvatarPicker() {
        // Options come from R.array.select_image; the choice is handled by AvatarPickListener,
        // which receives this activity.
        dialog = new ActionSheetDialog(this, null, getString(R.string.cancel),
                null, getResources().getTextArray(R.array.select_image),
                DialogStyle.LIST, new AvatarPickListener(this));
        dialog.show();
    }

    @Override
    protected View createView() {
        // Views are bound before the extras are read, so initViews never sees overseasFlag.
        View view = inflateView(R.layout.userdata, null);
        setHeaderTitle(R.string.userdata);
        initViews(view);
        Bundle mBundle = new Bundle();
        // mBundle ends up holding the launching intent's extras, which are null when the activity
        // is started without any.
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            overseasFlag = mBundle.getString("haiwai");
        }
        return view;
    }

    @Override
    public void handleEvent(EventType eventTypeEnum,
            ResponseInfo<String> myResponseInfo) {
        // Only EventCodeRegister is handled; every other event type falls through to the default
        // branch and is ignored.
        String resultString = null;
        switch (eventTypeEnum) {
            case EventCodeRegister:
                // The progress indicator is hidden before parsing, so it closes whether the reply
                // succeeds, fails or cannot be parsed.
                dismissProgress();
                try {
                    resultString = myResponseInfo.result;
                    JSONObject jsonObject = new JSONObject(resultString);
                    // The reply must contain "code" and "msg"; a missing key throws, the exception
                    // is only printed, and the user stays on this screen.
                    String responseCodeString = jsonObject.getString("code");
                    String responseDescString = jsonObject.getString("msg");
                    if (responseCodeString.equals("200")) {
                        // A "200" reply without a non-null "data" object does nothing further: no
                        // session update, no navigation.
                        if (jsonObject.has("data")
                                && !jsonObject.isNull("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // 保存用户信息，并跳转首页
                            AppSession.getInstance(this).setMemberId(
                                    data.getString("member_id"));
                            AppSession.getInstance(this).setNickname(
                                    data.getString("nickname"));
                            // 保存图片到session
                            if (!AppUtils
                                    .isEmpty((CharSequence) AppConfig.UserSession.userimg)) {
                                AppSession.getInstance(this).setAvatarUrl(
                                        AppConfig.UserSession.userimg);
                            }
                            Bundle mBundle = new Bundle();
                            // MainActivity is opened with extra_tab set to 1.
                            mBundle.putInt("extra_tab", 1);
                            AppUtils.startActivity(UserDataActivity.this,
                                    MainActivity.class, mBundle);
                            // The result is set before finish so the calling activity receives
                            // RESULT_OK.
                            setResult(RESULT_OK);
                            this.finish();
                        }
                    } else {
                        showToast(responseDescString);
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
        // Cancelled or failed results are dropped here, so backing out of the camera, gallery or
        // crop screen keeps the avatar shown before.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        // Request 258 reads the image from the file at AppConfig.cameraImagePath rather than from
        // the result intent, then hands it to the crop screen.
        case 258: {
            Logger.debug("--->file:" + AppConfig.cameraImagePath);
            cropImage(Uri.fromFile(new File(AppConfig.cameraImagePath)));
        }
            break;
        case 259: {
            // Request 259 takes the image Uri from the result intent and crops it; a null intent
            // is skipped.
            if (data != null) {
                cropImage(data.getData());
            }
        }
            break;
        case 260: {
            // Request 260 is the crop result; the bitmap arrives in the extras because cropImage
            // asked for return-data.
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                // 将bitmap保存到本地
                File appDir = new File(AppConfig.imageDir);
                // The image directory is created on first use so the FileOutputStream below has a
                // parent to write into.
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                // Each crop gets its own file named from the current time in milliseconds, for
                // example IMG_12345.jpg, so earlier crops are not overwritten.
                String fileName = String.format("IMG_%d.jpg",
                        System.currentTimeMillis());
                File file = new File(appDir, fileName);
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(file);
                    // Quality 100 keeps the JPEG at maximum quality; compress writes through the
                    // stream that is flushed and closed next.
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    Logger.error(e.toString());
                    showToast(R.string.save_failed);
                }
                // This absolute path is what submission uploads as userimage and what handleEvent
                // copies into the session avatar.
                AppConfig.UserSession.userimg = file.getAbsolutePath();
                avatarView.setImageBitmap(photo);
            }
        }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_avatar:
            showAvatarPicker();
            break;
        case R.id.btn_man:
            // The choice is stored in shared UserSession state right away, so it survives leaving
            // and reopening this screen.
            AppConfig.UserSession.sex = 1;
            manButton.setEnabled(false);
            girlButton.setEnabled(true);
            break;
        case R.id.btn_girl:
            AppConfig.UserSession.sex = 2;
            manButton.setEnabled(true);
            girlButton.setEnabled(false);
            break;
        case R.id.btn_area:
            // The area picker writes its choice into UserSession fields, which onResume reads back
            // to update this button.
            AppUtils.startActivity(this, FirstlvCityActivity.class);
            break;
        // The checks run in order—nickname, avatar (session URL or cropped file), city, gender—and
        // only the first one that fails shows its toast.
        case R.id.btn_begin: {
            // 判断空
            if (AppUtils.isEmpty((CharSequence) nameEditText.getText().toString()
                    .trim())) {
                // 昵称不能为空
                showToast("昵称不能为空");
            } else if (AppUtils
                    .isEmpty((CharSequence) AppSession.getInstance(this).getAvatarUrl())
                    && AppUtils
                            .isEmpty((CharSequence) AppConfig.UserSession.userimg)) {
                // 请上传头像
                showToast("请上传头像");
            } else if (AppUtils
                    .isEmpty((CharSequence) AppConfig.UserSession.city)) {
                // 所在地不能为空
                showToast("所在地不能为空");
            } else if (AppConfig.UserSession.sex == 0) {
                showToast("忘记选性别啦");
            } else if (!AppUtils.isPhoneNumber(nameEditText.getText().toString()
                    .trim())
                    && !AppUtils.needsNicknameConfirm(nameEditText.getText().toString()
                            .trim())) {
                // The request is sent only when the nickname is neither a phone number nor a name
                // that needs confirming; the other cases open a dialog in the else branch instead.
                showProgress();
                String cityString = null;
                // 如果是中国就选的省,海外就选的国家
                if (!AppUtils
                        .isEmpty((CharSequence) AppConfig.UserSession.province)) {
                    // Region examples: province P, country C and city "中国" give "P|C"; city X with
                    // country C gives "X|C"; city X with no country gives "X|P"; with no province
                    // the city alone is sent; with neither, region is null.
                    if (AppConfig.UserSession.city.equals("中国")) {
                        cityString = AppConfig.UserSession.province
                                + "|" + AppConfig.UserSession.country;
                    } else {
                        if (!AppUtils
                                .isEmpty((CharSequence) AppConfig.UserSession.country)) {
                            cityString = AppConfig.UserSession.city + "|"
                                    + AppConfig.UserSession.country;
                        } else {
                            cityString = AppConfig.UserSession.city + "|"
                                    + AppConfig.UserSession.province;
                        }
                    }
                } else if (!AppUtils
                        .isEmpty((CharSequence) AppConfig.UserSession.city)) {
                    cityString = AppConfig.UserSession.city;
                }
                RequestParams params = new RequestParams();
                // Phone and password are sent only when overseasFlag is empty.
                if (AppUtils.isEmpty((CharSequence) overseasFlag)) {
                    params.addBodyParameter("phone",
                            AppConfig.UserSession.mobile);
                    params.addBodyParameter("password",
                            AppConfig.UserSession.password);
                }
                // 针对平台
                if (!AppSession.getInstance(this).getLoginType()
                        .equals("4")) {
                    // Every login type except "4" sends its own value as third_party_type.
                    params.addBodyParameter("third_party_type",
                            AppSession.getInstance(this).getLoginType());
                }
                if (AppSession.getInstance(this).getLoginType()
                        .equals("1")) {
                    // The third-party uid source depends on the login type: "1" and "3" read it
                    // from AppSession, while "2" uses UserSession.offeruid and also sends salt
                    // and, when present, the offer list serialized to JSON by Gson.
                    params.addBodyParameter("third_party_uid",
                            AppSession.getInstance(this).getThirdPartyUid());
                }
                if (AppSession.getInstance(this).getLoginType()
                        .equals("2")) {
                    params.addBodyParameter("third_party_uid",
                            String.valueOf(AppConfig.UserSession.offeruid));
                    if (AppConfig.UserSession.offerlist != null) {
                        params.addBodyParameter(
                                "offer_list",
                                new Gson()
                                        .toJson(AppConfig.UserSession.offerlist));
                    }
                    params.addBodyParameter("salt",
                            AppConfig.UserSession.salt);

                }
                if (AppSession.getInstance(this).getLoginType()
                        .equals("3")) {
                    params.addBodyParameter("third_party_uid",
                            AppSession.getInstance(this).getThirdPartyUid());
                }
                if (!AppUtils
                        .isEmpty((CharSequence) AppConfig.UserSession.identifyingcode)) {
                    // The SMS token is attached only when one was entered.
                    params.addBodyParameter("sms_token",
                            AppConfig.UserSession.identifyingcode);
                }
                params.addBodyParameter("nickname", nameEditText.getText()
                        .toString().trim());
                params.addBodyParameter("region", cityString);
                params.addBodyParameter("gender",
                        String.valueOf(AppConfig.UserSession.sex));
                params.addBodyParameter("device", "Android");
                // With no cropped image, the avatar is read from ImageLoader's disc cache file for
                // the session avatar URL; if that file cannot be opened, the progress indicator is
                // closed and the user is asked to upload an avatar instead.
                if (AppUtils
                        .isEmpty((CharSequence) AppConfig.UserSession.userimg)) {
                    InputStream in = FileUtils.getInputStream(ImageLoader
                            .getInstance()
                            .getDiscCache()
                            .get(AppSession.getInstance(this)
                                    .getAvatarUrl()).getPath());
                    if (in == null) {
                        dismissProgress();
                        showToast("请上传头像");
                        return;
                    }
                    try {
                        // in.available() is passed as the upload length for the stream.
                        params.addBodyParameter("userimage", in,
                                in.available());
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    InputStream in = FileUtils
                            .getInputStream(AppConfig.UserSession.userimg);
                    try {
                        params.addBodyParameter("userimage", in,
                                in.available());
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                // 添加token
                params.addBodyParameter("token", AppUtils.getToken());
                // Passing this as the callback sends the reply to handleEvent with
                // EventCodeRegister.
                HttpRequester.getInstance(this).sendRequest(
                        EventType.EventCodeRegister,
                        HttpMethod.POST, "https://www.sample-host.example/member/register.do?",
                        params, this);
            } else {
                // The confirmation check runs before the phone-number check, so a nickname
                // matching both gets the confirmation dialog; each dialog's buttons are handled by
                // listeners that receive this activity.
                if (AppUtils.needsNicknameConfirm(nameEditText.getText().toString()
                        .trim())) {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.tip)
                            .setMessage(
                                    "确定要用"
                                            + nameEditText.getText().toString()
                                                    .trim() + "作为昵称进入better吗？")
                            .setNegativeButton("再想想",
                                    new ReconsiderNameListener(
                                            UserDataActivity.this))
                            .setPositiveButton(R.string.dlg_msg_true,
                                    new ConfirmNameListener(
                                            UserDataActivity.this)).create();
                    dialog.show();
                } else if (AppUtils.isPhoneNumber(nameEditText.getText()
                        .toString().trim())) {
                    // 手机号
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.tip)
                            .setMessage("贝贝发现昵称是手机号\n可能会泄露你的信息")
                            .setNegativeButton(
                                    "再想想",
                                    new ReconsiderPhoneNameListener(this))
                            .setPositiveButton("不改了",
                                    new KeepPhoneNameListener(this)).create();
                    dialog.show();
                }
            }
        }
            break;

        default:
            break;
        }

    }

    @Override
    protected void onResume() {
        // Refreshes the area hint after returning from the picker, using the same branch order as
        // the region sent on submit but joined by a space, e.g. "P C" instead of "P|C".
        super.onResume();
        // 如果是中国就选的省,海外就选的国家
        if (!AppUtils.isEmpty((CharSequence) AppConfig.UserSession.province)) {
            if (AppConfig.UserSession.city.equals("中国")) {
                areaButton.setHint(AppConfig.UserSession.province
                        + " " + AppConfig.UserSession.country);
            } else {
                if (!AppUtils.isEmpty((CharSequence) AppConfig.UserSession.country)) {
                    areaButton.setHint(AppConfig.UserSession.city
                            + " " + AppConfig.UserSession.country);
                } else {
                    areaButton.setHint(AppConfig.UserSession.city
                            + " " + AppConfig.UserSession.province);
                }
            }
        } else if (!AppUtils.isEmpty((CharSequence) AppConfig.UserSession.city)) {
            areaButton.setHint(AppConfig.UserSession.city);
        }
    }
}
