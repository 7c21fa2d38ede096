/*
 * Welcome screen shown after third-party authorization, with the avatar and nickname stored in
 * AppPreferences. For user type "2", the next button first requests offer info. It parses the
 * reply into currentUser.offerlist and then opens RegisterActivity. Other types open
 * RegisterActivity directly. RESULT_OK from RegisterActivity finishes this screen with RESULT_OK.
 */
package com.evtetec.better.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.HelpActivity;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.ImageBean;
import com.evtetec.better.model.OfferInfo;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdWelcomeActivity extends BaseActivity2 implements
		View.OnClickListener {
	/**
	 * Request code for RegisterActivity, used by both next-button paths and by onSuccess.
	 */
	private static final int ACTION_REQUEST_THIRD_REGISTER = 256;

	private TextView nextButton;
	private TextView welcomeText;
	private SimpleDraweeView avatarView;
	
	private void bindViews(View contentView) {
		 avatarView=(SimpleDraweeView) contentView.findViewById(R.id.avatar_view);
		 nextButton = (TextView) contentView.findViewById(R.id.next_btn);
		 welcomeText = (TextView) contentView.findViewById(R.id.welcome_info);
		nextButton.setOnClickListener(this);
		
		// The avatar is loaded only when a path is stored; otherwise the view keeps whatever the
		// layout gives it.
		if (!AppUtils.isEmpty(AppPreferences.getInstance(this).getUserAvatar())) {
			loadAvatar(AppPreferences.getInstance(this).getUserAvatar());
		}
		// String concatenation turns a null nickname into the text "null" before the suffix.
		welcomeText.setText(AppPreferences.getInstance(this).getNickname() + getResources().getString(R.string.reg_15));
		((TextView)contentView.findViewById(R.id.licenseLink)).setOnClickListener(this);
	}

	@Override
	protected View createContentView() {
		View contentView = inflateView(R.layout.third_welcome_activity, null);
		setTitleText(R.string.reg_11);
		bindViews(contentView);
		return contentView;
	}

	@Override
	public void onSuccess(EventCode eventcode, ResponseInfo<String> responseInfo) {
		switch (eventcode) {
			case EventGetOfferInfo:
				dismissLoading();
				try {
					// The list is replaced before parsing, so a failed reply still leaves an empty
					// list, not the old one.
					AppConfig2.currentUser.offerlist=new ArrayList<OfferInfo>();
					JSONObject root = new JSONObject(responseInfo.result);
					String code = root.getString("code");
					if (code.equals("200")) {
						if (root.has("data") && !root.isNull("data")) {
							JSONArray userOffer = root.getJSONArray("data");
							int resultCount = userOffer.length();			
							if(resultCount>0){
								for (int i = 0; i < resultCount; i++) {
									// Each entry needs uid, country_id, major_id, major_name and
									// school_id. A missing key throws and is caught below, leaving
									// the entries parsed so far and never opening
									// RegisterActivity.
									JSONObject json = userOffer.getJSONObject(i);
									OfferInfo offer = new OfferInfo();
									offer.setUid(json.getInt("uid"));
									offer.setCountry_id(json.getInt("country_id"));
									offer.setMajor_id(json.getInt("major_id"));
									offer.setMajor_name(json.getString("major_name"));
									offer.setSchool_id(json.getInt("school_id"));
									AppConfig2.currentUser.offerlist.add(offer);
								}
							}
							// Opens even when the array is empty, but only when code is "200" and
							// data is present.
							AppUtils.startActivityForResult2(ThirdWelcomeActivity.this,
									RegisterActivity.class, ACTION_REQUEST_THIRD_REGISTER);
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
	
	public void loadAvatar(String avatarPath){
		ImageBean avatar = AppUtils.parseImageBean(avatarPath);
		Uri uri = Uri.parse(avatar.getUrl());
		
		ImageRequest request;
		// Images taller than 3379 are scaled to that height, keeping the aspect ratio with integer
		// division. For example, width 2000 and height 6758 give 2000*3379/6758 = 1000, so the
		// size is 1000x3379. Math.max keeps the width at least 1, so width 1 and height 5000 give
		// 1, not 0.
		if(avatar.getHeight()>3379)
			request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(Math.max(1, avatar.getWidth() * 3379 / avatar.getHeight()), 3379)).build();
		else
			request = ImageRequestBuilder.newBuilderWithSource(uri).build();
		
		// The decoded image goes to ThirdWelcomeAvatarSubscriber on the calling thread. The same
		// request is also set on the drawee controller, which replaces the view's old one.
		DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);

		DataSubscriber subscriber = new ThirdWelcomeAvatarSubscriber(this);
		dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
		
		PipelineDraweeControllerBuilder controller = Fresco
				.newDraweeControllerBuilder();
		controller.setImageRequest(request);
		controller.setOldController(avatarView.getController());
		avatarView.setController(controller.build());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			    case ACTION_REQUEST_THIRD_REGISTER:
				  setResult(RESULT_OK);
				  finish();
			      break;
            default:	
			    break;
			}
		}
		// Runs for every result, after this screen has possibly called finish.
		super.onActivityResult(requestCode, resultCode, returnedIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  case R.id.next_btn:
			 // The loading indicator shown here is dismissed in onSuccess for EventGetOfferInfo;
			 // offeruid and salt are read from currentUser.
			 if(AppPreferences.getInstance(this).getUserType().equals("2")){
			  showLoading();
			  HashMap<String, String> params = new HashMap<String, String>();
			  params.put("offer_uids", String.valueOf(AppConfig2.currentUser.offeruid));
			  params.put("salt", AppConfig2.currentUser.salt);
			  params.put("token", AppUtils.getAppKey());
			  RequestManager.getInstance(this).sendPost(EventCode.EventGetOfferInfo, "https://www.partner.example/snsapi/getOfferInfo.html?", params, this);
			  }else{
			   AppUtils.startActivityForResult2(this,RegisterActivity.class, ACTION_REQUEST_THIRD_REGISTER);
			   }		
			  MobclickAgent.onEvent(this, "reg_third_hello");
			  break;
		  case R.id.licenseLink:
			  // Opens HelpActivity with the page name useragree.html.
			  Bundle pack = new Bundle();
			  pack.putString("name", "useragree.html");
			  AppUtils.startActivityWithBundle(this, HelpActivity.class, pack);
			  break;
		  default:
			  break;
		}

	}
}
