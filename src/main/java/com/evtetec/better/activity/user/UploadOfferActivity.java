/*
 * Lets the user choose a photo of an offer or student card, preview it and upload it for
 * verification, while listing the results of earlier submissions. createContentView copies the
 * school, group, group-name and path extras into fields, uses them to set the header text, then
 * requests the offer result list. handleResponse fills the ListView from the reply.
 * onActivityResult handles results 258 and 259 by storing a local file path in imagePath and
 * showing the image. The verify button uploads imagePath together with the school, group and path
 * values through GroupManager, or reopens the picker while no image has been chosen.
 */
package com.evtetec.better.activity.user;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.user.adapter.OfferAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.model.TimeLine;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.PhotoHelper;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadOfferActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView verifyButton;

    private LinearLayout offerLayout;

    private HorizontalScrollView thumbScrollView;
    private LinearLayout thumbLayout;
    private TextView hintText;

    private SimpleDraweeView photoView;

    private ListView offerListView;

    /**
     * Local file path of the chosen photo. It stays null until onActivityResult sets it, and
     * onClick treats null or empty as no photo chosen.
     */
    private String imagePath;
    /**
     * Decode size for camera previews, read from dimension resources in createContentView.
     */
    private int photoWidth;
    private int photoHeight;

    /**
     * Copied from the intent extras only when they are non-empty, so an absent extra leaves the
     * empty-string default rather than null.
     */
    private String schoolId = "";
    private String groupId = "";
    private String groupName = "";
    ActionSheetDialog pickerDialog;
    /**
     * When non-empty, initViews changes the header text and hides textView3, and the value is
     * passed on to uploadGroupImage.
     */
    String uploadPath = "";
    String route = "";

    /**
     * Must run after the extras are copied, because the header text depends on groupName and
     * uploadPath. uploadPath is checked last, so its text replaces the group-based text.
     */
    private void initViews(View view) {
        offerListView = (ListView) view.findViewById(R.id.listView1);
        if (AppUtils.isEmpty(groupName)) {
            ((TextView) view.findViewById(R.id.textView2)).setText("上传学校offer，国外学生证");
        } else {
            ((TextView) view.findViewById(R.id.textView2)).setText("验证(" + groupName + ")offer加入该校群组");
        }
        if (!AppUtils.isEmpty(uploadPath)) {
            ((TextView) view.findViewById(R.id.textView2)).setText("上传学校offer，验明正身去找同路人");
            ((TextView) view.findViewById(R.id.textView3)).setVisibility(View.GONE);
        }
        photoView = (SimpleDraweeView) view.findViewById(R.id.drawee_upload_image);
        photoView.setOnClickListener(this);
        verifyButton = (TextView) view.findViewById(R.id.btn_post_verify);
        verifyButton.setOnClickListener(this);
        offerLayout = (LinearLayout) view.findViewById(R.id.offer_layout_1);
        thumbScrollView = (HorizontalScrollView) view.findViewById(R.id.offer_layout_2);
        thumbLayout = (LinearLayout) view.findViewById(R.id.offer_layout_3);
        hintText = (TextView) view.findViewById(R.id.offer_layout_6);
        offerListView.setOnItemClickListener(new UploadOfferItemClickListener(this));
    }

    /**
     * Builds a fresh dialog on each call from the photo_sources array and keeps it in
     * pickerDialog. The chosen entry is handled by PhotoSourcePickListener.
     */
    private void showPickerDialog() {
        pickerDialog = new ActionSheetDialog(this, null, getString(R.string.please_choose), null,
                getResources().getTextArray(R.array.photo_sources), DisplayMode.LIST, new PhotoSourcePickListener(
                        this));
        pickerDialog.show();
    }

    @Override
    protected View createContentView() {
        setTitleText(R.string.verification);

        View view = inflateView(R.layout.activity_upload_offer, null);

        Bundle savedInstanceState = new Bundle();
        // The extras bundle replaces the empty Bundle. It is null when the intent has no extras,
        // and the check below then keeps every default.
        savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null) {
            if (!AppUtils.isEmpty(savedInstanceState.getString("schoolid"))) {
                schoolId = savedInstanceState.getString("schoolid");
            }
            if (!AppUtils.isEmpty(savedInstanceState.getString("groupid"))) {
                groupId = savedInstanceState.getString("groupid");
            }
            if (!AppUtils.isEmpty(savedInstanceState.getString("groupname"))) {
                groupName = savedInstanceState.getString("groupname");
            }
            if (!AppUtils.isEmpty(savedInstanceState.getString("path"))) {
                uploadPath = savedInstanceState.getString("path");
            }
            if (!AppUtils.isEmpty(savedInstanceState.getString("tonglu"))) {
                route = savedInstanceState.getString("tonglu");

            }
        }

        // getDimension returns pixels as a float, and the cast truncates: 300.6 becomes 300.
        photoWidth = (int) getResources().getDimension(R.dimen.photo_new_width);
        photoHeight = (int) getResources().getDimension(R.dimen.photo_new_height);

        initViews(view);

        // The list is requested once per content creation. The reply comes back through
        // handleResponse, which clears the loading indicator shown by requestOfferList.
        requestOfferList();

        return view;
    }

    @Override
    protected void handleResponse(EventCode code, JSONObject data) {
        // Dismissed before the code check, so the indicator is cleared for any event, including
        // unrelated replies and JSON failures.
        dismissLoading();

        if (code == EventCode.EventGetOfferResultList && data.has("data") && !data.isNull("data")) {
            try {
                // The data field is read as a string and parsed again into an array.
                JSONArray dataArray = new JSONArray(data.getString("data"));
                List<TimeLine> offerList = new ArrayList<TimeLine>();
                int size = dataArray.length();
                // When the array is empty the adapter is not replaced, so whatever the list
                // already showed stays.
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        TimeLine timeLine = new TimeLine();
                        JSONObject offerJson = dataArray.getJSONObject(i);
                        // create_time and status are required. A missing one throws JSONException
                        // and the whole list is dropped, while reason is optional.
                        timeLine.setCreateTime(offerJson.getString("create_time"));
                        if (offerJson.has("reason")) {
                            timeLine.setReason(offerJson.getString("reason"));
                        }
                        timeLine.setStatus(offerJson.getInt("status"));
                        offerList.add(timeLine);
                    }

                    OfferAdapter adapter = new OfferAdapter(this, offerList);
                    offerListView.setAdapter(adapter);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void requestOfferList() {
        showLoading();
        // Passing this makes the activity the receiver of the reply, which arrives in
        // handleResponse.
        GroupManager.getInstance(this).fetchOfferResultList(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled, so a cancelled pick leaves imagePath and the preview
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 258: {
                    // photo taken with the camera
                    Logger.logInfo("--->file:" + AppConfig2.currentCity + "---sdvWidht = " + photoWidth
                            + "---sdvHeight = " + photoHeight);
                    // The captured file lives at the path held in AppConfig2.currentCity. It is
                    // passed to PhotoHelper.rotateImageFile before the preview reads it, and the
                    // same path becomes imagePath.
                    PhotoHelper.rotateImageFile(AppConfig2.currentCity);
                    // Resizing to photoWidth by photoHeight bounds the decode size.
                    // setOldController lets the view reuse its current controller.
                    ImageRequest imageRequestLocal = ImageRequestBuilder.newBuilderWithSource(
                            Uri.parse("file://" + AppConfig2.currentCity)).setAutoRotateEnabled(true)
                            .setResizeOptions(new ResizeOptions(photoWidth, photoHeight)).build();

                    PipelineDraweeController draweeController = (PipelineDraweeController) Fresco
                            .newDraweeControllerBuilder().setOldController(photoView.getController())
                            .setImageRequest(imageRequestLocal).build();
                    photoView.setController(draweeController);
                    imagePath = AppConfig2.currentCity;
                }
                    break;
                case 259: {
                    // photo picked from the gallery
                    Logger.logInfo("--->file:" + data.getData());
                    try {
                        String[] proj = {MediaColumns.DATA};
                        // Looks up the MediaStore DATA column for the returned content Uri to get
                        // a file path, because the upload takes a path. The preview itself still
                        // loads from the Uri.
                        Cursor actualimagecursor = managedQuery(data.getData(), proj, null, null, null);

                        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaColumns.DATA);
                        actualimagecursor.moveToFirst();
                        String img_path = actualimagecursor.getString(actual_image_column_index);
                        // Resizes to the view's current measured size, unlike the camera branch,
                        // which uses the dimension resources.
                        ImageRequest imageRequestLocal = ImageRequestBuilder.newBuilderWithSource(data.getData())
                                .setAutoRotateEnabled(true)
                                .setResizeOptions(new ResizeOptions(photoView.getWidth(), photoView.getHeight()))
                                .build();

                        PipelineDraweeController draweeController = (PipelineDraweeController) Fresco
                                .newDraweeControllerBuilder().setOldController(photoView.getController())
                                .setImageRequest(imageRequestLocal).build();
                        photoView.setController(draweeController);
                        imagePath = img_path;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.drawee_upload_image:
                showPickerDialog();
                break;
            case R.id.btn_post_verify:
                // TextUtils.isEmpty also covers the null value imagePath has before any photo is
                // picked.
                if (TextUtils.isEmpty(imagePath)) {
                    // The two analytics events tell apart a tap with no photo chosen and a tap
                    // that starts an upload.
                    MobclickAgent.onEvent(this, "verify_btn_before");
                    showPickerDialog();
                } else {
                    showLoading();
                    // Sends the school, group, image path and path extra together. The outcome is
                    // delivered to UploadOfferPostCallback.
                    GroupManager.getInstance(this).uploadGroupImage(schoolId, groupId, imagePath, uploadPath,
                            new UploadOfferPostCallback(this));
                    MobclickAgent.onEvent(this, "verify_btn_after");
                }
                break;
            default:
                break;
        }
    }
}
