/*
 * Lets the user choose start and end dates for a PartnerInfo received in the intent. Tapping
 * either date field highlights it, resets the other one, and opens a DatePickerDialog seeded from
 * that field's Calendar, with a callback object that holds this activity. updateStartDate and
 * updateEndDate write the formatted date both to the screen and to the startDate and endDate
 * strings that validateDates reads. The OK menu item validates the range and, on success, stores
 * the dates in the PartnerInfo and opens PartnerNotFlightActivity with it.
 */
package com.evtetec.better.discover.partner.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.discover.partner.model.PartnerInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChangeTimeActivity extends BaseActivity2 implements
		View.OnClickListener {

	private TextView startDateText, endDateText;
	private ImageView startDateIconTop, startDateIconBottom, endDateIconTop, endDateIconBottom;
	private PartnerInfo partnerInfo;
	/**
	 * The "yyyy-MM-dd" pattern is used both to display and to re-parse the chosen dates, so
	 * validation works at day precision.
	 */
	SimpleDateFormat dateFormat;
	/**
	 * Both start at the current time when the view is built, which is what the pickers show until
	 * a date is chosen.
	 */
	Calendar startCalendar, endCalendar;
	/**
	 * These stay null until a date is picked, so submitting before both are chosen shows the
	 * partner_date_null message.
	 */
	String startDate, endDate;

	@Override
	protected View createView() {
		setTitleText(R.string.select_date);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		partnerInfo = getIntent().getParcelableExtra("partnerinfo");
		View view = inflateView(R.layout.activity_airportdate, null);
		startDateText = (TextView) view.findViewById(R.id.start_date);
		startDateText.setOnClickListener(this);
		startDateIconTop = (ImageView) view.findViewById(R.id.icon_top_start_date);
		startDateIconBottom = (ImageView) view.findViewById(R.id.icon_bottom_start_date);
		endDateText = (TextView) view.findViewById(R.id.end_date);
		endDateText.setOnClickListener(this);
		endDateIconTop = (ImageView) view.findViewById(R.id.icon_top_end_date);
		endDateIconBottom = (ImageView) view.findViewById(R.id.icon_bottom_end_date);
		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		return view;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.home_title_next;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The base class still handles every item after submitDates has run.
		if (item.getItemId() == R.id.action_ok_new) {
			submitDates();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The label and the stored string are formatted from the same Calendar value, so the date
	 * shown is the date validated.
	 */
	final void updateStartDate() {
		startDateText.setText(dateFormat.format(startCalendar.getTime()));
		startDate = dateFormat.format(startCalendar.getTime());
	}

	final void updateEndDate() {
		endDateText.setText(dateFormat.format(endCalendar.getTime()));
		endDate = dateFormat.format(endCalendar.getTime());
	}

	/**
	 * Range example: from the 1st to the 31st of a 31-day month is 30 days and passes, while the
	 * 1st to the 1st of the next month is 31 days and fails with the over-30 message.
	 */
	private boolean validateDates() {
		if (AppUtils.isEmpty(startDate) || AppUtils.isEmpty(endDate)) {
			showToast(R.string.partner_date_null);
			return false;
		} else {
			try {
				Date start = dateFormat.parse(startDate);
				Date end = dateFormat.parse(endDate);
				long diff = end.getTime() - start.getTime();
				// An end date before the start date is rejected without any message.
				if (diff < 0) {
					return false;
				}
				// The product 86,400,000 ms per day fits in an int, and the long division
				// truncates any part of a day.
				long days = diff / (1000 * 60 * 60 * 24);
				if (days > 30) {
					showToast(R.string.partner_date_over_30);
					return false;
				}
			} catch (ParseException e) {
				// A string that cannot be parsed also fails without any message.
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}

	private void submitDates() {
		if (validateDates()) {
			Bundle bundle = new Bundle();
			// The PartnerInfo from the intent is changed in place and sent on, together with a
			// flag telling the next screen it comes from this flow.
			partnerInfo.setStartDate(startDate);
			partnerInfo.setEndDate(endDate);
			bundle.putParcelable("partnerinfo", partnerInfo);
			bundle.putBoolean("isFromMorePartner", true);
			AppUtils.startActivity(ChangeTimeActivity.this,
					PartnerNotFlightActivity.class, bundle);
			// The analytics event is sent only when validation passed and the next screen was
			// started.
			MobclickAgent.onEvent(this, "partner_other_date_picker");
		}
	}

	@Override
	public void onClick(View v) {
		// The two cases mirror each other: the tapped field gets the tab1 highlight drawables and
		// the other field gets the default ones.
		switch(v.getId()){
		case R.id.start_date :
			startDateIconTop.setImageResource(R.drawable.button_tab1_down_left);
			startDateIconBottom.setImageResource(R.drawable.button_tab1_up_left);
			startDateText.setBackgroundResource(R.drawable.button_tab1_bg);
			endDateIconTop.setImageResource(R.drawable.button_default_down_right);
			endDateIconBottom.setImageResource(R.drawable.button_default_up_right);
			endDateText.setBackgroundResource(R.drawable.button_default_bg);
			StartDateSetListener sdCallBack = new StartDateSetListener(this);

			// Calendar.MONTH and DatePickerDialog both count months from zero, so the value passes
			// through unchanged.
			new DatePickerDialog(this, sdCallBack,
					startCalendar.get(Calendar.YEAR),
					startCalendar.get(Calendar.MONTH),
					startCalendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.end_date :
			endDateIconTop.setImageResource(R.drawable.button_tab1_down_left);
			endDateIconBottom.setImageResource(R.drawable.button_tab1_up_left);
			endDateText.setBackgroundResource(R.drawable.button_tab1_bg);
			startDateIconTop.setImageResource(R.drawable.button_default_down_right);
			startDateIconBottom.setImageResource(R.drawable.button_default_up_right);
			startDateText.setBackgroundResource(R.drawable.button_default_bg);
			EndDateSetListener edCallBack = new EndDateSetListener(this);
			new DatePickerDialog(this, edCallBack,
					endCalendar.get(Calendar.YEAR),
					endCalendar.get(Calendar.MONTH),
					endCalendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		}
	}

}
