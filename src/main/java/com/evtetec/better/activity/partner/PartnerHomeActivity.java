/*
 * Lets the user choose between having a flight ticket and having none, and opens the matching
 * form. Either button stores submitType and requests the school list; onRequestSuccess turns the
 * reply into maps of school_id, school_name and country_id. It then starts HasFlightTicketActivity
 * or NoFlightTicketActivity for request code 267, passing the schools and submitTag. A RESULT_OK
 * for code 267 or 269 closes this screen, and leaving it after a launch from the splash screen may
 * return to MainActivity on tab 0.
 */
package com.evtetec.better.activity.partner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.MemberRequest;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import data.cache.store.CacheManager;

public class PartnerHomeActivity extends com.evtetec.better.activity.base.BaseTitleActivity implements OnClickListener{
	/** 操作按钮 */
	private Button hasTicketButton,noTicketButton;
	private CacheManager locationHelper;
	private ArrayList<HashMap<String, String>> schoolList;
	/** 提交标识 */
	private String submitTag;
	/** 提交类型 | has 有航班 || hasno 没有航班 */
	private String submitType;
	
	@Override
	protected View createContentView() {
		final View resultView = inflateView(R.layout.partner_home_activity, null);
		hasTicketButton = (Button)resultView.findViewById(R.id.partner_has_ticket_button);
		noTicketButton = (Button)resultView.findViewById(R.id.partner_no_ticket_button);
		hasTicketButton.setOnClickListener(this);
		noTicketButton.setOnClickListener(this);
		return resultView;
	}

	@Override
	protected void onRequestSuccess(EventCode responseCode, JSONObject json) {
		if (responseCode == EventCode.EventCodeGetSchoolList) {
			dismissLoading();
			// Only a present, non-null data array leads on; with an empty array schoolList keeps
			// its earlier value, null on the first load, and that value is still sent.
			if (json.has("data") && !json.isNull("data")) {
				try {
					JSONArray data = json.getJSONArray("data");
					if (data.length() > 0) {
						schoolList = new ArrayList<HashMap<String,String>>();
						int length = data.length();
						for(int i= 0 ;i < length;i++){
							HashMap<String, String> schoolMap = new HashMap<String, String>();
							JSONObject school = data.getJSONObject(i);
							schoolMap.put("school_id", school.getString("school_id"));
							schoolMap.put("school_name",school.getString("school_name"));
							schoolMap.put("country_id", school.getString("country_id"));
							schoolList.add(schoolMap);
						}
					}
					Bundle bundle = new Bundle();
					// The whole school list is stored as the one element of a raw list under
					// "schoollist".
					ArrayList parcels = new ArrayList();
					parcels.add(schoolList);
					bundle.putParcelableArrayList("schoollist", parcels);
					bundle.putString("submittag", submitTag);
					// "has" opens the ticket form; any other value, including "hasno", opens the
					// no-ticket form.
					if (submitType.equals("has")) {
						AppUtils.startActivityForResultWithBundle(this, HasFlightTicketActivity.class, bundle, 267);
					}else {
						AppUtils.startActivityForResultWithBundle(this, NoFlightTicketActivity.class, bundle, 267);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// super runs for every response code, after the school list has been handled.
		super.onRequestSuccess(responseCode, json);
	}

	public void loadSchoolList(){
		showLoading();
		MemberRequest.getInstance(this).getSchoolList(
				AppPreferences.getInstance(PartnerHomeActivity.this).getMemberId(),PartnerHomeActivity.this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Code 269: after a splash launch, MainActivity opens on tab 0, with no flags here;
			// otherwise RESULT_OK is passed to the caller, and the screen finishes in both cases.
			case 269:
				if (getIntent().getBooleanExtra("extra_from_splash",
						false)) {
					final Bundle bundle = new Bundle();
					bundle.putInt("extra_tab", 0);
					AppUtils.startActivityWithBundle(this, MainActivity.class, bundle);
				} else {
					setResult(RESULT_OK);
				}
				finish();
				break;
			case 267:
				// Code 267 is the ticket form this screen started; a successful result closes this
				// screen as well.
				finish();
				break;
			}
		}
	}
	
	private void finishWithSplash() {
		// submitTag is dereferenced only when the splash flag is true, and an "update" tag skips
		// the return to MainActivity.
		if (getIntent().getBooleanExtra("extra_from_splash", false) && !submitTag.equals("update")) {
			final Bundle bundle = new Bundle();
			bundle.putInt("extra_tab", 0);
			AppUtils.startActivityWithBundleFlags(this, MainActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.partner_home_title);
		// The back button shares this listener and ends in finishWithSplash.
		getBackButton().setOnClickListener(this);
		locationHelper = CacheManager.getInstance(this);
		submitTag = getIntent().getStringExtra("submittag");
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_bar_back_button://返回
			finishWithSplash();
			break;	
	    case R.id.partner_has_ticket_button://有票
	        submitType = "has";
	        //获取搭子学校 
	        loadSchoolList();
	        MobclickAgent.onEvent(this, "partner_has_ticket");
	    	break;
	    case R.id.partner_no_ticket_button://没票
	    	submitType = "hasno";
	    	loadSchoolList();
	    	MobclickAgent.onEvent(this, "partner_not_ticket");
	    	break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity first; finishWithSplash may still start
		// MainActivity before calling finish again.
		super.onBackPressed();
		finishWithSplash();
	}
}
