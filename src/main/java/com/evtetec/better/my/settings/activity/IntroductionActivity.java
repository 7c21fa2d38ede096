/*
 * Lets the signed-in user edit the self-introduction on their account. The input field is
 * pre-filled from the account and a counter shows the length against a limit of 80. Below it, a
 * rule sentence carries a tappable, coloured agreement link. The confirm menu item runs submit,
 * which checks the text and sends it through IntroApi with this activity as the callback.
 * onRequestResult then saves the text to the account and closes the screen with RESULT_OK.
 */
package com.evtetec.better.my.settings.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.MyClickSpan;
import com.evtetec.better.http.EventCode;
import com.evtetec.better.my.settings.api.IntroApi;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroductionActivity extends BaseActivity2 {

	private EmojiconEditText inputField;
	TextView countView;
	/**
	 * Upper bound for the length that AppUtils.getTextLength reports; both the initial counter and
	 * the submit check use it.
	 */
	int maxLength = 80;
	private TextView linkText;
	boolean fromDiscover;
	
	@Override
	protected View createView() {
		setActionBarTitle(R.string.self_intro);
		
		View contentView= inflateView(R.layout.activity_intro, null);
		initViews(contentView);
		return contentView;
	}

	private void initViews(View contentView) {
		// The flag is read from the intent extra and defaults to false when the extra is absent.
		fromDiscover=getIntent().getBooleanExtra("extra_from_discover_friend", false);
		
		inputField = (EmojiconEditText) contentView.findViewById(R.id.intro_input_field);
		countView=(TextView) contentView.findViewById(R.id.intro_input_count);
		countView.setText(AppUtils.getTextLength(account.getIntroduction())+"/"+maxLength);
		linkText=(TextView)contentView.findViewById(R.id.intro_rule_text);
		
		inputField.setText(account.getIntroduction());
		// Puts the cursor after the pre-filled text so typing continues at the end.
		inputField.setSelection(inputField.getText().toString().length());
		inputField.addTextChangedListener(new IntroTextWatcher(this));
		
		IntroLinkClickListener clickListener=new IntroLinkClickListener(this);
		String link1 = getString(R.string.about_agreement);
		String text1=getString(R.string.intro_rule,link1);
		SpannableString ss=new SpannableString(text1);
		// The span covers exactly the agreement text inside the formatted rule sentence, located
		// by indexOf on that sentence.
		ss.setSpan(new MyClickSpan(this,R.string.about_agreement,clickListener),text1.indexOf(link1),text1.indexOf(link1)+link1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan span=new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark));
		ss.setSpan(span, text1.indexOf(link1), text1.indexOf(link1)+link1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		linkText.setText(ss);
		// LinkMovementMethod is what routes taps to the click span; without it the link only
		// changes colour.
		linkText.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	protected int getMenuResId() {
		return R.menu.login_menu;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_register://确认资料
			submit();
			MobclickAgent.onEvent(this, "self_intro_ok");
			break;
		}
		// The event is still handed to the base class after submit, so its default menu handling
		// also runs.
		return super.onOptionsItemSelected(item);
	}
	
	private void submit(){			
		
		// Trimming means whitespace-only text is rejected with the no_login_intro toast, while the
		// length limit is checked on the untrimmed text. For example, text that measures 81 shows
		// the over-limit toast and sends nothing.
		if(inputField.getText().toString().trim().length()>0){			
			if(AppUtils.getTextLength(inputField.getText().toString())<=maxLength){
				showProgress();
				IntroApi.getInstance(this).updateIntroduction(inputField.getText().toString(), this);
			}else{
				showToast(R.string.toast_warning_content_length_more_than_limitation);
			}
		}else{
			showToast(R.string.no_login_intro);
		}
	}
	
	@Override
	protected void onRequestResult(EventCode code, JSONObject jsonObject) {
		// Progress is hidden before parsing, so the spinner closes even when the code is not 200
		// or the JSON lacks "code".
		hideProgress();
		try {
			if(jsonObject.getInt("code")==200){
				showToast(R.string.submit_success);
				
				// The account changes only after the server reports 200, so a failed request
				// leaves the stored introduction as it was.
				account.setIntroduction(inputField.getText().toString());
				setResult(RESULT_OK);
				finish();
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
