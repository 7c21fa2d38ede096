/*
 * Handles the partner info response for a PartnerActivity. On code 200 it decodes the data object
 * into a PartnerIfHasInfo, caches it under "partner" and copies it into the activity through
 * fillPartnerInfo. It then starts PartnerHasFlightActivity or PartnerNotFlightActivity, with the
 * activity's partnerInfo stored as a parcelable under "partnerinfo". Which activity opens depends
 * only on whether the decoded flight number is empty.
 */
package com.evtetec.better.activity.msg.assistant;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.partner.PartnerHasFlightActivity;
import com.evtetec.better.activity.partner.PartnerNotFlightActivity;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.model.PartnerIfHasInfo;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class PartnerNavCallback implements ResultListener {
    final PartnerActivity activity;
    PartnerNavCallback(PartnerActivity activity){
        this.activity = activity;
    }
    
	/**
	 * Only transport failures show the load-failed toast here. In onSuccess, a non-200 code does
	 * nothing, and malformed JSON only prints a stack trace.
	 */
	@Override
	public void onFailure(EventCode code, HttpException ex, String msg) {
		Logger.logError(msg);
		AppUtils.showShortToast(activity.activity, R.string.activity_partner_load_failed);
	}
	
	@Override
	public void onSuccess(EventCode code, ResponseInfo<String> responseInfo) {
		try {
			
			
			JSONObject json = new JSONObject(responseInfo.result);
			
			
			int returnCode = json.getInt("code");
			if (returnCode == 200) { 
				// Maps camelCase fields to lowercase underscore keys, so a field named flightNo
				// would read flight_no.
				Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
				PartnerIfHasInfo partnerInfo = gson.fromJson(json.getJSONObject("data").toString(), new PartnerNavInfoToken(this).getType()); 
				
				
				
				activity.cacheManager.put("partner", partnerInfo); 
				
				
				// Both branches call fillPartnerInfo first because the bundle carries
				// activity.partnerInfo, not the local partnerInfo.
				if (!TextUtils.isEmpty(partnerInfo.getContent().getFlight_no())) { 
					activity.fillPartnerInfo(partnerInfo);
					Bundle bundle = new Bundle();
					bundle.putParcelable("partnerinfo", activity.partnerInfo); 
					AppUtils.startActivityWithBundle(activity.activity, PartnerHasFlightActivity.class, bundle);
				} else {
					activity.fillPartnerInfo(partnerInfo);
					Bundle bundle = new Bundle();
					bundle.putParcelable("partnerinfo", activity.partnerInfo); 
					AppUtils.startActivityWithBundle(activity.activity, PartnerNotFlightActivity.class, bundle);
				}
			}
		} catch (JSONException e) {			
			e.printStackTrace();
		}		
	}

}
