/*
 * Settings screen with one checkbox for partner push. createContentView inflates the layout,
 * starts loadConfig and wires the check and click listeners. onRequestSuccess dismisses the
 * loading indicator for both get and set responses. For the get response it checks the box when
 * data.partner_push is "2". savePushConfig sends setPartnerConfig with partnerId and shows the
 * loading indicator.
 */
package com.evtetec.better.activity.partner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.PartnerRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerSettingActivity extends BaseActivity2{
    
    CheckBox pushCheckBox;
    
    String partnerId;

    @Override
    protected View createContentView() {
        final View view = inflateView(R.layout.activity_partner_setting, null);
        // The get response handler writes to pushCheckBox, which is assigned on the next line.
        loadConfig();
        pushCheckBox = (CheckBox)view.findViewById(R.id.ch_partner_setting);
        // setChecked in onRequestSuccess fires this checked-change listener too whenever the state
        // actually changes.
        pushCheckBox.setOnCheckedChangeListener(new PartnerSettingCheckListener(this));
        pushCheckBox.setOnClickListener(new PartnerSettingClickListener(this));
        return view;
    }

    @Override
    protected void onRequestSuccess(EventCode eventCode,JSONObject response)
    {
        if(eventCode == EventCode.EventsetPartnerConfig)
        {
            dismissLoading();
        }
        else if(eventCode == EventCode.EventgetPartnerConfig)
        {
            dismissLoading();
            if(response.has("data") && !response.isNull("data"))
            {
            
                try {
                   
                    // data is read as a string and parsed again, so it is accepted both as a
                    // nested object and as a JSON-encoded string.
                    JSONObject jData = new JSONObject(response.getString("data"));
                    // Any other value unchecks the box. A missing partner_push key makes getString
                    // throw JSONException, which is only printed, leaving the box unchanged.
                    if(jData.getString("partner_push").equals("2"))
                    {
                        pushCheckBox.setChecked(true);
                    }
                    else
                        pushCheckBox.setChecked(false);
                   
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            
            
            }
        }
        
        // The base handling runs after the loading indicator is dismissed and the checkbox
        // updated.
        super.onRequestSuccess(eventCode, response);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.partner_setting);
    }
    
    public void loadConfig()
    {
        showLoading();
        PartnerRequest.getInstance((Context)this).getPartnerConfig(this);
    }
    
    public void savePushConfig()
    {
        showLoading();
        PartnerRequest.getInstance((Context)this).setPartnerConfig(this, partnerId);
    }

}
