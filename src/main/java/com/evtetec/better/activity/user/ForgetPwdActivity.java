/*
 * Starts password recovery. It checks the phone number entered, asks the server to send a
 * verification code, and opens VerificationActivity once the response carries data. The number and
 * a recovery flag are stored in the shared AppConfig2.currentUser. When VerificationActivity
 * returns RESULT_OK for request 256, this screen closes.
 */
package com.evtetec.better.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 忘记密码
 *
 */
public class ForgetPwdActivity extends BaseActivity2 implements View.OnClickListener{
	private EditText phoneEdit;
	private TextView getCodeButton;
	
	@Override
	protected View createContentView() {
		View contentView = inflateView(R.layout.activity_forget_pwd, null);
		setTitleText(R.string.title_activity_forget_password);
		findViews(contentView);
		return contentView;
	}

	private void findViews(View contentView) {
		phoneEdit = (EditText) contentView.findViewById(R.id.activity_forget_pwd_layout_mobile_et);
		getCodeButton = (TextView) contentView.findViewById(R.id.activity_forget_pwd_layout_get_verification_code);
		getCodeButton.setOnClickListener(this);
	}

	@Override
	protected void handleResponse(EventCode baseCode, JSONObject result) {
		switch (baseCode) {
		case EventGetIdentifyingCode:
			dismissLoading();
			try {
				// Success is judged only by a present, non-null "data" field. Any other response
				// just hides the loading indicator.
				if (result.has("data") && !result.isNull("data")) {
					//发送验证码成功
					AppConfig2.currentUser.mobile = phoneEdit.getText().toString();
					//启动手机验证界面
					AppUtils.startActivityForResult2(ForgetPwdActivity.this,
							VerificationActivity.class, 256);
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
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 256) {
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_forget_pwd_layout_get_verification_code:
			// An empty field and an invalid number each show their own toast, and nothing is sent.
			if (AppUtils.isEmpty(phoneEdit.getText().toString())) {
				showToast("请输入手机号");
			} else if(!AppUtils.isValidPhone(phoneEdit.getText().toString())) {
				showToast(R.string.toast_input_correct_phone);
			} else {
				//相应手机号验证码获取
				AppConfig2.currentUser.regorfg = "2";
				AppConfig2.currentUser.username = phoneEdit.getText().toString();
				HashMap<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("type", "3");
				dataMap.put("phone", phoneEdit.getText().toString());
				dataMap.put("token", AppUtils.getAppKey());
				showLoading();
				// The result comes back to handleResponse under EventGetIdentifyingCode.
				RequestManager.getInstance(this).sendPost(EventCode.EventGetIdentifyingCode, ApiUrls.getIdentifyingCode, dataMap, this);
			}
			// The analytics event is logged on every tap, including taps that failed validation.
			MobclickAgent.onEvent(this,"f_pwd_get_sms"	);
			break;
		default:
			break;
		}
	}

}
