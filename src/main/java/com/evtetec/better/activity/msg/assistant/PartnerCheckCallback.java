/*
 * Handles the checkPartnerContent reply started by PartnerActivity for type 9 messages. A 200
 * reply is parsed into a PartnerIfHasInfo, stored under "partner" in the adapter's cache, and the
 * partner home screen is opened. A network failure, any other code or bad JSON ends in a
 * backend-error toast.
 */
package com.evtetec.better.activity.msg.assistant;

import android.os.Bundle;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.partner.PartnerHomeActivity;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.model.PartnerIfHasInfo;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

//检测后台是否有数据回调
class PartnerCheckCallback implements ResultListener {
    final PartnerActivity adapter;

    PartnerCheckCallback(PartnerActivity adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFailure(EventCode event, HttpException e, String errorMsg) {

        // Network failure: the error is logged and toasted, and nothing is cached.
        Logger.logError(errorMsg);
        AppUtils.showShortToast(adapter.activity, R.string.backend_errors);
    }

    @Override
    public void onSuccess(EventCode event, ResponseInfo<String> info) {

        try {
            JSONObject obj = new JSONObject(info.result);
            int code = obj.getInt("code");
            if (code == 200) {

                // LOWER_CASE_WITH_UNDERSCORES makes Gson map a Java field such as schoolName to
                // the JSON key school_name; the target type comes from PartnerInfoTypeToken.
                GsonBuilder gsonb = new GsonBuilder();
                gsonb.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
                Gson gson = gsonb.create();
                PartnerIfHasInfo PartnerInfo = gson
                        .fromJson(obj.getJSONObject("data").toString(),
                                new PartnerInfoTypeToken(this).getType());

                // Cached before navigating, so later type 9 clicks in PartnerActivity open the
                // screen without a request.
                adapter.cacheManager.put("partner",PartnerInfo);

                Bundle oBundle=new Bundle();
                // Same rule as PartnerActivity: chk_flag 1 gives "update", any other value
                // "submittag".
                if(PartnerInfo.getChk_flag()==1){
                    oBundle.putString("submittag", "update");

                }else{
                    oBundle.putString("submittag", "submittag");
                }
                AppUtils.startActivityWithBundle(adapter.activity,PartnerHomeActivity.class,oBundle);


            } else {
                // error
                AppUtils.showShortToast(adapter.activity, R.string.backend_errors);
            }
        } catch (JSONException e) {
            // Also covers a 200 reply with no data object.
            Logger.logError(e.toString());
            AppUtils.showShortToast(adapter.activity, R.string.backend_errors);
        }

    }
}
