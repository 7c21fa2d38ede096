/*
 * About screen that shows the app version name and two tappable texts. The underlined business
 * text opens a one-item dialog, and the agreement text opens HelpActivity with the name of a
 * bundled HTML file.
 */
package com.evtetec.better.my.settings.activity;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;

public class AboutActivity extends BaseActivity2 implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.about_me);
	}

	@Override
	protected View createContentView() {
		View parentView = inflate(R.layout.activity_about, null);
		TextView versionNumber = (TextView) parentView.findViewById(R.id.text_version_number);
		// The version name from AppUtils is filled into the version_detail format string.
		versionNumber.setText(getString(R.string.version_detail, AppUtils.getVersionName(this)));
		TextView businessText = (TextView) parentView.findViewById(R.id.text_business);
		// setFlags replaces every paint flag with the underline flag; anti-aliasing is turned back
		// on in the next call.
		businessText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		businessText.getPaint().setAntiAlias(true);//抗锯齿
		businessText.setOnClickListener(this);
		TextView viewAgreement = (TextView) parentView.findViewById(R.id.text_view_agreement);
		viewAgreement.setOnClickListener(this);

		return parentView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.text_view_agreement: {
				Bundle bundle = new Bundle();
				// HelpActivity reads the "name" extra and loads that file from the app assets, so
				// the key must stay "name".
				bundle.putString("name", "useragree.html");
				AppUtils.startActivity(this, HelpActivity.class, bundle);
				break;
			}
			case R.id.text_business: {
				// The dialog has a single entry, the qq_group string; AboutItemListener handles a
				// tap on it.
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setItems(new String[]{getString(R.string.qq_group)}, new AboutItemListener(this))
						.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				break;
			}
			default:
				break;
		}
	}
}
