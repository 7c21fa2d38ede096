/*
 * Profile completion screen that collects avatar, nickname, sex, region and tags, and mirrors them
 * into a per-account cache on each change. The region comes either from a one-shot AMap location
 * fix or from the city picker (request 10), and both feed updateRegion. Submitting runs
 * validateInput and fillAccountInfo, may show a confirmation dialog, then calls uploadAvatar. The
 * upload reply triggers FriendApi.modifyInfo; that reply clears the cache, updates the session,
 * logs into IM and navigates on. Both the back key and the menu item ask before leaving.
 */
package com.evtetec.better.account.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.MainActivity;
import com.evtetec.better.R;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.account.adapter.TagAdapter;
import com.evtetec.better.account.model.AccountInfo;
import com.evtetec.better.account.model.RegionInfo;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.better.model.AppConfig;
import com.evtetec.better.common.callback.LocationCallback;
import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.ImageUploader;
import com.evtetec.better.common.utils.LocationHelper;
import com.evtetec.better.im.ImManager;
import com.evtetec.better.my.api.FriendApi;
import com.evtetec.better.photoview.activity.PickOrTakeImageActivity;
import com.evtetec.better.push.PushManager2;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import data.local.cache.ObjectStore;

public class UserDataActivity extends BaseActivity2 implements
		View.OnClickListener, LocationCallback {

	private EditText nickEdit;
	private SimpleDraweeView avatarView;
	private TextView regionView;
	private TextView maleView;
	private TextView femaleView;
	private RecyclerView tagsList;
	TagAdapter tagAdapter;
	private TextView submitView;
	TextView tagCountView;

	private AccountInfo accountInfo;
	private RegionInfo locationInfo;
	private LocationHelper locationHelper;
	private Uri cropUri;
	/**
	 * Set at submit when a default nickname is detected. It selects the alternate message in
	 * showDiscardDialog and is never reset.
	 */
	private boolean nickNeedsChange;
	/**
	 * Boxed so it can stay null until updateRegion sees a country; navigateAfterSave treats null
	 * like false.
	 */
	private Boolean overseas;

	@Override
	protected View createContentView() {
		// A missing extra yields an empty AccountInfo, so the later getters in onCreate work on
		// default values.
		accountInfo = getIntent().getParcelableExtra("extra_account_info");
		if (accountInfo == null) {
			accountInfo = new AccountInfo();
		}

		View contentView = inflateView(R.layout.activity_account_updateinfo, null);
		initToolbar();
		initViews(contentView);
		// Gives onLocationResult an object to fill. A region picker result later replaces it
		// wholesale.
		if (locationInfo == null) {
			locationInfo = new RegionInfo();
		}
		locationHelper = new LocationHelper(this);
		// Starts a location fix. Both onLocationResult and onLocationFailed stop it, and onDestroy
		// stops it again.
		locationHelper.startLocation(this);

		return contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cropUri = savedInstanceState.getParcelable("crop_uri");
		}
		setBackEnabled(false);
		// Sex 1 disables the male button and any other nonzero value disables the female one, so
		// the disabled button marks the current choice. Sex 0 leaves both buttons as laid out.
		if (accountInfo.getSex() != 0) {
			if (accountInfo.getSex() == 1) {
				maleView.setEnabled(false);
				femaleView.setEnabled(true);
			} else {
				maleView.setEnabled(true);
				femaleView.setEnabled(false);
			}
		}

		// There are three avatar sources. For login type 5 with an http avatar, FriendApi loads
		// the session's avatar URL. Any other http value loads through ImageUploader. Anything
		// else is treated as a local path; it is cleared when the file is missing, and it is
		// written to the session.
		if (!AppUtils.isEmpty(accountInfo.getAvatar())) {
			if (userSession.getLoginType() == 5
					&& accountInfo.getAvatar().startsWith("http")) {
				FriendApi.getInstance(this).loadAvatar(avatarView, userSession.getAvatarUrl());
			} else if (accountInfo.getAvatar().startsWith("http")) {
				ImageUploader.loadImage(this, accountInfo.getAvatar(),
						avatarView);
			} else {
				File avatarFile = new File(accountInfo.getAvatar());
				if (avatarFile.exists()) {
					avatarView.setImageURI(Uri.fromFile(avatarFile));
				} else {
					accountInfo.setAvatar("");
				}
				avatarView.setImageURI(Uri.fromFile(new File(accountInfo.getAvatar())));
				userSession.saveAvatar(accountInfo.getAvatar());
			}
		}
		if (!AppUtils.isEmpty(accountInfo.getNickName())) {
			nickEdit.setText(accountInfo.getNickName());
			nickEdit.setSelection(accountInfo.getNickName().length());
		}
		if (!AppUtils.isEmpty(accountInfo.getRegion())){
			regionView.setText(accountInfo.getRegion().replaceAll("\\|", " "));
		}
		// Writes the restored state to the per-account cache straight away.
		saveInfo();
	}

	private void initViews(View contentView) {
		nickEdit = (EditText) contentView.findViewById(R.id.et_nickname);
		nickEdit.addTextChangedListener(new StartDateAlertListener(
				this));
		avatarView = (SimpleDraweeView) contentView
				.findViewById(R.id.siv_headphoto);
		regionView = (TextView) contentView.findViewById(R.id.tv_region);
		maleView = (TextView) contentView.findViewById(R.id.tv_male);
		femaleView = (TextView) contentView.findViewById(R.id.tv_female);
		submitView = (TextView) contentView.findViewById(R.id.tv_confirm);
		tagCountView= (TextView)contentView.findViewById(R.id.tv_tab_count);

		regionView.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		maleView.setOnClickListener(this);
		femaleView.setOnClickListener(this);
		submitView.setOnClickListener(this);

		initTagList(contentView);
	}

	private void initTagList(View contentView) {
		tagsList = (RecyclerView) contentView
				.findViewById(R.id.rv_tags);

		tagsList.setHasFixedSize(true);

		LinearLayoutManager lm = new LinearLayoutManager(this);
		lm.setOrientation(LinearLayoutManager.HORIZONTAL);
		tagsList.setLayoutManager(lm);

		tagAdapter = new TagAdapter(this,
				new StartDatePickerListener(this));
		tagAdapter.setAccountInfo(accountInfo);
		tagsList.setAdapter(tagAdapter);
		// The count is read after setAccountInfo, so it reflects whatever the adapter takes from
		// the account.
		tagCountView.setText(getString(R.string.register_hint_tag, tagAdapter.getSelectedCount()));
	}

	@Override
	public void onLocationResult(AMapLocation mapLocation) {
		// AMap's district goes into the city field. The coordinates are kept as strings for
		// fillAccountInfo.
		locationInfo.setCountry(mapLocation.getCountry());
		locationInfo.setProvince(mapLocation.getProvince());
		locationInfo.setCity(mapLocation.getDistrict());
		locationInfo.setLatitude(String.valueOf(mapLocation.getLatitude()));
		locationInfo.setLongitude(String.valueOf(mapLocation.getLongitude()));
		locationInfo.setIsLocation(true);

		updateRegion();
		locationHelper.stopLocation();
	}

	@Override
	public void onLocationFailed() {
		locationHelper.stopLocation();
	}

	/**
	 * Checks stop at the first failure and show one toast. In order they require an avatar path in
	 * the session, a nonblank trimmed nickname, a display length of at most 20, no ':' or '"' in
	 * the nickname, a region, and a nonzero sex. Only when all of them pass does it return true.
	 */
	private boolean validateInput() {
		if (AppUtils.isEmpty(userSession.getAvatarPath())) {
			showToast(R.string
					.profile_avatar_not_exists);
		} else if (AppUtils.isEmpty(nickEdit.getText()
				.toString().trim())) {
			showToast(R.string.profile_nickname_not_exists);
		} else if (AppUtils.getDisplayLength(nickEdit.getText()
				.toString().trim()) > 20) {
			showToast(R.string.profile_nickname_too_long);
		} else if (nickEdit.getText()
				.toString().trim().contains(":")
				|| nickEdit.getText().toString().trim().contains("\"")) {
			showToast(R.string.profile_nickname_invalid);
		} else if (AppUtils.isEmpty(accountInfo.getRegion())) {
			showToast(R.string.profile_region_is_null);
		} else if (accountInfo.getSex() == 0) {
			showToast(R.string.profile_select_gender);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * The message includes the trimmed nickname when nickNeedsChange is set. The positive button
	 * continues through SaveInfoListener and the negative one through EndDateAlertListener.
	 */
	private void showDiscardDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.update_info_alert)
				.setMessage(nickNeedsChange ? String.format(getResources()
						.getString(R.string.update_info_alert_message),
						nickEdit.getText().toString().trim()) : getResources()
						.getString(R.string.update_info_content))
				.setNegativeButton(R.string.cancel_edit,
						new EndDateAlertListener(this))
				.setPositiveButton(R.string.confirm,
						new SaveInfoListener(this))
				.create().show();
	}

	/**
	 * Shows the loading state; it is hidden later by EventCodeModifyInfo or by a failure to parse
	 * the upload reply.
	 */
	final void uploadAvatar() {
		showLoading();

		ImageUploader.uploadImage(this, userSession.getAvatarPath(),
				this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.siv_headphoto:
			pickAvatar();
			break;
		case R.id.tv_region:
			AppUtils.startForResult(this, FirstlvCityActivity.class,
					10);
			break;
		case R.id.tv_male:
			accountInfo.setSex(1);
			maleView.setEnabled(false);
			femaleView.setEnabled(true);
			AppUtils.hideKeyboard(this);
			saveInfo();
			break;
		case R.id.tv_female:
			accountInfo.setSex(2);
			maleView.setEnabled(true);
			femaleView.setEnabled(false);
			AppUtils.hideKeyboard(this);
			saveInfo();
			break;
		case R.id.tv_confirm:
			if (validateInput()) {
				fillAccountInfo();
				// A default nickname or a blank one goes to the confirmation dialog instead of
				// uploading directly.
				if (AppUtils.isDefaultNickName(accountInfo.getNickName())) {
					nickNeedsChange = true;
				}
				if (nickNeedsChange || AppUtils.isBlank(accountInfo.getNickName())) {
					showDiscardDialog();
				} else {
					uploadAvatar();
				}
			}
			// The analytics event is sent on every confirm tap, whether or not validation passed.
			MobclickAgent.onEvent(this, "enter");
			break;

		default:
			break;
		}
	}

	/**
	 * Copies the current screen values into accountInfo. saveInfo calls it before every cache
	 * write, and submit calls it before uploading. The avatar is taken from the session, not from
	 * the view.
	 */
	private void fillAccountInfo() {
		accountInfo.setAvatar(userSession.getAvatarPath());
		accountInfo.setNickName(nickEdit.getText().toString().trim());
		accountInfo.setGeogLon(locationInfo.getLongitude());
		accountInfo.setGeogLat(locationInfo.getLatitude());
		accountInfo.setTags(tagAdapter.getSelectedTags());
	}

	/**
	 * Builds the region string with '|' separators. With only a country it is the country. With a
	 * province and a city it is "province|city" when overseas and "country|city" otherwise. With a
	 * province but no city it is "country|province". For example, country A, province P and city
	 * C, not overseas, give "A|C", shown as "A C". overseas is true when the country contains any
	 * of four region resource strings.
	 */
	private void updateRegion() {
		if (!AppUtils.isEmpty(locationInfo.getCountry())) {
			if (locationInfo.getCountry().contains(
					getResources().getString(R.string.taiwan))
					|| locationInfo.getCountry().contains(
							getResources().getString(R.string.massau))
					|| locationInfo.getCountry().contains(
							getResources().getString(R.string.macao))
					|| locationInfo.getCountry().contains(
							getResources().getString(R.string.hainan))) {
				overseas = true;
			} else {
				overseas = false;
			}
			accountInfo.setRegion(locationInfo.getCountry());
			if (!AppUtils.isEmpty((locationInfo.getProvince()))) {
				if (!AppUtils.isEmpty(locationInfo.getCity())) {
					if (overseas) {
						accountInfo.setRegion(locationInfo.getProvince() + "|"
								+ locationInfo.getCity());
					} else {
						accountInfo.setRegion(locationInfo.getCountry() + "|"
								+ locationInfo.getCity());
					}
				} else {
					accountInfo.setRegion(locationInfo.getCountry() + "|"
							+ locationInfo.getProvince());
				}
			}
		}

		// If no country was known, the region keeps its earlier value, which is still shown again
		// and cached when it is not empty.
		if (!AppUtils.isEmpty(accountInfo.getRegion())){
			regionView.setText(accountInfo.getRegion().replaceAll("\\|", " "));
			saveInfo();
		}
	}

	/**
	 * After a successful save, overseas users go to MainActivity with from_login_or_register set
	 * to 1, unless the AppConfig recommendation flag is on. Everyone else goes to
	 * RecommendFriendsActivity.
	 */
	private void navigateAfterSave() {
		// overseas stays null when the region was never resolved here
		if (overseas != null && overseas && !AppConfig.getIntance(this).isAndroidCnRecomEnable()) {
			Bundle bundle = new Bundle();
			bundle.putInt("from_login_or_register",
					1);
			AppUtils.startWithExtras(UserDataActivity.this, MainActivity.class, bundle);
		} else {
			AppUtils.start(this, RecommendFriendsActivity.class);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request codes pair with the launches in this class: 260 from pickAvatar, 261 from
		// cropImage and 10 from the region picker.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 260:
				// The picked path arrives through the static AppPaths.pickedImagePath rather than
				// the Intent. It is cleared after use so a later result can't reuse it.
				if (!AppUtils.isEmpty(AppPaths.pickedImagePath)){
					cropImage(Uri.fromFile(new File(AppPaths.pickedImagePath)));
					AppPaths.pickedImagePath = "";
				}
				break;
			case 261:
				// cropUri is the file that cropImage told the cropper to write.
				// onSaveInstanceState keeps it so it survives recreation while the cropper is
				// open.
				avatarView.setImageURI(cropUri);
				userSession.saveAvatar(cropUri.getPath());
				saveInfo();
				break;
			case 10:
				locationInfo = data.getParcelableExtra("extra_region_info");
				updateRegion();
				break;

			default:
				break;
			}
		}
	}

	private void cropImage(Uri uri) {
		// Output is square and at most 640 px wide. A 1080 px screen gives 640x640, and a 480 px
		// screen gives 480x480.
		final int IMAGE_LIMIT_WIDTH = 640;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		int limitWidth = AppUtils.getScreenWidth(this);
		limitWidth = limitWidth > IMAGE_LIMIT_WIDTH ? IMAGE_LIMIT_WIDTH
				: limitWidth;
		intent.putExtra("outputX", limitWidth);
		intent.putExtra("outputY", limitWidth);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		File saveFile = new File(AppPaths.imageCacheDir);
		if (!saveFile.exists()) {
			saveFile.mkdirs();
		}
		// Each crop gets a timestamped file name in the image cache directory, which is created if
		// it is missing.
		saveFile = new File(saveFile,
				String.format("IMG_%d.jpg", System.currentTimeMillis()));
		cropUri = Uri.fromFile(saveFile);
		intent.putExtra("output", cropUri);
		startActivityForResult(intent, 261);
	}

	@Override
	protected void handleResponse(EventCode ec, JSONObject response) {
		// Submitting takes two stages. The upload reply's data.pics becomes the avatar value sent
		// to modifyInfo. If that reply can't be parsed, the loading state ends with a failure
		// toast.
		switch (ec) {
		case EventCodeUploadImage:
			try {
				JSONObject pics = response.getJSONObject("data");
				accountInfo.setAvatar(pics.getString("pics"));
				FriendApi.getInstance(this).modifyInfo(
						accountInfo,
						this);
			} catch (JSONException e) {
				e.printStackTrace();
				hideLoading();
				showToast(R.string.register_failed);
			}
			break;
		case EventCodeModifyInfo:
			hideLoading();
			// The cached draft is removed only after the server accepts the profile.
			clearSavedInfo();
			userSession.saveAvatar(accountInfo.getAvatar());
			userSession.saveNickName(accountInfo.getNickName());
			if (!AppUtils.isEmpty(userSession.getUserId())) {
				PushManager2.getInstance(this).setAlias(
						userSession.getUserId());
			}
			ImManager.login(this);
			navigateAfterSave();
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	private void pickAvatar() {
		Bundle bundle = new Bundle();
		bundle.putInt("mode",
				1);
		AppUtils.launchForResult(this,
				PickOrTakeImageActivity.class, bundle,
				260);
	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly; leaving goes through the confirm listener of the exit
		// dialog.
		showExitDialog();
	}

	private void showExitDialog() {
		new AlertDialog.Builder(this)
		.setTitle(R.string.abandon_operations)
		.setMessage(
				R.string.update_info_cancel)
				.setPositiveButton(R.string.confirm,
						new EndDatePickerListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	protected int getLayoutId() {
		return R.menu.update_info;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem doneItem = menu.findItem(R.id.action_edit_info);
		doneItem.setIcon(null);
		doneItem.setTitle(R.string.done);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_edit_info) {
			showExitDialog();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The cache key is "better_update_info_" plus the account name, so each account keeps its own
	 * draft. clearSavedInfo removes the same key.
	 */
	final void saveInfo() {
		fillAccountInfo();
		ObjectStore.get(this).put(
				String.format("better_update_info_%s",
						userSession.getAccountName()), accountInfo);
	}

	final void clearSavedInfo() {
		ObjectStore.get(this).remove(
				String.format("better_update_info_%s",
						userSession.getAccountName()));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("crop_uri", cropUri);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location again in case neither a fix nor a failure arrived while the screen was
		// open.
		locationHelper.stopLocation();
	}

}
