/*
 * Address form with phone, receiver, district and detailed address. The saved address is requested
 * in onCreate and filled in when the response arrives. The district is picked in
 * FirstlvCityActivity and comes back through onActivityResult with request code 10. On submit the
 * input is validated, then sent either as a normal address update or, when the "type" extra is 2,
 * as the address for a sign-in prize. In that prize mode both back navigation and the back key are
 * disabled, and a dialog with its own dismiss listener follows success. The touch and click
 * handlers highlight whichever field is active.
 */
package com.evtetec.better.my.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.account.activity.FirstlvCityActivity;
import com.evtetec.better.account.model.RegionInfo;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.better.sign.model.SignInfo;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.widget.WinningDialog;
import com.evtetec.better.my.settings.api.IntroApi;
import com.evtetec.better.net.EventCode;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity2 implements View.OnClickListener, View.OnTouchListener {
	private EditText phoneEdit;
	private EditText receiverEdit;
	private TextView districtText;
	private EditText addressEdit;

	private ImageView phoneIcon;
	private ImageView receiverIcon;
	private ImageView districtIcon;
	private ImageView addressIcon;
	private ImageView detailIcon;

	private RegionInfo regionInfo;
	/**
	 * Read from the "type" extra, with -1 if absent; only the value 2 changes behavior (prize
	 * hint, no back, prize submission).
	 */
	private int addressType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The response arrives in onDataReceived as EventCodeGetAddress and fills the four fields.
		loadAddress();
	}

	@Override
	protected View createContentView() {
		// Read here, before any handler uses it, so onSubmitClicked and onBackPressed see the mode
		// for this launch.
		addressType = getIntent().getIntExtra("type", -1);

		View parentView = inflate(R.layout.activity_location, null);
		bindViews(parentView);

		setTitleText(R.string.address_manage);
		if (addressType == 2) {
			showWinningHint();
			setBackEnabled(false);
		}

		return parentView;
	}

	private void bindViews(View parentView) {
		phoneEdit = (EditText) parentView.findViewById(R.id.edit_phone);
		phoneEdit.setOnTouchListener(this);

		receiverEdit = (EditText) parentView.findViewById(R.id.edit_receiver);
		receiverEdit.setOnTouchListener(this);

		districtText = (TextView) parentView.findViewById(R.id.text_district);
		districtText.setOnClickListener(this);

		addressEdit = (EditText) parentView.findViewById(R.id.edit_address);
		addressEdit.setOnTouchListener(this);

		phoneIcon = (ImageView) parentView.findViewById(R.id.image_phone);
		receiverIcon = (ImageView) parentView.findViewById(R.id.image_receiver);
		districtIcon = (ImageView) parentView.findViewById(R.id.image_district);
		addressIcon = (ImageView) parentView.findViewById(R.id.image_address);
		detailIcon = (ImageView) parentView.findViewById(R.id.image_detail);
	}

	@Override
	protected int getLayoutId() {
		// Returns a menu resource, not a layout; onOptionsItemSelected handles its submit item.
		return R.menu.submit;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.item_submit) {
			// getActionView() can be null, which is harmless because onSubmitClicked never reads
			// its view parameter.
			onSubmitClicked(item.getActionView());
		}
		return super.onOptionsItemSelected(item);
	}

	protected void onSubmitClicked(View view) {
		if (validateInput()) {
			if (addressType == 2) {
				submitWinningAddress();
			} else {
				submitAddress();
			}
		}
		// The analytics event is recorded on every submit tap, whether or not the input passed
		// validation.
		MobclickAgent.onEvent(this, "setting_address_sumbit");
	}

	private void updateDistrictText() {
		// Updates the text only when the picker returned a city or a province. Outside China it
		// shows a toast and leaves the old district text. Province "A" with no city shows "A";
		// province "A" with city "B" shows "A B".
		if (!AppUtils.isEmpty(regionInfo.getCity()) || !AppUtils.isEmpty(regionInfo.getProvince())) {
			if (!regionInfo.getCountry().equals(getString(R.string.china))) {
				showToast(R.string.dialog_support_china_area);
			} else {
				if (AppUtils.isEmpty(regionInfo.getCity()))
					districtText.setText(regionInfo.getProvince());
				else
					districtText.setText(regionInfo.getProvince() + " " + regionInfo.getCity());
			}
		}
	}

	private boolean validateInput() {
		// Checks run in order on trimmed text, and only the first failure shows its toast.
		if (AppUtils.isEmpty(phoneEdit.getText().toString().trim())) {
			showToast(R.string.toast_empty_phone);
			return false;
		}
		if (AppUtils.isEmpty(receiverEdit.getText().toString().trim())) {
			showToast(R.string.toast_empty_receiver);
			return false;
		}
		if (!AppUtils.isValidName(receiverEdit.getText().toString().trim())) {
			showToast(R.string.toast_invalid_receiver);
			return false;
		}

		if (AppUtils.isEmpty(districtText.getText().toString().trim())) {
			showToast(R.string.toast_select_district);
			return false;
		}
		if (AppUtils.isEmpty(addressEdit.getText().toString().trim())) {
			showToast(R.string.toast_empty_address);
			return false;
		}
		// The length limit is checked on the untrimmed text, so 101 characters counting edge
		// spaces is rejected even if the trimmed text is shorter.
		if (addressEdit.getText().toString().length() > 100) {
			showToast(R.string.toast_address_too_long);
			return false;
		}

		return true;
	}

	private void loadAddress() {
		IntroApi.getInstance(this).getAddress(this);
	}

	private void submitAddress() {
		// The district is sent as the displayed text, either loaded from the server or built by
		// updateDistrictText, not as a region id.
		IntroApi.getInstance(this).updateAddress(phoneEdit.getText().toString().trim(),
				receiverEdit.getText().toString().trim(), districtText.getText().toString().trim(),
				addressEdit.getText().toString().trim(), this);
	}

	private void submitWinningAddress() {
		// The prize id comes from the SignInfo singleton, so the sign-in flow must have set it
		// before this screen opens in mode 2.
		IntroApi.getInstance(this).updateWinningAddress(SignInfo.getInstance().getMemberSignInPrizeId(), phoneEdit.getText().toString().trim(),
				receiverEdit.getText().toString().trim(), districtText.getText().toString().trim(),
				addressEdit.getText().toString().trim(), this);
	}

	@Override
	protected void onDataReceived(EventCode code, JSONObject response) {
		switch (code) {
			case EventCodeGetAddress:
				try {
					// Expects "data" with phone, receiver, district_name and address. If a key is
					// missing, a JSONException stops filling at that point and fields already set
					// keep their values.
					JSONObject dataObject = response.getJSONObject("data");
					phoneEdit.setText(dataObject.getString("phone"));
					// Moves the cursor to the end of the loaded phone number.
					phoneEdit.setSelection(phoneEdit.getText().toString().length());
					receiverEdit.setText(dataObject.getString("receiver"));
					districtText.setText(dataObject.getString("district_name"));
					addressEdit.setText(dataObject.getString("address"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case EventCodeUpdateAddress:
				showToast(R.string.toast_update_success);
				// A successful normal update closes the screen.
				finish();
				break;
			case EventCodeUpdateWinningAddress:
				WinningDialog dialog = new WinningDialog(this, 3);
				dialog.show();
				// In prize mode the screen does not finish itself; the dismiss listener handles
				// what happens after the dialog.
				dialog.setOnDismissListener(new AddressDismissListener(this));
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled pickers are ignored; request code 10 matches the one used when opening
		// FirstlvCityActivity in onClick.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 10: {
					regionInfo = data.getParcelableExtra("extra_region_info");
					// The region is applied only when the picker actually returned one.
					if (regionInfo != null) updateDistrictText();
					break;
				}
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.text_district: {
				Bundle bundle = new Bundle();
				// The flag tells the city picker it was opened from the address form.
				bundle.putBoolean("isFromAddress", true);
				AppUtils.startActivityForResult(this, FirstlvCityActivity.class, bundle, 10);
				// Highlights the district field and resets the other three fields and their icons
				// to the normal look.
				phoneEdit.setBackgroundResource(R.drawable.edit_bg);
				receiverEdit.setBackgroundResource(R.drawable.edit_bg);
				districtText.setBackgroundResource(R.drawable.active_location_bg);
				addressEdit.setBackgroundResource(R.drawable.edit_bg);

				phoneIcon.setImageResource(R.drawable.input_phone);
				receiverIcon.setImageResource(R.drawable.input_name);
				districtIcon.setImageResource(R.drawable.input_district);
				addressIcon.setImageResource(R.drawable.input_address);
				detailIcon.setImageResource(2130838596);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (view.getId()) {
			case R.id.edit_phone: {
				phoneEdit.setBackgroundResource(R.drawable.active_location_bg);
				receiverEdit.setBackgroundResource(R.drawable.edit_bg);
				districtText.setBackgroundResource(R.drawable.edit_bg);
				addressEdit.setBackgroundResource(R.drawable.edit_bg);
				phoneIcon.setImageResource(R.drawable.input_phone_focus);
				receiverIcon.setImageResource(R.drawable.input_name);
				districtIcon.setImageResource(R.drawable.input_district_focus);
				addressIcon.setImageResource(R.drawable.input_address_focus);
				detailIcon.setImageResource(2130838596);
				break;
			}
			case R.id.edit_receiver: {
				phoneEdit.setBackgroundResource(R.drawable.edit_bg);
				receiverEdit.setBackgroundResource(R.drawable.active_location_bg);
				districtText.setBackgroundResource(R.drawable.edit_bg);
				addressEdit.setBackgroundResource(R.drawable.edit_bg);
				phoneIcon.setImageResource(R.drawable.input_phone);
				receiverIcon.setImageResource(R.drawable.input_name_focus);
				districtIcon.setImageResource(R.drawable.input_district_focus);
				addressIcon.setImageResource(R.drawable.input_address_focus);
				detailIcon.setImageResource(2130838596);
				break;
			}
			case R.id.edit_address: {
				phoneEdit.setBackgroundResource(R.drawable.edit_bg);
				receiverEdit.setBackgroundResource(R.drawable.edit_bg);
				districtText.setBackgroundResource(R.drawable.edit_bg);
				addressEdit.setBackgroundResource(R.drawable.active_location_bg);
				phoneIcon.setImageResource(R.drawable.input_phone);
				receiverIcon.setImageResource(R.drawable.input_name);
				districtIcon.setImageResource(R.drawable.input_district_focus);
				addressIcon.setImageResource(R.drawable.input_address_focus);
				detailIcon.setImageResource(2130838597);
				break;
			}
			default:
				break;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// In prize mode the back key does nothing, so the user cannot leave before submitting the
		// address.
		if (addressType != 2)
			super.onBackPressed();
	}
}
