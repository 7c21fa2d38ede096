/*
 * Sets a new password once the phone has been verified. It checks the two password fields, then
 * posts the encoded password with the phone and captcha held in AppConfig2.currentUser to
 * resetPassword. When EventModifyPassword reaches handleResponse, the screen closes with
 * RESULT_OK.
 */
package com.evtetec.better.activity.user;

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
import com.evtetec.better.utils.CodeEncoder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity2 implements View.OnClickListener{
	private TextView submitButton;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	
	private void bindViews(View contentView) {
		newPasswordInput = (EditText)contentView.findViewById(R.id.fg_new_password);
		confirmPasswordInput = (EditText)contentView.findViewById(R.id.fg_confirm_password);
		submitButton = (TextView)contentView.findViewById(R.id.submitBtn);
		submitButton.setOnClickListener(this);
	}
	  
	@Override
	protected View createContentView() {
		View content = inflateView(R.layout.resetpwd_activity, null);
		setTitleText(R.string.reset_password_reminder);
		bindViews(content);
		return content;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitBtn:
			String new_password=newPasswordInput.getText().toString();
			String confirm_password=confirmPasswordInput.getText().toString();
			// Both fields must be non-empty, then each at least 6 characters, then equal. For
			// example, "abcdef" and "abcdeg" pass the length check and fail on equality.
			if(!new_password.equals("")&&!confirm_password.equals("")){
				if(new_password.length()<6||confirm_password.length()<6)
					showToast("密码长度不能小于6位");
				else if(new_password.equals(confirm_password)){
					showLoading();
					HashMap<String, String> params = new HashMap<String, String>();
					// The password is sent only in CodeEncoder form. The phone comes from
					// currentUser.username and the captcha from currentUser.identifyingcode, so
					// both must be set before submit.
					params.put("password", CodeEncoder.encode(new_password));
					params.put("phone", AppConfig2.currentUser.username);
					params.put("captcha", AppConfig2.currentUser.identifyingcode);
	            	params.put("token", AppUtils.getAppKey());
	            	RequestManager.getInstance(this).sendPost(EventCode.EventModifyPassword, ApiUrls.resetPassword, params, this);
				} else
					showToast("2次密码不一致");
			}else{
				showToast(R.string.pwd_cannot_be_empty);
			}
			// Recorded on every submit click, whether or not the request is sent.
			MobclickAgent.onEvent(this, "f_pwd_submit");
			break;
		default:
			break;
		}
	}
	@Override
	protected void handleResponse(EventCode eventcode, JSONObject descriptorJSON) {
		switch (eventcode) {
		case EventModifyPassword:
			// The response body is not examined here; any EventModifyPassword that reaches
			// handleResponse closes the screen as a success.
			dismissLoading();
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
		
	}
}
