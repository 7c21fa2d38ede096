/*
 * Lets a user upload a photo of an offer and shows the earlier results (time, status, optional
 * reason) as a timeline. createContentView copies the school, group, group-name, image-path and
 * "tonglu" extras into fields, sizes the preview, builds the list with a header, and immediately
 * requests the offer result list. handleResponse turns the returned JSON array into TimeLine rows.
 * Tapping the photo starts PickOrTakeImageActivity, and onActivityResult previews the picked file
 * and records its path in photoPath. The upload button uploads only once photoPath is set; before
 * that it opens the picker instead.
 */
package com.evtetec.better.my.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.ImageUploader;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.discover.group.api.GroupApi;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.my.settings.adapter.TimeLineAdapter;
import com.evtetec.better.my.settings.model.TimeLine;
import com.evtetec.better.photoview.activity.PickOrTakeImageActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadOfferActivity extends BaseActivity2 implements View.OnClickListener {

	/**
	 * These five string fields default to an empty string and keep it when the matching extra is
	 * missing or empty, so later code never reads null from them.
	 */
	private String schoolId = "";
	private String groupId = "";
	private String groupName = "";

	String imagePath = "";
	String lookupName = "";

	private ListView listView;
	private SimpleDraweeView photoView;
	TimeLineAdapter timeLineAdapter;

	/**
	 * Null until an image is picked. Its presence is what switches the upload button from opening
	 * the picker to uploading.
	 */
	private String photoPath;
	/**
	 * The resize target for the picked-image preview: the width comes from the large avatar
	 * dimension and the height from the upload photo height dimension.
	 */
	private int imageWidth, imageHeight;
	private List<TimeLine> timeLines = new ArrayList<TimeLine>();

	@Override
	protected View createContentView() {
		initTitleBar();
		setTitleText(R.string.upload_offer_title);

		View v = inflateView(R.layout.activity_upload_offer, null);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (!AppUtils.isEmpty(b.getString("schoolid"))) {
				schoolId = b.getString("schoolid");
			}
			if (!AppUtils.isEmpty(b.getString("groupid"))) {
				groupId = b.getString("groupid");
			}
			if (!AppUtils.isEmpty(b.getString("groupname"))) {
				groupName = b.getString("groupname");
			}

			if (!AppUtils.isEmpty(b.getString("path"))) {
				imagePath = b.getString("path");
			}

			if (!AppUtils.isEmpty(b.getString("tonglu"))) {
				lookupName = b.getString("tonglu");
			}
		}
		imageWidth = (int) getResources().getDimension(R.dimen.member_avatar_size_large);
		imageHeight = (int) getResources().getDimension(R.dimen.upload_offer_photo_height);

		initViews(v);

		// requestGroupInfo fetches the offer result list, whose reply arrives in handleResponse as
		// EventGetOfferResultList.
		requestGroupInfo();

		return v;
	}

	public void requestGroupInfo() {
		final GroupApi groupApi = GroupApi.getInstance((Context) this);
		groupApi.requestOfferResultList(this);

	}

	private void initViews(View v) {
		listView = (ListView) v.findViewById(R.id.upload_offer_timeline_lv);
		timeLineAdapter = new TimeLineAdapter(this, timeLines);
		View header = inflateView(R.layout.item_upload_offer_header, null);
		// The header holds the instructions, the photo and the upload button. It is added before
		// setAdapter and scrolls with the timeline rows.
		listView.addHeaderView(header);
		listView.setAdapter(timeLineAdapter);

		TextView upload_offer_tv = (TextView) header.findViewById(R.id.upload_offer_tv);
		if (AppUtils.isEmpty(groupName)) {
			upload_offer_tv.setText(R.string.apply_offer_info);
		} else {
			upload_offer_tv.setText(String.format(getResources().getString(R.string.apply_offer_info_hint), groupName));
		}

		// A passed image path overrides whichever header text was chosen above and also hides the
		// upload hint block.
		if (!AppUtils.isEmpty(imagePath)) {
			upload_offer_tv.setText(R.string.apply_offer_img_info);
			v.findViewById(R.id.upload_offer_hint_rl).setVisibility(View.GONE);
		}

		photoView = (SimpleDraweeView) header.findViewById(R.id.photo_sv);
		photoView.setOnClickListener(this);
		header.findViewById(R.id.do_upload_offer).setOnClickListener(this);

		listView.setOnItemClickListener(new TimeLineItemClickListener(this));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.photo_sv:
			pickImage();
			break;
		case R.id.do_upload_offer:
			// Without a picked photo, the button falls back to the picker and logs a different
			// event from the one logged for the actual upload.
			if (TextUtils.isEmpty(photoPath)) {
				MobclickAgent.onEvent(this, "verify_btn_before");
				pickImage();
			} else {
				// handleResponse dismisses progress at the start of every response it receives.
				showProgress();
				final GroupApi groupApi = GroupApi.getInstance((Context) this);
				
				// Both the newly picked photoPath and the imagePath extra are passed; imagePath
				// may be an empty string.
				groupApi.uploadOffer(schoolId, groupId, photoPath, imagePath, new UploadOfferCallback(this));

				MobclickAgent.onEvent(this, "verify_btn_after");
			}
			break;
		}
	}

	private void pickImage() {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 1);
		// Request code 260 is the one onActivityResult matches to handle the picked image. Mode 1
		// is passed through to the picker unchanged.
		AppUtils.startActivityForResult(this, PickOrTakeImageActivity.class, bundle, 260);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 260:
				Logger.debug("--->file:" + AppPaths.pickedImagePath + "---sdvWidht = " + imageWidth + "---sdvHeight = "
						+ imageHeight);
				// The picker leaves its result at the shared AppPaths.pickedImagePath. The file is
				// processed before it is previewed, and the preview is decoded with resize options
				// matching the view size and with EXIF auto-rotation.
				ImageUploader.processImageFile(AppPaths.pickedImagePath);
				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(AppPaths.pickedImagePath)))
						.setAutoRotateEnabled(true).setResizeOptions(new ResizeOptions(imageWidth, imageHeight))
						.build();
				// Passing the old controller lets Fresco reuse it when replacing the preview.
				PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
						.setOldController(photoView.getController()).setImageRequest(request).build();
				photoView.setController(controller);
				// photoPath is set only after a successful pick, and that is what enables the
				// actual upload.
				photoPath = AppPaths.pickedImagePath;

				break;
			}
		}
	}

	@Override
	protected void handleResponse(EventCode event, JSONObject jData) {

		dismissProgress();
		// Only the offer result list with a non-null data field is parsed. The data value is read
		// as a string and then re-parsed as a JSON array.
		if (event == EventCode.EventGetOfferResultList && jData.has("data") && !jData.isNull("data")) {
			JSONArray jsonarray;
			try {
				jsonarray = new JSONArray(jData.getString("data"));

				List<TimeLine> items = new ArrayList<TimeLine>();
				int length = jsonarray.length();
				// An empty array leaves the current rows in place instead of clearing them.
				if (length > 0) {
					for (int i = 0; i < length; i++) {
						TimeLine timeLine = new TimeLine();
						JSONObject jo_data = jsonarray.getJSONObject(i);
						timeLine.setCreateTime(jo_data.getString("create_time"));
						// reason is optional, while create_time and status are required. If either
						// required field is missing, a JSONException aborts the whole batch.
						if (jo_data.has("reason")) {
							timeLine.setReason(jo_data.getString("reason"));
						}
						timeLine.setStatus(jo_data.getInt("status"));
						items.add(timeLine);
					}

					// Rows are replaced only after the whole array has parsed, so a parse error
					// leaves the previous timeline untouched.
					timeLineAdapter.clear();
					timeLineAdapter.addAll(items);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
