/*
 * Runs the offer-verification screen. It reads school, group and group-name extras, then
 * immediately requests the user's past verification results. onEventJson turns the reply into
 * TimeLine rows for the list. Tapping the attestation image opens an action sheet of image
 * sources. The returned photo (code 258) or gallery pick (code 259) is previewed at half size, and
 * its file path is kept in imagePath. The submit button then uploads schoolId, groupId and that
 * path, or reopens the picker if no image is shown yet.
 */
package com.evtetec.better.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.core.ApiClient;
import com.evtetec.better.core.EventType;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.adapter.OfferResultAdapter;
import com.evtetec.better.model.TimeLine;
import com.evtetec.better.utils.AppConfig;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.FileUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DialogStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadOfferActivity extends BaseActivity2 implements
		View.OnClickListener {

	private TextView getPhoneButton;

	ActionSheetDialog imageDialog;

	private HorizontalScrollView imgScrollView;
	private LinearLayout imgsContainer;

	private LinearLayout selectImgLayout;

	private TextView selectedImgsTip;
	private ImageView attestationImage;

	private ListView listView;
	private String schoolId = "";
	private String groupId = "";
	private String groupName = "";

	@Override
	protected View createView() {
		setHeaderTitle(R.string.verification);
		View view = inflateView(R.layout.activity_verification, null);
		Bundle b = new Bundle();
		// Extras can be null when the screen is started without them, in which case all three ids
		// keep their "" defaults.
		b = this.getIntent().getExtras();
		if (b != null) {
			schoolId = b.getString("schoolid");
			groupId = b.getString("groupid");
			// The group name is only replaced when non-empty. An empty value selects the generic
			// title in initViews.
			if (!AppUtils.isEmpty(b.getString("groupname"))) {
				groupName = b.getString("groupname");
			}
		}
		initViews(view);
		requestOfferResults();
		return view;
	}

	@Override
	protected void onEventJson(EventType event, JSONObject object) {
		// The indicator is hidden for any event, matching the showLoading calls in
		// requestOfferResults and the upload path.
		hideLoading();
		if (event == EventType.EventGetOfferResultList) {
			if (object.has("data") && !object.isNull("data")) {
				try {
					JSONArray array = new JSONArray(object.getString("data"));
					TimeLine item = null;
					List<TimeLine> list = new ArrayList<TimeLine>();
					int j = array.length();
					// An empty array leaves the list's current adapter untouched.
					if (j > 0) {
						for (int i = 0; i < j; i++) {
							item = new TimeLine();
							JSONObject json = array.getJSONObject(i);
							item.setCreateTime(json.getString("create_time"));
							// "reason" is optional, but "create_time" and "status" are required.
							// Missing either throws JSONException, so no rows are shown.
							if (json.has("reason")) {
								item.setReason(json.getString("reason"));
							}
							item.setStatus(json.getInt("status"));
							list.add(item);
						}
						OfferResultAdapter adapter = new OfferResultAdapter(
								UploadOfferActivity.this, list);
						listView.setAdapter(adapter);
					}
					return;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	public void requestOfferResults() {
		showLoading();
		// The reply is delivered to onEventJson as EventGetOfferResultList.
		ApiClient.getInstance((Context) this).requestOfferResultList(this);
	}

	private void initViews(View parent) {
		listView = (ListView) parent.findViewById(R.id.lv);
		if (AppUtils.isEmpty(groupName)) {
			((TextView) parent.findViewById(R.id.tv_schoolname)).setText("上传学校offer，国外学生证");
		} else {
			((TextView) parent.findViewById(R.id.tv_schoolname)).setText("验证("
					+ groupName + ")offer加入该校群组");
		}
		attestationImage = (ImageView) parent.findViewById(R.id.btn_attestation);
		attestationImage.setOnClickListener(this);
		// The drawable is decoded only to read its pixel size. The button is then set 25 px
		// smaller in each dimension, so a 200x150 bitmap gives a 175x125 layout.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_attestation);

		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		
		ViewGroup.LayoutParams layoutParam = attestationImage.getLayoutParams();
		layoutParam.height = height - 25;
		layoutParam.width = width - 25;
		attestationImage.setLayoutParams(layoutParam);
		
		getPhoneButton = (TextView) parent.findViewById(R.id.btn_getphone);
		getPhoneButton.setOnClickListener(this);

		selectImgLayout = (LinearLayout) parent.findViewById(R.id.ll_select_img_part);
		imgScrollView = (HorizontalScrollView) parent.findViewById(R.id.hsv);
		imgsContainer = (LinearLayout) parent.findViewById(R.id.ll_imgs);
		selectedImgsTip = (TextView) parent.findViewById(R.id.tv_selected_imgs_tip);

		listView.setOnItemClickListener(new AttestationItemClickListener(this));

	}

	/**
	 * Set only in onActivityResult; it stays null until a photo is taken or picked.
	 */
	private String imagePath;

	private void showImageDialog() {
		// The list-style sheet offers the select_image entries plus a cancel label. The choice is
		// handled by SelectImageListener.
		imageDialog = new ActionSheetDialog(this, null, getString(R.string.cancel), null, getResources().getTextArray(R.array.select_image),
				DialogStyle.LIST, new SelectImageListener(this));
		imageDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, keeping the previous preview and path.
		if (resultCode == RESULT_OK) {
			// 258: photo taken into the preset file, 259: image picked from the gallery
			switch (requestCode) {
			case 258:
				Logger.log("--->file:" + AppConfig.cameraPhotoPath);
				FileUtils.handleCapturedFile(AppConfig.cameraPhotoPath);
				Uri.parse("file://" + AppConfig.cameraPhotoPath);
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 2 decodes at half width and height. A 4000x3000 photo
					// becomes 2000x1500, a quarter of the pixels.
					options.inSampleSize = 2;
					Bitmap bitmap = BitmapFactory.decodeFile(AppConfig.cameraPhotoPath,
							options);
					attestationImage.setImageBitmap(bitmap);
					// The camera result is read from the fixed AppConfig.cameraPhotoPath, so both
					// the preview and the later upload use that file.
					imagePath = AppConfig.cameraPhotoPath;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 259:
				Logger.log("--->file:" + data.getData());

				try {
					String[] proj = { MediaStore.Images.Media.DATA };
					// The gallery Uri is resolved to a file path through the MediaStore DATA
					// column of the first row.
					Cursor cursor = managedQuery(data.getData(), proj, null,
							null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String imgPath = cursor.getString(column_index);
					File f = new File(imgPath);
					// The path is stored before decoding, so it is kept even if the preview decode
					// fails.
					imagePath = f.getAbsolutePath();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;

					Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
					attestationImage.setImageBitmap(bitmap);

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_attestation:
			showImageDialog();
			break;
		case R.id.btn_getphone:
			// A missing drawable is treated as "no image chosen", so the picker opens instead of
			// uploading.
			if (attestationImage.getDrawable() == null) {
				showImageDialog();
			} else {
				showLoading();

				// The upload result is handled by UploadCallback rather than onEventJson.
				ApiClient.getInstance((Context) this).uploadOffer(schoolId, groupId, imagePath,
						new UploadCallback(this));
			}
			break;
		}
	}
}
