/*
 * Lets the user set a new password and send it to the server. onClick checks the two password
 * fields. If they pass, it shows a progress dialog and posts the password with the phone, code and
 * token through HttpRequester, tagged EventModifyPassword. The reply comes back through
 * onEventResult. That method closes the dialog and returns RESULT_OK to the caller.
 */
package com.evtetec.better.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.api.EventType;
import com.evtetec.better.net.HttpRequester;
import com.evtetec.better.utils.AppConfig.UserSession;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.EncryptUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ResetpwActivity extends BaseActivity2 implements OnClickListener {

	private EditText newPwEdit;
	private EditText rePwEdit;
	private TextView nextButton;

	/**
	 * Must run on the freshly inflated layout, before any click can reach onClick, because onClick
	 * reads both fields.
	 */
	private void bindViews(View contentView) {
		newPwEdit = (EditText) contentView.findViewById(R.id.et_newpw);
		rePwEdit = (EditText) contentView.findViewById(R.id.et_renewpw);
		nextButton = (TextView) contentView.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected View createContentView() {
		View contentView = inflateView(R.layout.resetpw, null);
		setTitleText(R.string.resetpw);
		bindViews(contentView);
		return contentView;
	}

	/**
	 * Only the modify-password event is handled; any other event leaves the screen open with its
	 * state unchanged.
	 */
	@Override
	protected void onEventResult(EventType eventType,
			JSONObject jsonObj) {
		switch (eventType) {
			case EventModifyPassword:
				dismissProgressDialog();
				// RESULT_OK tells the starting screen that the reset request got a reply.
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_next:
				String newpw = newPwEdit.getText().toString(), repw = rePwEdit.getText().toString();
				
				// Checks run in order (empty, then length, then match), so only the first failure
				// is shown. For example, "abc12" typed twice passes the empty check but stops at
				// the length check, because 5 < 6.
				if (newpw.equals("") || repw.equals("")) {
					showToastRes(R.string.inputpassword);
					return;
				}
				if (newpw.length() < 6 || repw.length() < 6) {
					showToast("密码长度不能小于6位");
					return;
				}
				if (!newpw.equals(repw)) {
					showToast("2次密码不一致");
					return;
				}
				showProgressDialog();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("password", EncryptUtils.encrypt(newpw));
				// Phone and code are read from the shared UserSession, so earlier screens must
				// have filled username and identifyingcode before this click.
				map.put("phone", UserSession.username);
				map.put("code", UserSession.identifyingcode);
				map.put("token", AppUtils.getToken());
				HttpRequester.getInstance(this).request(EventType.EventModifyPassword, "https://api.service.example/member/modifyPassword.do?", map, this);
				break;
			default:
				break;
		}
	}
}
