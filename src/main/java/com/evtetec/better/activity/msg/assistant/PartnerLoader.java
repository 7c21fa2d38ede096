/*
 * Handles the school-list reply that PartnerActivity requests for type 13 messages, then opens a
 * ticket screen. The school list and submittag "update" are written into the bundle given at
 * construction. The cached "partner" record then chooses between HasFlightTicketActivity and
 * NoFlightTicketActivity by whether it has a flight number. Without a cached record, a partner
 * request is sent with a HasFlightTicketCallback holding this loader.
 */
package com.evtetec.better.activity.msg.assistant;

import android.os.Bundle;
import android.text.TextUtils;

import com.evtetec.better.R;
import com.evtetec.better.activity.partner.HasFlightTicketActivity;
import com.evtetec.better.activity.partner.NoFlightTicketActivity;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.PartnerRequest;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.model.PartnerIfHasInfo;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PartnerLoader implements ResultListener{
	final PartnerActivity adapter;
	final Bundle bundle;
	PartnerLoader(PartnerActivity adapter,Bundle bundle) {
		this.adapter = adapter;
		this.bundle=bundle;
	}
	@Override
    public void onFailure(EventCode event, HttpException e, String errorMsg) {
        // Network failure: log and toast; the bundle stays unfilled and no screen opens.
        Logger.logError(errorMsg);
        AppUtils.showShortToast(adapter.activity, R.string.backend_errors);
    }

    @Override
    public void onSuccess(EventCode event, ResponseInfo<String> info) {
        try {
            JSONObject obj = new JSONObject(info.result);
            int code = obj.getInt("code");
            // Replies other than 200 do nothing, without a toast.
            if (code == 200) {
                // Each entry keeps school_id, school_name and country_id as strings. An entry
                // missing one of them throws JSONException and ends in the error toast. An empty
                // array still passes on an empty list.
                ArrayList<HashMap<String, String>> schoolList = new ArrayList<HashMap<String, String>>();
                JSONArray array = obj.getJSONArray("data");

                int length = array.length();
                if (length > 0) {

                    for (int i = 0; i < length; i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        JSONObject object = array.getJSONObject(i);
                        map.put("school_id", object.getString("school_id"));
                        map.put("school_name", object.getString("school_name"));
                        map.put("country_id", object.getString("country_id"));
                        schoolList.add(map);
                    }
                }


                // The list travels as the single element of an outer list; a one-school reply
                // gives [[{school_id=3, school_name=A, country_id=1}]].
                ArrayList newSchoolList;
                newSchoolList = new ArrayList<ArrayList<HashMap<String, String>>>();
                newSchoolList.add(schoolList);
                bundle.putParcelableArrayList("schoollist", newSchoolList);
                bundle.putString("submittag", "update");

				if(adapter.cacheManager.getAsObject("partner")!=null){

					final PartnerIfHasInfo partnerIfHasInfo=(PartnerIfHasInfo)adapter.cacheManager.getAsObject("partner");

					// A null or empty flight number in the cached record selects
					// NoFlightTicketActivity.
					if(!TextUtils.isEmpty(partnerIfHasInfo.getContent().getFlight_no())){


						AppUtils.startActivityWithBundle(adapter.activity,HasFlightTicketActivity.class,bundle);

					}else{

						AppUtils.startActivityWithBundle(adapter.activity,NoFlightTicketActivity.class,bundle);

					}


				}else{


					PartnerRequest.getInstance(adapter.activity).checkPartnerContent(new HasFlightTicketCallback(this));

				}


            }


        } catch (JSONException e) {
            Logger.logError(e.toString());
            AppUtils.showShortToast(adapter.activity, R.string.backend_errors);
        }


    }
}
