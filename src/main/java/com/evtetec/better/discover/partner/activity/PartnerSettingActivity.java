/*
 * Lets the user toggle partner push notifications. Building the content view starts a config
 * request, and the reply sets the check box from the "partner_push" value. Changes go through the
 * check box listeners, and saveConfig sends the setting with partnerId.
 */
package com.evtetec.better.discover.partner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.evtetec.better.R;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.discover.partner.service.PartnerService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 伙伴推送设置界面
 */
public class PartnerSettingActivity extends BaseActivity2 {
	CheckBox pushCheckBox;
	String partnerId;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitleText(R.string.filter_set_text);
	}

	@Override
	protected View createContentView() {
		View contentView = inflateView(R.layout.a_partner_setting, null);
		loadConfig();
		pushCheckBox = (CheckBox) contentView.findViewById(R.id.partner_push_check);
		pushCheckBox.setOnCheckedChangeListener(new PushSwitchListener(this));
		pushCheckBox.setOnClickListener(new PushClickListener(this));
		return contentView;
	}

	public void loadConfig() {
		PartnerService.getInstance(this).getPartnerConfig(this);
	}

	public void saveConfig() {
		PartnerService.getInstance(this).setPartnerConfig(this, partnerId);
	}

	@Override
	protected void handleResponse(EventCode reqTag, JSONObject json) {
		dismissProgress();
		switch (reqTag) {
		case EventgetPartnerConfig:
			if (json.has("data") && !json.isNull("data")) {
				try {
					JSONObject data = new JSONObject(json.getString("data"));
					// The value "2" means checked, and any other value means unchecked; setChecked
					// also notifies PushSwitchListener whenever the state actually changes.
					if (data.getString("partner_push").equals("2")) {
						pushCheckBox.setChecked(true);
					} else {
						pushCheckBox.setChecked(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		super.handleResponse(reqTag, json);
	}

	@Override
	protected void onRequestFailed() {
		super.onRequestFailed();
		// The progress indicator is dismissed on failure as well as on a reply.
		dismissProgress();
	}
}
