/*
 * Handles the response to a partner info request for a PartnerLoader, which supplies the bundle to
 * forward, while its adapter supplies the activity and the cache. On a JSON reply with code 200 it
 * decodes the data object into a PartnerIfHasInfo and caches it under "partner". It then opens
 * HasFlightTicketActivity when a flight number is present, or NoFlightTicketActivity otherwise. A
 * network failure, any other code or malformed JSON shows the same load-failed toast.
 */
package com.evtetec.better.activity.msg.assistant;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.partner.HasFlightTicketActivity;
import com.evtetec.better.activity.partner.NoFlightTicketActivity;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.model.PartnerIfHasInfo;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class HasFlightTicketCallback implements ResultListener {
    final PartnerLoader owner;
    HasFlightTicketCallback(PartnerLoader owner){
        this.owner = owner;
    }

	@Override
	public void onFailure(EventCode code, HttpException ex, String msg) {
		Logger.logError(msg);
		AppUtils.showShortToast(owner.adapter.activity, R.string.activity_partner_load_failed);
	}

	@Override
	public void onSuccess(EventCode code, ResponseInfo<String> responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			int returnCode = json.getInt("code");
			if (returnCode == 200) { 
				// The naming policy maps camelCase fields to lowercase underscore keys, so a field
				// named userPic reads the JSON key user_pic.
				Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
				PartnerIfHasInfo partnerInfo = gson.fromJson(json.getJSONObject("data").toString(), new HasFlightInfoToken(this).getType()); 
				
				owner.adapter.cacheManager.put("partner", partnerInfo);
				
				// TextUtils.isEmpty treats a null flight number like an empty one, and both target
				// activities receive the loader's bundle unchanged.
				if (!TextUtils.isEmpty(partnerInfo.getContent().getFlight_no())) {
					AppUtils.startActivityWithBundle(owner.adapter.activity, HasFlightTicketActivity.class, owner.bundle);
				} else {
					AppUtils.startActivityWithBundle(owner.adapter.activity, NoFlightTicketActivity.class, owner.bundle);
				}
			} else {
				AppUtils.showShortToast(owner.adapter.activity, R.string.activity_partner_load_failed);
			}
		} catch (JSONException e) {
			Logger.logError(e.toString());
			AppUtils.showShortToast(owner.adapter.activity, R.string.activity_partner_load_failed);
		}		
	}

}
