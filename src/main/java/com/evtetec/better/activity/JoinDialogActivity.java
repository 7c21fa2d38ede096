/*
 * Dialog-style prompt with two buttons. Wait just closes it; join now opens HomePageActivity and
 * closes it. Each click logs its own analytics event.
 */
package com.evtetec.better.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.activity.user.HomePageActivity;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class JoinDialogActivity extends BaseActivity implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_join_wait:
			finish();
			MobclickAgent.onEvent(this, "guest_click_dlg_wait");
			break;
		case R.id.btn_join_now:
			AppUtils.startActivity(this, HomePageActivity.class);
			finish();
			MobclickAgent.onEvent(this, "guest_click_dlg_reg");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setFinishOnTouchOutside exists only from Honeycomb on, so on older devices only the
		// buttons close the prompt.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setFinishOnTouchOutside(true);
		setContentView(R.layout.activity_join_dialog);
		findViewById(R.id.btn_join_wait).setOnClickListener(this);
		findViewById(R.id.btn_join_now).setOnClickListener(this);
	}
}
