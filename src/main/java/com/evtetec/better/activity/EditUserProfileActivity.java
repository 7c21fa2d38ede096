/*
 * Edits the user's avatar, sex and region, and sends the changes to the server when the screen is
 * left. Camera and gallery results arrive in onActivityResult and go to startCrop. The cropped
 * file then becomes the avatar preview and avatarPath. The region row opens FirstlvCityActivity,
 * which leaves its pick in AppConfig.userSession. onResume reads that pick back through
 * applyRegion, and onCreate first clears those session fields. Any change sets the modified flag,
 * which makes saveProfile call the API instead of simply finishing; the back key goes through
 * saveProfile too.
 */
package com.evtetec.better.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.api.ApiClient2;
import com.evtetec.better.model.UserBean;
import com.evtetec.better.utils.AppConfig;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DialogStyle;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class EditUserProfileActivity extends BaseActivity2 implements
        OnClickListener {

    /**
     * Request codes that tell the results apart in onActivityResult: camera and pick results are
     * sent on to the crop step, and only the crop result updates the avatar.
     */
    private static final int CAPTURE_CAMERA = 258;
    private static final int PICK_IMAGE = 259;
    private static final int CROP_REQ_CODE = 260;

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView maleView;
    private TextView femaleView;
    private TextView regionView;

    ActionSheetDialog actionSheet;

    /**
     * Local path of the cropped avatar; stays null unless a crop completed, and is passed as-is to
     * updateUserProfile.
     */
    String avatarPath;

    /**
     * Target file of the crop; set in startCrop and read back when CROP_REQ_CODE returns, so it
     * must outlive the launched activity.
     */
    private Uri imageUri;

    /**
     * Set by any sex, region or avatar change; saveProfile calls the server only when it is true.
     */
    private boolean modified = false;

    UserBean user;

    /**
     * Asks the system crop activity for a 1:1 crop written to a new file in the image cache
     * directory, rather than returned as intent data.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        int width = AppUtils.getScreenWidth(this);
        int defaultSize = 640;
        // Output side is the screen width capped at 640: a 1080-wide screen gives 640x640, a
        // 480-wide screen gives 480x480.
        if (width > defaultSize) {
            width = defaultSize;
        }

        intent.putExtra("outputX", width);
        intent.putExtra("outputY", width);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);

        File dir = new File(AppConfig.imageCacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // A timestamped name gives each crop its own file.
        File file = new File(dir, String.format("IMG_%d.jpg",
                System.currentTimeMillis()));

        imageUri = Uri.fromFile(file);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        startActivityForResult(intent, CROP_REQ_CODE);
    }

    private void bindUser() {
        if (user != null) {
            ImageLoader
                    .getInstance()
                    .displayImage(
                            user.getAvatar().startsWith("http") ? user
                                    .getAvatar() : "file://" + user.getAvatar(),
                            avatarView);
            nicknameView.setText(user.getNickname());
            // The disabled view marks the current choice: 1 shows male as selected, and any other
            // value, 2 included, shows female.
            if (user.getSex() == 1) {
                maleView.setEnabled(false);
                femaleView.setEnabled(true);
            } else {
                maleView.setEnabled(true);
                femaleView.setEnabled(false);
            }
            String country = user.getCountryName();
            String province = user.getAreaName();

            // The row is hidden only when both country and area names are empty; otherwise the
            // joined text is shown.
            if (AppUtils.isEmpty(country) && AppUtils.isEmpty(province)) {
                regionView.setVisibility(View.GONE);
            } else {
                regionView.setVisibility(View.VISIBLE);
                regionView.setText(AppUtils.joinRegion(country, province));
            }
        }
    }

    private void bindViews(View view) {
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(this);
        nicknameView = (TextView) view.findViewById(R.id.tv_nickname);

        maleView = (TextView) view.findViewById(R.id.tv_male);
        maleView.setOnClickListener(this);

        femaleView = (TextView) view.findViewById(R.id.tv_female);
        femaleView.setOnClickListener(this);

        regionView = (TextView) view.findViewById(R.id.tv_region);
        regionView.setOnClickListener(this);
    }

    /**
     * Applies the region that the city pickers left in AppConfig.userSession; when all three
     * fields are empty, as after onCreate clears them, nothing changes.
     */
    private void applyRegion() {

        if (!AppUtils.isEmpty(AppConfig.userSession.city)
                || !AppUtils.isEmpty(AppConfig.userSession.province)
                || !AppUtils.isEmpty(AppConfig.userSession.country)) {

            String areaName;

            // With a province and the city equal to the "china" string, the order is province then
            // country. Otherwise the city is paired with the country, or with the province if the
            // country is null. Without a province, the city alone is used and the area name is
            // blanked.
            if (AppConfig.userSession.province != null) {
                if (AppConfig.userSession.city.equals(getString(R.string.china))) {

                    areaName = AppConfig.userSession.province + " "
                            + AppConfig.userSession.country;
                    regionView.setText(areaName);
                    user.setCountryName(AppConfig.userSession.province);
                    user.setAreaName(AppConfig.userSession.country);
                } else {
                    if (AppConfig.userSession.country != null) {
                        areaName = AppConfig.userSession.city + " "
                                + AppConfig.userSession.country;
                        regionView.setText(areaName);
                        user.setCountryName(AppConfig.userSession.city);
                        user.setAreaName(AppConfig.userSession.country);
                    } else {
                        areaName = AppConfig.userSession.city + " "
                                + AppConfig.userSession.province;
                        regionView.setText(areaName);
                        user.setCountryName(AppConfig.userSession.city);
                        user.setAreaName(AppConfig.userSession.province);
                    }
                }
            } else {
                areaName = AppConfig.userSession.city;
                regionView.setText(areaName);
                user.setCountryName(AppConfig.userSession.city);
                user.setAreaName("");
            }

            // Marks the profile dirty so saveProfile uploads the new region.
            modified = true;
        }
    }

    private void showAvatarDialog() {
        // Options come from R.array.select_image; the choice is handled by AvatarSheetListener.
        actionSheet = new ActionSheetDialog(this, null,
                getString(R.string.cancel), null, getResources()
                        .getTextArray(R.array.select_image), DialogStyle.LIST,
                new AvatarSheetListener(this));
        actionSheet.show();
    }

    @Override
    protected View initContentView() {
        setTitle(R.string.my_profile);
        View view = inflate(R.layout.activity_edit_user_profile, null);
        bindViews(view);
        return view;
    }

    @Override
    protected void saveProfile(View view) {
        if (modified) {
            showProgress();
            // Region is sent as "country|area", e.g. names "A" and "B" give "A|B". avatarPath is
            // null when the avatar was not changed, and SaveProfileCallback handles the reply.
            String area = String.format("%s|%s", user.getCountryName(),
                    user.getAreaName());
            ApiClient2.getInstance(this).updateUserProfile(user.getId(),
                    user.getSex(), area, avatarPath,
                    new SaveProfileCallback(this));
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored and leave every field untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case CAPTURE_CAMERA:
                Logger.debug("--->file:" + AppConfig.cameraOutputPath);
                // The camera result is read from the fixed AppConfig.cameraOutputPath, not from
                // the returned intent.
                startCrop(Uri.fromFile(new File(AppConfig.cameraOutputPath)));
                break;
            case PICK_IMAGE:
                // A gallery result supplies its Uri in the intent; a null intent is skipped.
                if (data != null) {
                    startCrop(data.getData());
                }

                break;
            case CROP_REQ_CODE:
                // Decodes the file the crop wrote, shows it as the preview and keeps its path for
                // upload.
                Bitmap bitmap = BitmapFactory.decodeFile(imageUri.getPath());
                avatarView.setImageBitmap(bitmap);
                avatarPath = imageUri.getPath();
                modified = true;
                break;
            default:
                break;
            }

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_avatar:
            showAvatarDialog();
            break;
        case R.id.tv_male:
            femaleView.setEnabled(true);
            maleView.setEnabled(false);
            // Male stores sex 1 and female stores 2, matching how bindUser reads the value.
            user.setSex(1);
            modified = true;
            break;
        case R.id.tv_female:
            maleView.setEnabled(true);
            femaleView.setEnabled(false);
            user.setSex(2);
            modified = true;
            break;
        case R.id.tv_region:
            // The picker's choice comes back through AppConfig.userSession and is applied in
            // onResume.
            AppUtils.startActivity(this, FirstlvCityActivity.class);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getParcelableExtra returns null when the "user" extra is absent, and bindUser checks for
        // that.
        user = getIntent().getParcelableExtra("user");

        // Clearing these fields keeps the first onResume from applying a region picked on an
        // earlier visit.
        if (AppConfig.userSession != null) {
            AppConfig.userSession.city = null;
            AppConfig.userSession.country = null;
            AppConfig.userSession.province = null;
        }

        bindUser();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves instead of closing; saveProfile just finishes when nothing changed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveProfile(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on return from the region picker, which is when a new pick
        // is applied.
        applyRegion();
    }

}
