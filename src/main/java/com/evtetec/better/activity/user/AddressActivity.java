/*
 * Lets the user view, edit and submit a delivery address. On create it asks the server for the
 * saved address, and handleResult fills the form with it. Tapping the district button opens
 * FirstlvCityActivity, which fills the static SelectedArea fields; onResume then copies them onto
 * the button. Submit validates the form and sends either a plain address update or, when the
 * intent "type" is 2, the sign-in prize address. After a prize address is saved it opens
 * SignDialogActivity and closes when that returns.
 */
package com.evtetec.better.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.activity.sign.SignDialogActivity;
import com.evtetec.better.listener.ResponseListener;
import com.evtetec.better.model.SignInfo;
import com.evtetec.better.net.EventCode;
import com.evtetec.better.net.RequestManager;
import com.evtetec.better.utils.CommonUtils;
import com.evtetec.better.utils.location.SelectedArea;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：更新收货地址
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Intent extra "type", or -1 when it is absent; 2 selects the prize-address mode, which hides
	 * the back button, ignores the back key and submits through updateWinningAddress.
	 */
	private int addressType;
	private EditText phoneEdit;
	private EditText receiverEdit;
	private Button districtButton;
	private EditText addressEdit;

	/**
	 * Icons beside the fields, swapped between checked and unchecked drawables by onTouch and
	 * onClick to mark the active field; extraIcon sits with the address field.
	 */
	private ImageView phoneIcon;
	private ImageView receiverIcon;
	private ImageView districtIcon;
	private ImageView addressIcon;
	private ImageView extraIcon;

	@Override
	protected View initContentView() {
		// Read before the title bar is set up so the type 2 check below can hide the back button.
		addressType = getIntent().getIntExtra("type", -1);
		View contentView = inflateView(R.layout.activity_address, null);
		initViews(contentView);

		setTitleText(R.string.address_name);
		// The right title view serves as the submit button; its clicks arrive in onRightViewClick.
		getRightView().setBackgroundResource(R.drawable.btn_submit_setting);
		if (addressType == 2) {
			hideBackButton();
		}
		return contentView;
	}

	private void initViews(View contentView) {
		phoneEdit = (EditText) contentView.findViewById(R.id.address_phone_edit);
		// Touching a text field restyles the whole form in onTouch.
		phoneEdit.setOnTouchListener(this);
		receiverEdit = (EditText) contentView.findViewById(R.id.address_receiver_edit);
		receiverEdit.setOnTouchListener(this);
		districtButton = (Button) contentView.findViewById(R.id.address_district_button);
		districtButton.setOnClickListener(this);
		addressEdit = (EditText) contentView.findViewById(R.id.address_address_edit);
		addressEdit.setOnTouchListener(this);

		phoneIcon = (ImageView) contentView.findViewById(R.id.phone_icon);
		receiverIcon = (ImageView) contentView.findViewById(R.id.receiver_icon);
		districtIcon = (ImageView) contentView.findViewById(R.id.district_icon);
		addressIcon = (ImageView) contentView.findViewById(R.id.address_icon);
		extraIcon = (ImageView) contentView.findViewById(R.id.extra_address_icon);

		// SelectedArea is shared with the city picker. Clearing it means showDistrict leaves the
		// button alone until a new pick is made, so a selection from an earlier visit cannot
		// overwrite the district loaded from the server.
		SelectedArea.country = "";
		SelectedArea.province = "";
		SelectedArea.city = "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The server reply comes back through handleResult as EventCodeGetAddress.
		registerCallback();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs again when the user returns from FirstlvCityActivity, so this is where a newly
		// picked area reaches the button.
		showDistrict();
	}

	/**
	 * description：更新地址区
	 */
	private void showDistrict() {
		// Acts only when a province or city was picked. For example, province "Guangdong" with
		// city "Shenzhen" shows "Guangdong Shenzhen", and with no city shows just "Guangdong".
		if (!CommonUtils.isEmpty(SelectedArea.city) || !CommonUtils.isEmpty(SelectedArea.province)) {
			// If the country does not match the R.string.china text, a toast is shown and the
			// button keeps its previous text, which validation still accepts.
			if (SelectedArea.country.equals(getString(R.string.china))) {
				if (CommonUtils.isEmpty(SelectedArea.city)) {
					districtButton.setText(SelectedArea.province);
				} else {
					districtButton.setText(SelectedArea.province + " " + SelectedArea.city);
				}
			} else
				showToast(R.string.string_have_not_international_address);
		}
	}

	@Override
	protected void onRightViewClick(View v) {
		super.onRightViewClick(v);
		// A failed validation has already shown its own toast, so nothing is sent.
		if (validateInput()) {
			if (addressType == 2)
				submitSignAddress();
			else
				submitAddress();
		}
		// Logged on every tap, whether or not validation passed.
		MobclickAgent.onEvent(this, "setting_address_sumbit");
	}

	/**
	 * description：校验输入
	 */
	private boolean validateInput() {
		// The checks run in order and the first failure shows its toast. Emptiness is tested on
		// trimmed text, but the 100-character limit counts the untrimmed address, so 100 letters
		// plus one trailing space fails.
		boolean passValidate = false;

		if (CommonUtils.isEmpty(phoneEdit.getText().toString().trim())) {
			showToast(R.string.string_no_phone);
		} else if (CommonUtils.isEmpty(receiverEdit.getText().toString().trim())) {
			showToast(R.string.string_no_receiver);
		} else if (!CommonUtils.isValidName(receiverEdit.getText().toString().trim())) {
			showToast(R.string.string_wrong_receiver);
		} else if (CommonUtils.isEmpty(districtButton.getText().toString().trim())) {
			showToast(R.string.string_no_district);
		} else if (CommonUtils.isEmpty(addressEdit.getText().toString().trim())) {
			showToast(R.string.string_no_address);
		} else if (addressEdit.getText().toString().length() > 100) {
			showToast(R.string.address_state);
		} else {
			passValidate = true;
		}

		return passValidate;
	}

	/**
	 * description：请求地址，结果由 handleResult 处理
	 */
	private void registerCallback() {
		RequestManager.getInstance(this).getAddress((ResponseListener) this);
	}

	/**
	 * description：提交地址信息
	 */
	private void submitAddress() {
		// All four values are trimmed. The reply arrives in handleResult as
		// EventCodeUpdateAddress.
		RequestManager
				.getInstance(this)
				.updateAddress(phoneEdit.getText().toString().trim(), receiverEdit.getText().toString().trim(),
						districtButton.getText().toString().trim(), addressEdit.getText().toString().trim(), this);
	}

	/**
	 * description：提交签到赠礼地址信息
	 */
	private void submitSignAddress() {
		// The prize id comes from the SignInfo singleton, so the sign-in data must already be held
		// there. The reply arrives as EventCodeUpdateWinningAddress.
		RequestManager
				.getInstance(this)
				.updateWinningAddress(SignInfo.getInstance().getMemberSignInPrizeId(), phoneEdit.getText().toString().trim(),
						receiverEdit.getText().toString().trim(), districtButton.getText().toString().trim(),
						addressEdit.getText().toString().trim(), this);
	}

	@Override
	protected void handleResult(EventCode eventCode, JSONObject resultObj) {
		switch (eventCode) {
		case EventCodeGetAddress:
			try {
				// getString throws on a missing key. Fields set before that key keep their new
				// text, later ones keep their old text, and the exception is only printed.
				JSONObject dataObj = resultObj.getJSONObject("data");
				phoneEdit.setText(dataObj.getString("phone"));
				// Places the cursor after the loaded phone number.
				phoneEdit.setSelection(phoneEdit.getText().toString().length());
				receiverEdit.setText(dataObj.getString("receiver"));
				districtButton.setText(dataObj.getString("district_name"));
				addressEdit.setText(dataObj.getString("address"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case EventCodeUpdateAddress:
			showToast(R.string.string_update_address_success);
			// Closes the screen once the server has accepted a plain update.
			finish();
			break;
		case EventCodeUpdateWinningAddress:
			// Opens SignDialogActivity with type 3 and request code 4; its return is handled in
			// onActivityResult, which closes this screen.
			Bundle bundle = new Bundle();
			bundle.putInt("type", 3);
			CommonUtils.startActivityForResult(this, SignDialogActivity.class, bundle, 4);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_district_button:
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromAddress", true);
			CommonUtils.startActivity(this, FirstlvCityActivity.class, bundle);
			// Marks the district button as the active field while the picker is open.
			phoneEdit.setBackgroundResource(R.drawable.btn_check_not_selected);
			receiverEdit.setBackgroundResource(R.drawable.btn_check_not_selected);
			districtButton.setBackgroundResource(R.drawable.btn_check_selected);
			addressEdit.setBackgroundResource(R.drawable.btn_check_not_selected);

			phoneIcon.setImageResource(R.drawable.ico_hotel_phone);
			receiverIcon.setImageResource(R.drawable.ico_hotel_people);
			districtIcon.setImageResource(R.drawable.ico_hotel_district);
			addressIcon.setImageResource(R.drawable.ico_bp_address);
			extraIcon.setImageResource(R.drawable.ico_hotel_star);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.address_phone_edit:
			phoneEdit.setBackgroundResource(R.drawable.btn_check_selected);
			receiverEdit.setBackgroundResource(R.drawable.btn_check_not_selected);
			districtButton.setBackgroundResource(R.drawable.btn_check_not_selected);
			addressEdit.setBackgroundResource(R.drawable.btn_check_not_selected);

			phoneIcon.setImageResource(R.drawable.ico_hotel_phone_check);
			receiverIcon.setImageResource(R.drawable.ico_hotel_people);
			districtIcon.setImageResource(R.drawable.ico_hotel_district_uncheck);
			addressIcon.setImageResource(R.drawable.ico_bp_address_uncheck);
			extraIcon.setImageResource(R.drawable.ico_hotel_star);
			break;
		case R.id.address_receiver_edit:
			phoneEdit.setBackgroundResource(R.drawable.btn_check_not_selected);
			receiverEdit.setBackgroundResource(R.drawable.btn_check_selected);
			districtButton.setBackgroundResource(R.drawable.btn_check_not_selected);
			addressEdit.setBackgroundResource(R.drawable.btn_check_not_selected);

			phoneIcon.setImageResource(R.drawable.ico_hotel_phone);
			receiverIcon.setImageResource(R.drawable.ico_hotel_people_check);
			districtIcon.setImageResource(R.drawable.ico_hotel_district_uncheck);
			addressIcon.setImageResource(R.drawable.ico_bp_address_uncheck);
			extraIcon.setImageResource(R.drawable.ico_hotel_star);
			break;
		case R.id.address_address_edit:
			phoneEdit.setBackgroundResource(R.drawable.btn_check_not_selected);
			receiverEdit.setBackgroundResource(R.drawable.btn_check_not_selected);
			districtButton.setBackgroundResource(R.drawable.btn_check_not_selected);
			addressEdit.setBackgroundResource(R.drawable.btn_check_selected);

			phoneIcon.setImageResource(R.drawable.ico_hotel_phone);
			receiverIcon.setImageResource(R.drawable.ico_hotel_people);
			districtIcon.setImageResource(R.drawable.ico_hotel_district_uncheck);
			addressIcon.setImageResource(R.drawable.ico_bp_address_uncheck);
			extraIcon.setImageResource(R.drawable.ico_bp_write);
			break;
		}
		// Returning false leaves the touch unconsumed, so the EditText still gains focus and
		// places its cursor.
		return false;
	}

	@Override
	public void onBackPressed() {
		// In type 2 mode the back key does nothing, so the screen can only be left through the
		// submit path.
		if (addressType == 2) {
			return;
		} else
			super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned result, for any request code and including a cancel, reports RESULT_OK and
		// closes this screen.
		setResult(RESULT_OK);
		finish();
	}
}
