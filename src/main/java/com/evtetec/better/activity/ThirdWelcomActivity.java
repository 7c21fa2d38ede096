/*
 * Shows a greeting screen with the session user's avatar and nickname, plus a confirm button and a
 * user-agreement link. On confirm, a user whose register step is "2" first triggers an offer-info
 * request. Its response lands in onEventResult, which rebuilds the shared
 * AppConfig.UserSession.offerlist before launching RegisterActivity. Any other step launches
 * RegisterActivity directly. Both paths use request code 256, and onActivityResult passes a
 * successful registration back to this activity's caller.
 */
package com.evtetec.better.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.core.session.AppSession;
import com.evtetec.better.core.EventType;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.http.HttpRequester;
import com.evtetec.better.model.OfferInfo;
import com.evtetec.better.utils.AppConfig;
import com.evtetec.better.utils.AppUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdWelcomActivity extends BaseActivity2 implements View.OnClickListener{

	private ImageView avatarView;
	
	private TextView confirmButton;
	
	private TextView nicknameView;
	
	@Override
	protected View createView() {
		// initViews must run after inflation, because it looks up every child inside the returned
		// view.
		View view = inflateView(R.layout.thirdwelcome, null);
		setHeaderTitle(R.string.hello);
		initViews(view);
		return view;
	}
	
	private void initViews(View view) {
		avatarView = (ImageView) view.findViewById(R.id.iv_user);
		confirmButton = (TextView) view.findViewById(R.id.btn_confim);
		nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
		
		confirmButton.setOnClickListener(this);
		// The avatar is only loaded for a non-empty URL; otherwise the layout's own image stays in
		// place.
		if(!AppUtils.isEmpty(AppSession.getInstance(this).getAvatarUrl())) {
			ImageLoader.getInstance().displayImage(AppSession.getInstance(this).getAvatarUrl(),
					avatarView);
		}
		nicknameView.setText(AppSession.getInstance(this).getNickname() + getResources().getString(R.string.hellouser));
		
		TextView useragree = (TextView)view.findViewById(R.id.tv_useragree);
		useragree.setOnClickListener(this);
		
	}
	
	@Override
	public void onEventResult(EventType event, ResponseInfo<String> info) {
		// Only EventGetOfferInfo is handled; every other event falls through to default and is
		// ignored.
		switch (event) {
		case EventGetOfferInfo:
			// This pairs with the showLoading in onClick, so the indicator is cleared before
			// parsing can fail.
			hideLoading();
			try {
				// The shared list is reset before parsing, so a failed or non-200 response leaves
				// it empty rather than holding stale offers.
				AppConfig.UserSession.offerlist= new ArrayList<OfferInfo>();
				
				JSONObject object = new JSONObject(info.result);
				// The status code is compared as a string. A missing "code" key makes getString
				// throw, which the catch below absorbs.
				if(object.getString("code").equals("200") == true
						){
					if(object.has("data") && !object.isNull("data")){
						JSONArray array = object.getJSONArray("data");
	                    int j = array.length(); 
	                    if(j > 0){

		                    for(int i=0;i<j;i++){
		                        JSONObject item = array.getJSONObject(i);
		                       
		                        OfferInfo offerinfo = new OfferInfo();
		                        // Each field is read strictly. A missing key throws mid-loop,
		                        // leaving a partial list and skipping navigation.
		                        offerinfo.setUid(item.getInt("uid"));
		                        offerinfo.setCountry_id(item.getInt("country_id"));
		                        offerinfo.setMajor_id(item.getInt("major_id"));
		                        offerinfo.setMajor_name(item.getString("major_name"));
		                        offerinfo.setSchool_id(item.getInt("school_id"));
		                        
		                        AppConfig.UserSession.offerlist.add(offerinfo);
		                    }
	                    }
	                    
						
						// This is reached only with a 200 code and a non-null "data" field. An
						// empty array still opens RegisterActivity, but with an empty offer list.
						AppUtils.startForResult(ThirdWelcomActivity.this, RegisterActivity.class,256);

						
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
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request 256 matters. Setting -1 (RESULT_OK) and finishing
		// hands the registration outcome to whoever started this screen.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				case 256:
					setResult(-1);
					finish();
					break;
				default:
					break;
			}
		}
		
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confim:
			// Step "2" needs offer info before registering, so only that step goes through the
			// network. Any other value goes straight to RegisterActivity.
			if(AppSession.getInstance(this).getRegisterStep().equals("2")
					){
				showLoading();

				HashMap<String, String> params = new HashMap<String, String>();
				
				// The offer uid, salt and token all come from static session state filled in
				// elsewhere.
				params.put("offer_uids", String.valueOf(AppConfig.UserSession.offeruid));
				params.put("salt", AppConfig.UserSession.salt);
				params.put("token", AppUtils.getToken());

				// The reply arrives asynchronously in onEventResult under EventGetOfferInfo.
				HttpRequester.getInstance(this).request(EventType.EventGetOfferInfo,
						"https://www.study-portal.example/snsapi/getOfferInfo.html?",params,this);

			}else {
				AppUtils.startForResult(ThirdWelcomActivity.this, RegisterActivity.class, 256);
			}
			break;
		case R.id.tv_useragree:
			Bundle b = new Bundle();
			// HelpActivity receives the page to show under the "name" key.
			b.putString("name", "useragree.html");
			
			AppUtils.startActivity(this, HelpActivity.class ,b );
			break;
		default:
			break;
		}
	}
}
