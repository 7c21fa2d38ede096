/*
 * Picks a start and an end travel date through two date picker dialogs and forwards them, inside
 * the partner info received by intent, to PartnerNotFlightActivity. Each date button highlights
 * its own icons, grays the other's and opens a dialog seeded from its calendar; the dialog
 * listeners get this activity so they can reach the calendars and the update methods. The update
 * methods format a calendar as "yyyy-MM-dd" into both the button text and a string field. The
 * title bar's confirm button checks that both strings are set and at most 30 whole days apart
 * before building the bundle and logging an analytics event.
 */
package com.evtetec.better.activity.partner;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** 设置旅行时间 */
public class ChangeTimeActivity extends BaseActivity2 implements
		View.OnClickListener {

	/**************************************
	 ** 控件
	 **************************************/
	/** 开始时间按钮 */
	private Button startDateButton;
	/** 开始时间上图标 */
	private ImageView startDateIconTop;
	/** 开始时间下图标 */
	private ImageView startDateIconBottom;
	/** 结束时间按钮 */
	private Button endDateButton;
	/** 结束时间上图标 */
	private ImageView endDateIconTop;
	/** 结束时间下图标 */
	private ImageView endDateIconBottom;

	/***************************************
	 ** 数据
	 ***************************************/
	/** 日期 */
	SimpleDateFormat simpleDateFormat;
	/** 开始日期 */
	String startDate;
	/** 结束日期 */
	String endDate;
	/** 开始时间控件 */
	Calendar todayStartDateCalendar;
	/** 结束时间控件 */
	Calendar todayEndDateCalendar;
	/** 搭伙信息 */
	private PartnerInfo partnerInfo;

	/**
	 * 根据控件的值设定日期
	 */
	final void updateStartDateText() {
		// The same formatted value goes to the button and to startDate, so the text shown always
		// matches what confirm will check.
		startDateButton.setText(simpleDateFormat.format(todayStartDateCalendar
				.getTime()));
		startDate = simpleDateFormat.format(todayStartDateCalendar.getTime());
	}

	/**
	 * 根据控件的值设定日期
	 */
	final void updateEndDateText() {
		// Mirrors updateStartDateText for the end side, filling endDate.
		endDateButton
				.setText(simpleDateFormat.format(todayEndDateCalendar.getTime()));
		endDate = simpleDateFormat.format(todayEndDateCalendar.getTime());
	}

	@Override
	protected View createContentView() {
		View view = inflateView(R.layout.change_time_main, null);
		// The title bar's right button reaches onClick and is handled as the confirm action.
		getRightButton().setOnClickListener(this);

		/** 开始时间控件 */
		startDateButton = (Button) view.findViewById(R.id.start_time_btn);
		startDateButton.setOnClickListener(this);
		startDateIconTop = (ImageView) view.findViewById(R.id.start_time_icon_top);
		startDateIconBottom = (ImageView) view.findViewById(R.id.start_time_icon_bottom);
		/** 结束时间控件 */
		endDateButton = (Button) view.findViewById(R.id.end_time_btn);
		endDateButton.setOnClickListener(this);
		endDateIconTop = (ImageView) view.findViewById(R.id.end_time_icon_top);
		endDateIconBottom = (ImageView) view.findViewById(R.id.end_time_icon_bottom);
		/** 开始时间控件 */
		todayStartDateCalendar = Calendar.getInstance();
		/** 结束时间控件 */
		todayEndDateCalendar = Calendar.getInstance();
		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Only one side is highlighted at a time; the dialog opens on the date currently held in
		// the start calendar, today until a date is picked.
		case R.id.start_time_btn:
			startDateIconTop.setImageResource(R.drawable.icon_arrow_blue);
			startDateIconBottom.setImageResource(R.drawable.icon_calendar_blue);
			startDateButton.setBackgroundResource(R.drawable.btn_blue_border);
			endDateIconTop.setImageResource(R.drawable.icon_arrow_gray);
			endDateIconBottom.setImageResource(R.drawable.icon_calendar_gray);
			endDateButton.setBackgroundResource(R.drawable.btn_white_border);
			ChangeTimeDateListener dateListenerStart = new ChangeTimeDateListener(
					this);
			DatePickerDialog dialogStart = new DatePickerDialog(
					ChangeTimeActivity.this, dateListenerStart,
					todayStartDateCalendar.get(Calendar.YEAR),
					todayStartDateCalendar.get(Calendar.MONTH),
					todayStartDateCalendar.get(Calendar.DAY_OF_MONTH));
			dialogStart.show();
			break;
		// Same as the start case with the roles swapped; the end calendar seeds this dialog.
		case R.id.end_time_btn:
			endDateIconTop.setImageResource(R.drawable.icon_arrow_blue);
			endDateIconBottom.setImageResource(R.drawable.icon_calendar_blue);
			endDateButton.setBackgroundResource(R.drawable.btn_blue_border);
			startDateIconTop.setImageResource(R.drawable.icon_arrow_gray);
			startDateIconBottom.setImageResource(R.drawable.icon_calendar_gray);
			startDateButton.setBackgroundResource(R.drawable.btn_white_border);
			ChangeTimeDateListener2 dateListenerEnd = new ChangeTimeDateListener2(
					this);
			DatePickerDialog dialogEnd = new DatePickerDialog(
					ChangeTimeActivity.this, dateListenerEnd,
					todayEndDateCalendar.get(Calendar.YEAR),
					todayEndDateCalendar.get(Calendar.MONTH),
					todayEndDateCalendar.get(Calendar.DAY_OF_MONTH));
			dialogEnd.show();
			break;
		// Confirm. startDate and endDate stay null until the matching date has been picked, so the
		// toast appears until both are chosen.
		case R.id.baseTitleRightTextView:
			onRightClick(v);
			if (AppUtils.isEmpty(startDate) || AppUtils.isEmpty(endDate)) {
				showToast(R.string.welfare_month_datepick3);
			} else {
				// 判断日期：开始和结束时间相隔不超过30天
				try {
					Date today = simpleDateFormat.parse(startDate);
					Date tomorrow = simpleDateFormat.parse(endDate);
					long diff = tomorrow.getTime() - today.getTime();
					// Integer division drops partial days: an end 31 days after the start gives 31
					// and is rejected, while 30 days and 23 hours gives 30 and passes.
					long day = diff / (24 * 60 * 60 * 1000);
					if (day > 30) {
						// 开始和结束时间相隔超过30天
						showToast(R.string.welfare_month_error1);
						break;
					}
				} catch (ParseException e) {
					e.printStackTrace();
					// A date that cannot be parsed leaves without showing a toast or navigating.
					break;
				}
				// 跳转部分塞入搭伙信息
				Bundle bundle = new Bundle();
				// The partner info taken from the intent is updated in place and then written into
				// the bundle under "partnerinfo".
				partnerInfo.setStartDate(startDate);
				partnerInfo.setEndDate(endDate);
				bundle.putParcelable("partnerinfo", partnerInfo);
				bundle.putBoolean("isFromMorePartner", true);
				AppUtils.startActivityWithBundle(ChangeTimeActivity.this,
						PartnerNotFlightActivity.class, bundle);
				MobclickAgent.onEvent(ChangeTimeActivity.this,
						"partner_other_date_picker");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.more_partner);
		setRightButton(R.string.ok);
		getTitleBar().setBackgroundResource(R.drawable.title_green);
		// Created after super.onCreate; the update methods and the confirm check all depend on
		// this format being set.
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Taken from the same "partnerinfo" key the confirm step writes back under.
		partnerInfo = getIntent().getParcelableExtra("partnerinfo");
	}
}
