/*
 * Edits the user's avatar, sex and location, and on leaving sends the changes to the server only
 * if something changed. The user comes from the "user" Parcelable extra, and each edit updates
 * that object and sets profileChanged. Location is picked in FirstlvCityActivity, which writes
 * into the shared AppConfig2.currentUser. onCreate clears those fields, and each onResume copies
 * any values found back into user. The avatar goes through a system crop intent, whose output URI
 * is kept in the saved state. The back key and the left title button both lead to onLeftClick.
 */
package com.evtetec.better.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.channel.MemberRequest;
import com.evtetec.better.model.UserBean;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;

import java.io.File;

public class EditUserProfileActivity extends BaseActivity2 implements
		View.OnClickListener {
	
	private SimpleDraweeView avatarView;
	/**
	 * 当前上传的头像路径
	 */
	String avatarPath;
	/**
	 * 当前编辑的用户
	 */
	UserBean user;
	/**
	 * 用户昵称
	 */
	private TextView nicknameView;
	/**
	 * 用户性别
	 */
	private TextView maleView, femaleView;
	/**
	 * 用户位置
	 */
	private TextView locationView;

	/**
	 * A new dialog is created on each avatar tap.
	 */
	ActionSheetDialog actionSheet;

	/**
	 * 裁剪输出Uri
	 */
	private Uri outputUri;
	/**
	 * 用户信息是否改变
	 */
	private boolean profileChanged = false;

	@Override
	protected View createContentView() {
		setTitleText(R.string.lbl_edit_profile);
		View contentView = inflateView(R.layout.activity_edit_user_profile, null);
		findViews(contentView);
		return contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The crop app may run while this activity is recreated. Restoring the URI lets the result
		// for request 260 still find the output file.
		if (savedInstanceState != null) {
			outputUri = savedInstanceState.getParcelable("crop_uri");
		}
		user = getIntent().getParcelableExtra("user");
		// With the location fields cleared, applyCityResult in onResume finds nothing until the
		// city picker writes new values.
		if (AppConfig2.currentUser != null){
			AppConfig2.currentUser.city = null;
			AppConfig2.currentUser.country = null;
			AppConfig2.currentUser.province = null;
		}
		refreshViews();
	}

	private void refreshViews() {
		if (user != null) {
			avatarView.setImageURI(Uri.parse(user.getAvatar().startsWith("http")?user.getAvatar():"file://" + user.getAvatar()));
			nicknameView.setText(user.getNickname());
			// A disabled view marks the chosen sex. A value of 1 disables the male view; any other
			// value, including 0, disables the female view.
			if (user.getSex() == 1) {
				maleView.setEnabled(false);
				femaleView.setEnabled(true);
			} else {
				maleView.setEnabled(true);
				femaleView.setEnabled(false);
			}
			String country = user.getCountryName();
			String area = user.getAreaName();
			// The location row is hidden only when both names are empty; otherwise the non-empty
			// parts are joined.
			if (AppUtils.isEmpty(country) && AppUtils.isEmpty(area)) {
				locationView.setVisibility(View.GONE);
			} else {
				locationView.setVisibility(View.VISIBLE);
				locationView.setText(AppUtils.joinNonEmpty(country, area));
			}
		}
	}

	private void findViews(View contentView) {
		avatarView = (SimpleDraweeView) contentView.findViewById(R.id.activity_personal_profileview_layout_iv);
		avatarView.setOnClickListener(this);
		nicknameView = (TextView) contentView.findViewById(R.id.activity_personal_profileview_layout_nickname);
		maleView = (TextView) contentView.findViewById(R.id.activity_personal_profileview_sex_male);
		maleView.setOnClickListener(this);
		femaleView = (TextView) contentView.findViewById(R.id.activity_personal_profileview_sex_female);
		femaleView.setOnClickListener(this);
		locationView = (TextView) contentView.findViewById(R.id.activity_personal_profileview_layout_residence);
		locationView.setOnClickListener(this);
	}

	@Override
	protected void onLeftClick(View v) {
		if (profileChanged) {
			showLoading();

			// The location is sent as "country|area", e.g. "Beijing|Haidian". avatarPath is the
			// cropped file's path, or null if nothing was cropped in this session.
			// ModifyProfileCallback receives the result.
			MemberRequest request = MemberRequest.getInstance(this);
			request.updateProfile(user.getId(), user.getSex(), String.format(
					"%s|%s", user.getCountryName(), user.getAreaName()),
					avatarPath, new ModifyProfileCallback(this));
		} else {
			// With no edits the screen closes without sending a request.
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// onLeftClick handles the back key, so the event is not passed on to the base class.
			onLeftClick(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyCityResult();
	}

	/**
	 * Copies the picker's result from AppConfig2.currentUser into user's country and area names
	 * and into the location text. It runs on every resume and returns early when city, province
	 * and country are all empty.
	 */
	private void applyCityResult() {
		if (AppUtils.isEmpty(AppConfig2.currentUser.city)
				&& AppUtils.isEmpty(AppConfig2.currentUser.province)
				&& AppUtils.isEmpty(AppConfig2.currentUser.country))
			return;
		// With a province present, a city equal to the "other city" label makes province the
		// country name and country the area. Otherwise city becomes the country name, and the area
		// is the country if set, else the province. Example: city "X", province "Y", no country
		// shows "X Y".
		if (AppConfig2.currentUser.province != null) {
			if (AppConfig2.currentUser.city.equals(getString(R.string.lbl_other_city))) {
				locationView.setText(AppConfig2.currentUser.province + " "
						+ AppConfig2.currentUser.country);
				user.setCountryName(AppConfig2.currentUser.province);
				user.setAreaName(AppConfig2.currentUser.country);
			} else {
				if (AppConfig2.currentUser.country != null){
					locationView.setText(AppConfig2.currentUser.city
							+ " " + AppConfig2.currentUser.country);
					user.setCountryName(AppConfig2.currentUser.city);
					user.setAreaName(AppConfig2.currentUser.country);
				}else{
					locationView.setText(AppConfig2.currentUser.city
							+ " " + AppConfig2.currentUser.province);
					user.setCountryName(AppConfig2.currentUser.city);
					user.setAreaName(AppConfig2.currentUser.province);
				}
			}
		} else {
			// With no province only the city is kept, and the area is cleared to "".
			locationView.setText(AppConfig2.currentUser.city);
			user.setCountryName(AppConfig2.currentUser.city);
			user.setAreaName("");
		}
		// Any non-empty picker result counts as a change, even if it equals the old location.
		profileChanged = true;
	}
	
	private void startCrop(Uri uri) {
		  // Asks a system crop activity for a 1:1 crop, written to a new timestamped file under
		  // AppConfig2.betterDir. With return-data false, the image is read from outputUri rather
		  // than from the result intent.
		  Intent intent = new Intent("com.android.camera.action.CROP");
		  intent.setDataAndType(uri, "image/*");
		  intent.putExtra("crop", "true");
		  intent.putExtra("aspectX", 1);
		  intent.putExtra("aspectY", 1);
		  int size = AppUtils.getScreenWidth(this);
		  // The output side is the screen width capped at 640: a 1080 width gives 640, and 480
		  // stays 480.
		  size = size <= 640 ? size : 640;
		  intent.putExtra("outputX", size);
		  intent.putExtra("outputY", size);
		  intent.putExtra("scale", true);
		  intent.putExtra("return-data", false);
		  
		  File tmpdir = new File(AppConfig2.betterDir);
		  if (!tmpdir.exists()) {
			  tmpdir.mkdirs();
		  }
		  outputUri = Uri.fromFile(new File(tmpdir, String.format("IMG_%d.jpg", System.currentTimeMillis())));
		  intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		  
		  // 260 is the request code that onActivityResult treats as a finished crop.
		  startActivityForResult(intent, 260);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreate can restore it after recreation.
		outState.putParcelable("crop_uri", outputUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results, such as a cancelled crop, change nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 258:
				Logger.logInfo("--->file:"+AppConfig2.currentCity);
				// Code 258 crops the file whose path is held in AppConfig2.currentCity.
				startCrop(Uri.fromFile(new File(AppConfig2.currentCity)));
				break;
			case 259:
				// Code 259 crops the URI returned in the result; a null intent is ignored.
				if (data != null)
					startCrop(data.getData());
				break;
			case 260:
				//显示裁切后的图片
				avatarView.setImageURI(outputUri);
				avatarPath = outputUri.getPath();
				profileChanged = true;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_personal_profileview_layout_iv:
			showAvatarDialog();
			break;
		case R.id.activity_personal_profileview_sex_male:
			// Male stores 1 and female stores 2, the values refreshViews reads.
			femaleView.setEnabled(true);
			maleView.setEnabled(false);
			user.setSex(1);
			profileChanged = true;
			break;
		case R.id.activity_personal_profileview_sex_female:
			maleView.setEnabled(true);
			femaleView.setEnabled(false);
			user.setSex(2);
			profileChanged = true;
			break;
		case R.id.activity_personal_profileview_layout_residence:
			// The picker is started without a request code. Its choice comes back through
			// AppConfig2.currentUser and is applied in onResume.
			AppUtils.startActivity(this, FirstlvCityActivity.class);
			break;
		default:
			break;
		}
	}

	private void showAvatarDialog() {
		actionSheet = new ActionSheetDialog(this, null,
				getString(R.string.lbl_img_source), null,
				getResources().getTextArray(R.array.choose_img),
				DisplayMode.LIST, new EditProfilePhotoPickListener(this));
		actionSheet.show();
	}
}
