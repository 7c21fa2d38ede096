/*
 * Shows one of several sign-in dialogs, chosen by the integer "type" extra. Types 1 and 5 present
 * the prize picture and the days needed, 2 asks for a mailing address for a won prize, and 3
 * reports an address under review. onCreate fills the shared title, picture, text and button views
 * for the type. The confirm button closes the dialog, for type 2 after starting AddressActivity
 * and for type 3 after setting RESULT_OK.
 */
package com.evtetec.better.activity.sign;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseSignActivity;
import com.evtetec.better.activity.user.AddressActivity;
import com.evtetec.better.model.SignInfo;
import com.evtetec.better.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class SignDialogActivity extends BaseSignActivity implements OnClickListener{
	
	/**
	 * Read from the "type" extra with default -1; no case matches -1, so the views stay unfilled.
	 */
	private int dialogType;
	
	private TextView titleText;
	private SimpleDraweeView prizePicView;
	private TextView descText;
	private TextView confirmButton;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// A type 2 dialog ignores back, and outside touch is not turned on for it, so only the
		// confirm button closes it.
		if (dialogType != 2) {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_dialog_confirm:
				if (dialogType == 3) {
					setResult(RESULT_OK);
				} else if (dialogType == 2) {
					Bundle b = new Bundle();
					b.putInt("type", 2);
					// The address screen is started with request code 4; the finish call below
					// still runs right after the start.
					CommonUtils.startActivityForResult(this, AddressActivity.class, b, 4);
					MobclickAgent.onEvent(this, "sign_go_input_address");
				}
				finish();
				break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogType = getIntent().getIntExtra("type", -1);
		if(dialogType != 2){
			// setFinishOnTouchOutside exists from API 11, so older devices keep their default
			// behaviour.
			if(Build.VERSION.SDK_INT>=11){
				setFinishOnTouchOutside(true);
			}
		}
		
		setContentView(R.layout.dialog_common);
		
		titleText = (TextView) findViewById(R.id.text_dialog_title);
		prizePicView = (SimpleDraweeView) findViewById(R.id.image_sign_pic);
		descText = (TextView) findViewById(R.id.text_dialog_desc);
		confirmButton = (TextView) findViewById(R.id.button_dialog_confirm);
		
		confirmButton.setOnClickListener(this);
		
		switch (dialogType) {
		case 1:
			//更换签到图 1
			titleText.setText(R.string.select_sign_pic_title);
			
			if (!CommonUtils.isEmpty((CharSequence)SignInfo.getInstance().getSignInPrizePic())) {
				String picUrl = SignInfo.getInstance().getSignInPrizePic();
				prizePicView.setImageURI(Uri.parse(picUrl));
			}
			
			// Days left out of 21: e.g. a prize stage count of 5 gives "16".
			String days = String.valueOf(21 - SignInfo.getInstance().getSignInPrizeStageDays());
			descText.setText(getString(R.string.sign_prize_desc, days));
			
			SpannableStringBuilder style = new SpannableStringBuilder(descText.getText().toString());
			// The formatted text must end with the number followed by one character. The span
			// covers the number alone: for a 20-character text and "16" it runs from 17 up to 19.
			style.setSpan(new ForegroundColorSpan(0xFFFF0000), style.length() - (days.length() + 1), style.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			descText.setText(style);
			
			confirmButton.setText(R.string.sign_let_got_it);
			break;
		case 2:
			//输入奖品邮寄地址 2
			titleText.setText(getString(R.string.sign_congratulation_2, 
					SignInfo.getInstance().getMemberSignInPrizeName()));
			
			if (!CommonUtils.isEmpty((CharSequence)SignInfo.getInstance().getMemberSignInPrizePic())) {
				String picUrl2 = SignInfo.getInstance().getMemberSignInPrizePic();
				prizePicView.setImageURI(Uri.parse(picUrl2));
			}
			
			descText.setText(R.string.sign_desc_fill_address);
			confirmButton.setText(R.string.go_fill_address);
			break;
		case 3:
			titleText.setText(R.string.address_under_reviewed);
			prizePicView.setImageResource(R.drawable.ic_tips);
			descText.setText(R.string.after_review_will_go_inform);
			confirmButton.setText(R.string.want_correct);
			break;
		case 5:
			//更换签到图 5
			titleText.setText(R.string.select_sign_pic_title);
		
			if (!CommonUtils.isEmpty((CharSequence)SignInfo.getInstance().getSignInPrizePic())) {
				String picUrl2 = SignInfo.getInstance().getSignInPrizePic();
				prizePicView.setImageURI(Uri.parse(picUrl2));
			}
			
			descText.setText(R.string.sign_to_change_sign_pic);
			
			SpannableStringBuilder style1 = new SpannableStringBuilder(descText.getText().toString());
			
			// The text must contain "21"; its first occurrence is coloured red.
			int start = descText.getText().toString().indexOf(String.valueOf(21));
			
			style1.setSpan(new ForegroundColorSpan(0xFFFF0000), start, start + String.valueOf(21).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			descText.setText(style1);
			
			confirmButton.setText(R.string.sign_let_got_it);
			break;
		}
	}
}
