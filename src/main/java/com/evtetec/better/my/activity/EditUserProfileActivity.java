/*
 * Edits the member's profile, including the avatar, sex and region, sends each change to the
 * server, and hands the final UserBean back on exit. A new avatar goes through pick (request 260),
 * crop (261), upload, then updateMemberProfile. The upload reply sets the bean's avatar before the
 * profile is saved, and the modify reply syncs the session and the local UserEntity cache. A
 * region pick (request 10) is mapped onto country and area names and saved the same way. Leaving
 * by back or saveAndExit posts a UserUpdateEvent and returns the bean as extra_user with
 * RESULT_OK.
 */
package com.evtetec.better.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.account.model.RegionInfo;
import com.evtetec.better.api.EventCode;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.event.UserUpdateEvent;
import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.ImageUploader;
import com.evtetec.better.common.widget.DialogType;
import com.evtetec.better.common.widget.ListDialog;
import com.evtetec.better.msg.model.UserEntity;
import com.evtetec.better.my.api.FriendApi;
import com.evtetec.better.my.model.UserBean;
import com.evtetec.better.my.settings.adapter.ProfileAdapter;
import com.evtetec.better.photoview.activity.PickOrTakeImageActivity;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserProfileActivity extends BaseActivity2 implements View.OnClickListener {
    private SimpleDraweeView avatarView;
    private ListView listView;
    private ProfileAdapter profileAdapter;
    private RelativeLayout editRow;

    /**
     * Working copy received as extra_user. Every edit here changes it, and it is the object
     * returned and posted on exit.
     */
    UserBean userBean;
    /**
     * Local path of the cropped avatar. It stays empty until a crop returns, after which the
     * avatar viewer shows this file instead of the bean's avatar.
     */
    private String avatarPath;
    private RegionInfo regionInfo;
    private String[] choiceItems;
    /**
     * File URI the crop activity writes to. startCrop sets it, and the request 261 result reads
     * it.
     */
    private Uri cropOutputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Labels offered by the sex choice dialog.
        choiceItems = getResources().getStringArray(R.array.member_profile_select_sex);
        // showAvatar draws nothing while userBean is null, and userBean is set only in initViews
        // from the launching intent.
        showAvatar();
        setMenuEnabled(false);
    }

    @Override
    protected View createContentView() {
        setToolbarTitle(R.string.title_my_profile);
        View view = inflateView(R.layout.activity_edit_profile, null);

        initViews(view);
        return view;
    }

    private void initViews(View view) {
        userBean = getIntent().getParcelableExtra("extra_user");

        editRow = (RelativeLayout) view.findViewById(R.id.edit_row);
        editRow.setOnClickListener(this);
        avatarView = (SimpleDraweeView) view.findViewById(R.id.profile_avatar);
        avatarView.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.list);
        profileAdapter = new ProfileAdapter(this, userBean);
        listView.setAdapter(profileAdapter);
        listView.setOnItemClickListener(new ProfileItemClickListener(this));
    }

    private void showAvatar() {
        if (userBean != null) {
            int avatarSize = (int) getResources().getDimension(R.dimen.member_profile_avatar_width);
            String avatarUrl;
            // remote avatars are loaded as thumbnails, local ones straight from the file
            if (userBean.getAvatar().startsWith("http")) {
                avatarUrl = AppUtils.getThumbnailUrl(false, userBean.getAvatar(), avatarSize, avatarSize);
            } else {
                avatarUrl = "file://" + userBean.getAvatar();
            }
            Uri uri = Uri.parse(avatarUrl);
            avatarView.setImageURI(uri);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_row:
                pickImage();
                break;
            case R.id.profile_avatar:
                // Before any crop, the viewer shows the bean's avatar. Afterwards it shows the new
                // local file, even while its upload is still pending.
                if (AppUtils.isEmpty(avatarPath)) {
                    AppUtils.showImageViewer(this, 0, new String[]{AppUtils.toViewerUrl(userBean.getAvatar())});
                } else {
                    AppUtils.showImageViewer(this, 0, new String[]{AppUtils.toViewerUrl(avatarPath)});
                }
                MobclickAgent.onEvent(this, "ta_view_avatar");
                break;
        }
    }

    public void showChoiceDialog() {
        ListDialog listDialog = new ListDialog(this, null, getString(R.string.select_sex), null, choiceItems, DialogType.LIST);
        listDialog.setOnItemSelectedListener(new ChoiceItemListener(this, listDialog));
        listDialog.show();
    }

    private void applyRegion() {
        // When country, province and city are all empty, nothing is changed or saved.
        if (AppUtils.isEmpty(regionInfo.getCity()) && AppUtils.isEmpty(regionInfo.getProvince()) && AppUtils.isEmpty(regionInfo.getCountry())) {
            return;
        }

        // For example, country X alone gives country X and an empty area, and X with province P
        // gives X and P. X with P and city C gives X and C. When the country equals the local
        // country name, P and C become the country and area, so the local country itself is
        // dropped.
        if (AppUtils.isEmpty(regionInfo.getProvince())) {
            userBean.setCountryName(regionInfo.getCountry());
            userBean.setAreaName("");
        } else {
            if (AppUtils.isEmpty(regionInfo.getCity())) {
                userBean.setCountryName(regionInfo.getCountry());
                userBean.setAreaName(regionInfo.getProvince());
            } else {
                if (regionInfo.getCountry().equals(getString(R.string.llocal_country_name))) {
                    userBean.setCountryName(regionInfo.getProvince());
                    userBean.setAreaName(regionInfo.getCity());
                } else {
                    userBean.setCountryName(regionInfo.getCountry());
                    userBean.setAreaName(regionInfo.getCity());
                }
            }
        }
        // The joined region text and the coordinates are stored as well, and loading stays shown
        // until a reply dismisses it.
        userBean.setRegion(AppUtils.joinRegion(userBean.getCountryName(), userBean.getAreaName()));
        userBean.setGeogLat(regionInfo.getLatitude());
        userBean.setGeogLon(regionInfo.getLongitude());
        showLoading();
        saveProfile();
    }

    final void saveProfile() {
        // Sends the whole bean, not only the field that changed.
        FriendApi.getInstance(this).updateMemberProfile(userBean, this);
    }

    @Override
    protected void handleResponse(EventCode code, JSONObject json) {
        switch (code) {
            case EventCodeUploadImage:
                try {
                    // The upload reply carries the stored path in data.pics, which replaces the
                    // bean's avatar before the whole profile is saved. A malformed reply shows an
                    // upload error and stops loading without saving.
                    JSONObject result = json.getJSONObject("data");
                    String avatar = result.getString("pics");
                    userBean.setAvatar(avatar);

                    saveProfile();
                } catch (JSONException e) {
                    showToast(R.string.err_upload_avatar);
                    dismissLoading();
                    e.printStackTrace();
                }
                break;
            case EventCodeModifyInfo:
                dismissLoading();
                showToast(R.string.modify_save_success_notice);
                // The session and the cache are synced only when the bean has an avatar. A missing
                // cache row is created with the bean's id, and a DbException is only printed.
                if (!AppUtils.isEmpty(userBean.getAvatar())) {
                    session.setAvatar(userBean.getAvatar());
                    UserEntity userEntity;
                    try {
                        userEntity = AppPaths.db.findFirst(Selector.from(UserEntity.class).where("userId", "=", userBean.getId()));
                        if (userEntity == null) {
                            userEntity = new UserEntity();
                            userEntity.setUserId(userBean.getId());
                        }

                        userEntity.setUserName(userBean.getNickname());
                        userEntity.setUserPic(userBean.getAvatar());
                        AppPaths.db.saveOrUpdate(userEntity);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                // Redraws the list rows after the save.
                profileAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void saveAndExit(View view) {
        // MyFragment's onEventMainThread receives this and redraws its header from the same bean.
        EventBus.getDefault().post(new UserUpdateEvent(userBean));

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_user", userBean);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes through saveAndExit, so the edited bean is posted and returned; super
        // still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndExit(null);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10://地区选择
                    regionInfo = data.getParcelableExtra("extra_region_info");
                    applyRegion();
                    break;
                case 260: {
                    // The picked file is read from the shared AppPaths.pickedImagePath and cleared
                    // after use, so a later 260 result without a new path does not crop the old
                    // image again.
                    if (!AppUtils.isEmpty(AppPaths.pickedImagePath)) {
                        startCrop(Uri.fromFile(new File(AppPaths.pickedImagePath)));
                        AppPaths.pickedImagePath = "";
                    }
                    break;
                }
                case 261: {
                    // Shows the cropped file at once and then uploads it; the upload reply
                    // continues in handleResponse.
                    avatarView.setImageURI(cropOutputUri);
                    avatarPath = cropOutputUri.getPath();
                    showLoading();
                    if (!AppUtils.isEmpty(avatarPath)) {
                        ImageUploader.upload(this, avatarPath, this);
                    }
                    break;
                }
                case 274:
                    // The new nickname is read from the session rather than from the result
                    // intent.
                    userBean.setNickname(session.getNickname());
                    profileAdapter.notifyDataSetChanged();
                    break;
                case 275: {
                    profileAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void startCrop(Uri photoUri) {
        // Uses the platform camera crop intent. With return-data set to false, it writes to
        // EXTRA_OUTPUT instead of returning a bitmap.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // square crop, no larger than the screen width and at most 640px
        int width = AppUtils.getScreenWidth(this);
        // For example, a 1080px-wide screen gives a 640x640 crop, and a 480px-wide one gives
        // 480x480.
        if (width > 640) {
            width = 640;
        }
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", width);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        File file = new File(AppPaths.imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The timestamped name gives each crop its own file.
        File photoFile = new File(file, String.format("IMG_%d.jpg", System.currentTimeMillis()));
        cropOutputUri = Uri.fromFile(photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        startActivityForResult(intent, 261);
    }

    private void pickImage() {
        Bundle bundle = new Bundle();
        // The picker's reply comes back as request 260, which hands the picked file to startCrop.
        bundle.putInt("mode", 1);
        AppUtils.startActivityForResult(this, PickOrTakeImageActivity.class, bundle, 260);
    }
}
