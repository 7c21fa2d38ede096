/*
 * Collects a request form of school, start and end date, departure and arrival city and a note of
 * up to 40 characters, then sends it as a create or an update through PartnerRequest, with an
 * empty flight number. createContentView reads the school list and the submit mode from the intent
 * extras; in update mode it also prefills the form from the "partner" cache entry. Clicks and
 * touches highlight one form row at a time, and while a school list exists, every row except the
 * school row is blocked until a school is chosen. City pickers return through onActivityResult,
 * with cityTag saying which city to fill. On a successful server response, handleResponse writes
 * the form back into the "partner" cache, opens PartnerNotFlightActivity with a PartnerInfo built
 * from the form, and finishes.
 */
package com.evtetec.better.activity.partner;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.PartnerRequest;
import com.evtetec.better.model.AirportCityInfo;
import com.evtetec.better.model.PartnerContent;
import com.evtetec.better.model.PartnerIfHasInfo;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.PartnerBroadcast;
import com.umeng.analytics.MobclickAgent;

import data.cache.store.CacheManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class NoFlightTicketActivity extends BaseActivity2 implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Each form row pairs a button or edit with a round icon and a square icon; onClick and
	 * onTouch swap these drawables so that the touched row shows highlighted images and every
	 * other row shows its normal ones.
	 */
	private Button schoolButton;
	private ImageView schoolRoundIcon;
	private ImageView schoolSquareIcon;
	private Button startDateButton;
	private ImageView startDateRoundIcon, startDateSquareIcon;

	/**
	 * The end-date row has only a square icon, so the highlight code never touches a round icon
	 * for it.
	 */
	private Button endDateButton;
	/** 接机日期方块 */
	private ImageView endDateSquareIcon;
	/** 出发城市button */
	private Button startCityButton;
	private ImageView startCityRoundIcon;
	private ImageView startCitySquareIcon;
	/** 目的达城市button */
	private Button endCityButton;
	private ImageView endCityRoundIcon;
	private ImageView endCitySquareIcon;
	/** 备注editext */
	private EditText describeEdit;
	private ImageView describeIcon;
	/**
	 * An empty value means no school has been chosen; while hasSchoolList is true, this blocks the
	 * date, city and note rows.
	 */
	private String schoolName = "";
	/**
	 * Stays 0 until the context menu or the cache sets it, so a form without a school submits the
	 * id as "0".
	 */
	private int schoolId;
	/** 接机日期 */
	private String startDate;
	/**
	 * Holds a yyyy-MM-dd string from updateEndDateLabel or from the cache; submit parses it with
	 * dateFormat, so it must keep that pattern.
	 */
	private String endDate;
	/** 出发城市 */
	private String startCityId;
	/**
	 * Kept as text, although Integer.valueOf in buildInfoFromForm and applyFormToInfo turns it
	 * back into an int.
	 */
	private String startCityName;
	/** 到达城市 */
	private String endCityId;
	private String endCityName;
	/**
	 * Read from describeEdit only when submit is pressed, trimmed, and also passed on to
	 * SelectCountryActivity.
	 */
	private String description;
	/**
	 * Empty until a school choice, the cache or a city result sets it; it is compared as text with
	 * the context-menu group id to detect a change of country.
	 */
	private String countryId = "";
	/**
	 * Set to "from" or "to" just before a city picker is launched, and read in onActivityResult to
	 * decide which city the result fills.
	 */
	private String cityTag;

	/**
	 * Hidden when the intent carries no school list, so the school row cannot be clicked in that
	 * case.
	 */
	private RelativeLayout schoolLayout;
	// 学校数组
	private ArrayList<HashMap<String, String>> schoolList;
	// 是否有学校列表
	private boolean hasSchoolList;
	/**
	 * Both start at the current time and keep the last picked date, so reopening a picker shows
	 * the previous choice.
	 */
	Calendar startCalendar, endCalendar;
	private SimpleDateFormat dateFormat;
	/**
	 * "update" sends the form through updatePartnerContent and reads the cache on start; any other
	 * value creates a new entry.
	 */
	private String submitTag;
	/**
	 * Set only in update mode when the cache holds "partner", or after an update succeeds; it is
	 * also handed to SelectCountryActivity.
	 */
	private PartnerIfHasInfo cachedPartner;
	/**
	 * Filled from the form only after a successful response, then passed on as the "partnerinfo"
	 * parcelable.
	 */
	private PartnerInfo partnerInfo;
	/**
	 * Last city returned by a picker.
	 */
	private AirportCityInfo cityInfo;
	/**
	 * Shared store whose "partner" key is read in update mode and written after each successful
	 * response.
	 */
	CacheManager cacheManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.title_partnerinfo);
		// The right title button acts as submit; its click listener is set in createContentView.
		getRightButton().setBackgroundResource(R.drawable.bar_bg_delete);
		getRightButton().setText("提交");
	}

	@Override
	protected View createContentView() {
		// Inflates the form, reads the extras that pick the mode, binds every row to its views and
		// listeners, and in update mode fills the fields from the cache.
		View contentView = inflateView(R.layout.activity_partner_fill_out_information,
				null);
		Bundle bundle = getIntent().getExtras();
		// The extras must hold "schoollist"; element 0 is the school list, and a null element
		// there means the form runs without one.
		ArrayList sList = bundle
				.getParcelableArrayList("schoollist");
		submitTag = bundle.getString("submittag");
		if (null == submitTag) {
			// Null becomes empty so the later submitTag.equals calls need no null check.
			submitTag = "";
		}
		// 第一个元素为学校列表
		schoolList = (ArrayList<HashMap<String, String>>) sList.get(0);

		if (null != schoolList) {
			hasSchoolList = true;
		} else {
			hasSchoolList = false;
		}
		// One pattern is shared by the date labels, the stored date strings and the parse done at
		// submit.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		partnerInfo = new PartnerInfo();
		cacheManager = CacheManager.get(this);

		getRightButton().setOnClickListener(this);

		schoolLayout = (RelativeLayout) contentView.findViewById(R.id.layout21);
		if (hasSchoolList) {
			schoolLayout.setVisibility(View.VISIBLE);
		} else {
			schoolLayout.setVisibility(View.GONE);
		}
		schoolButton = (Button) contentView.findViewById(R.id.edit2);
		schoolRoundIcon = (ImageView) contentView.findViewById(R.id.btn_round2);
		schoolSquareIcon = (ImageView) contentView.findViewById(R.id.btn_square2);
		schoolButton.setOnClickListener(this);
		startDateButton = (Button) contentView.findViewById(R.id.edit4);
		startDateButton.setOnClickListener(this);
		startDateRoundIcon = (ImageView) contentView.findViewById(R.id.btn_round4);
		startDateSquareIcon = (ImageView) contentView.findViewById(R.id.btn_square4_aspress);
		endDateButton = (Button) contentView.findViewById(R.id.edit5);
		endDateButton.setOnClickListener(this);
		endDateSquareIcon = (ImageView) contentView.findViewById(R.id.btn_square5_aspress);
		startCityButton = (Button) contentView.findViewById(R.id.edit6);
		startCityButton.setOnClickListener(this);
		startCityRoundIcon = (ImageView) contentView.findViewById(R.id.btn_round6);
		startCitySquareIcon = (ImageView) contentView.findViewById(R.id.btn_square6_aspress);

		endCityButton = (Button) contentView.findViewById(R.id.edit7);
		endCityButton.setOnClickListener(this);
		endCityRoundIcon = (ImageView) contentView.findViewById(R.id.btn_round7);
		endCitySquareIcon = (ImageView) contentView.findViewById(R.id.btn_square7_aspress);

		describeEdit = (EditText) contentView.findViewById(R.id.describe);
		// Caps the note at 40 characters as it is typed.
		describeEdit.setFilters(new InputFilter[] { // 限制最长输入长度
				AppUtils.createLengthFilter(40) });
		describeIcon = (ImageView) contentView.findViewById(R.id.btn_square8);
		describeEdit.setOnTouchListener(this);
		// schoolName still has its initial empty value here, since the cache is read further down,
		// so the note starts non-focusable until onTouch enables it.
		if (AppUtils.isEmpty(schoolName)) {
			describeEdit.setFocusableInTouchMode(false);
		} else {
			describeEdit.setFocusableInTouchMode(true);
		}
		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();

		// Update mode copies every cached field into both the state fields and the buttons, so a
		// submit without any edits sends the cached values back.
		if (submitTag.equals("update") && cacheManager.getObject("partner") != null) {
			cachedPartner = (PartnerIfHasInfo) cacheManager.getObject("partner");
			schoolName = cachedPartner.getContent().getSchool_name();
			schoolId = cachedPartner.getContent().getSchool_id();
			startDate = cachedPartner.getContent().getStart_date();
			endDate = cachedPartner.getContent().getEnd_date();
			// Cached city and country ids are ints and are stored here as their decimal text.
			startCityId = String.valueOf(cachedPartner.getContent().getStart_city_id());
			startCityName = cachedPartner.getContent().getStart_city_name();
			endCityId = String.valueOf(cachedPartner.getContent().getEnd_city_id());
			endCityName = cachedPartner.getContent().getEnd_city_name();
			description = cachedPartner.getContent().getMydescribe();
			countryId = String.valueOf(cachedPartner.getContent().getCountry_id());
			schoolButton.setText(schoolName);
			startDateButton.setText(startDate);
			endDateButton.setText(endDate);
			startCityButton.setText(startCityName);
			endCityButton.setText(endCityName);
			describeEdit.setText(description);

		}

		return contentView;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The "none" entry is recognised by its title text rather than by its ids, so it matches
		// any item whose title equals that string.
		if (item.toString().equals(getResources().getString(R.string.none))) {
			new AlertDialog.Builder(NoFlightTicketActivity.this)
					.setTitle(R.string.tip)
					.setMessage(R.string.alert3)
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							})
					.setPositiveButton(R.string.dlg_btn_goyanzheng,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Hands the note, the school list, the cached entry and the
									// mode to SelectCountryActivity, then finish closes this form,
									// leaving the other form to go on.
									Bundle bundle = new Bundle();
									bundle.putString("describe", description);
									bundle.putSerializable(
											"noschoollist", schoolList);
									bundle.putSerializable("partner", cachedPartner);
									bundle.putString("submittag", submitTag);
									AppUtils
											.startActivityWithBundle(
													NoFlightTicketActivity.this,
													SelectCountryActivity.class,
													bundle);
									finish();
								}
							}).create().show();
		} else {
			// A school in a different country clears the destination city name and its label, so
			// submit's alert12 check makes the user pick a new destination; if no country was
			// known yet, nothing is cleared.
			if (!AppUtils.isEmpty(countryId)
					&& !String.valueOf(item.getGroupId()).equals(countryId)) {
				endCityName = "";
				endCityButton.setText("");
			}
			// onCreateContextMenu stores the country id as the group id and the school id as the
			// item id, so this reads them back.
			countryId = String.valueOf(item.getGroupId());
			schoolId = item.getItemId();
			schoolName = item.toString();
			schoolButton.setText(item.toString());
		}

		// Returning false lets the normal context-menu processing continue.
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		int schoolCount = schoolList.size();
		for (int i = 0; i < schoolCount; i++) {
			menu.setHeaderTitle(R.string.school_list);
			// For a map holding country_id "3", school_id "17" and school_name S, this adds an
			// item with group 3, id 17, order 0 and title S; a non-numeric id makes
			// Integer.valueOf throw NumberFormatException.
			menu.add(Integer.valueOf(schoolList.get(i).get("country_id")).intValue(),
					Integer.valueOf(schoolList.get(i).get("school_id")).intValue(), 0,
					schoolList.get(i).get("school_name"));
		}
		// The extra "none" choice uses group 1 and id 9999, but onContextItemSelected tells it
		// apart only by its title.
		menu.add(1, 9999, 0, getResources().getString(R.string.none));
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.describe:/** 用户备注 */
			// Acting only on ACTION_UP makes one tap produce a single alert or a single highlight.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The same gate as in the click rows: with a school list present but no school
				// chosen, the note cannot be edited.
				if (AppUtils.isEmpty(schoolName) && hasSchoolList) {
					new AlertDialog.Builder(NoFlightTicketActivity.this)
							.setTitle(R.string.tip)
							.setMessage(R.string.alert1)
							.setNegativeButton(R.string.ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}

									}).create().show();
				} else {
					describeIcon.setImageResource(R.drawable.ic_write_choose);
					describeEdit.setBackgroundResource(R.drawable.btn_status_light);
					// Touch focus is enabled here, which lets the edit take input once a school
					// exists or there is no list to choose from.
					describeEdit.setFocusableInTouchMode(true);

					schoolRoundIcon.setImageResource(R.drawable.btn_status_bg3);
					schoolSquareIcon.setImageResource(R.drawable.reminder_btn_background);

					schoolButton.setBackgroundResource(R.drawable.btn_status_normal);

					startDateRoundIcon.setImageResource(R.drawable.btn_status_bg6);
					startDateSquareIcon.setImageResource(R.drawable.reminder_btn_background);

					startDateButton.setBackgroundResource(R.drawable.btn_status_normal);

					startCityRoundIcon.setImageResource(R.drawable.btn_status_bg7);
					startCitySquareIcon.setImageResource(R.drawable.reminder_btn_background);

					startCityButton.setBackgroundResource(R.drawable.btn_status_normal);

					endCityRoundIcon.setImageResource(R.drawable.btn_status_bg9);
					endCitySquareIcon.setImageResource(R.drawable.reminder_btn_background);

					endCityButton.setBackgroundResource(R.drawable.btn_status_normal);

					endDateButton.setBackgroundResource(R.drawable.btn_status_normal);
					endDateSquareIcon.setImageResource(R.drawable.reminder_btn_background);
				}
			}
			break;
		default:
			break;

		}
		// Returning false leaves the touch for the EditText, which still places the cursor and
		// opens the keyboard.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit2:// 学校
			// Registering, opening and unregistering right away makes the school menu appear on a
			// plain click, without also appearing on a long press.
			registerForContextMenu(v);
			openContextMenu(v);
			unregisterForContextMenu(v);

			// These images change right after the menu opens, whether or not a school is then
			// picked.
			schoolRoundIcon.setImageResource(R.drawable.ic_wantgoschool_choose);
			schoolSquareIcon.setImageResource(R.drawable.ic_choose);
			schoolButton.setBackgroundResource(R.drawable.btn_status_light);

			startDateRoundIcon.setImageResource(R.drawable.btn_status_bg6);
			startDateSquareIcon.setImageResource(R.drawable.reminder_btn_background);
			startDateButton.setBackgroundResource(R.drawable.btn_status_normal);

			endDateSquareIcon.setImageResource(R.drawable.reminder_btn_background);
			endDateButton.setBackgroundResource(R.drawable.btn_status_normal);

			startCityRoundIcon.setImageResource(R.drawable.btn_status_bg7);
			startCitySquareIcon.setImageResource(R.drawable.reminder_btn_background);
			startCityButton.setBackgroundResource(R.drawable.btn_status_normal);

			endCityRoundIcon.setImageResource(R.drawable.btn_status_bg9);
			endCitySquareIcon.setImageResource(R.drawable.reminder_btn_background);
			endCityButton.setBackgroundResource(R.drawable.btn_status_normal);

			describeIcon.setImageResource(R.drawable.ic_write_nochoose);
			describeEdit.setBackgroundResource(R.drawable.btn_status_normal);

			break;
		case R.id.edit4:// 接机起始日期
			// This guard is repeated in the end-date, departure and destination cases, so all four
			// rows share the rule of needing a school first.
			if ((AppUtils.isEmpty(schoolName)) && hasSchoolList) {
				new AlertDialog.Builder(NoFlightTicketActivity.this)
						.setTitle(R.string.tip)
						.setMessage(R.string.alert1)
						.setNegativeButton(R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}

								}).create().show();
			} else {
				startDateRoundIcon.setImageResource(R.drawable.ic_gotime_choose);
				startDateSquareIcon.setImageResource(R.drawable.ic_choose);
				startDateButton.setBackgroundResource(R.drawable.btn_status_light);

				// A picked date goes into startCalendar and then updateStartDateLabel, which keeps
				// the button and startDate in step.
				DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						startCalendar.set(Calendar.YEAR, year);
						startCalendar.set(Calendar.MONTH, monthOfYear);
						startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						updateStartDateLabel();
					}
				};
				// Calendar and DatePicker both use zero-based months, so the values pass through
				// without adjustment.
				new DatePickerDialog(NoFlightTicketActivity.this, dateListener,
						startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
						startCalendar.get(Calendar.DAY_OF_MONTH)).show();

				schoolRoundIcon.setImageResource(R.drawable.btn_status_bg3);
				schoolSquareIcon.setImageResource(R.drawable.reminder_btn_background);
				endDateSquareIcon.setImageResource(R.drawable.reminder_btn_background);
				endDateButton.setBackgroundResource(R.drawable.btn_status_normal);
				schoolButton.setBackgroundResource(R.drawable.btn_status_normal);

				startCityRoundIcon.setImageResource(R.drawable.btn_status_bg7);
				startCitySquareIcon.setImageResource(R.drawable.reminder_btn_background);
				startCityButton.setBackgroundResource(R.drawable.btn_status_normal);

				endCityRoundIcon.setImageResource(R.drawable.btn_status_bg9);
				endCitySquareIcon.setImageResource(R.drawable.reminder_btn_background);
				endCityButton.setBackgroundResource(R.drawable.btn_status_normal);

				describeIcon.setImageResource(R.drawable.ic_write_nochoose);
				describeEdit.setBackgroundResource(R.drawable.btn_status_normal);
			}

			break;
		case R.id.edit5:// 接机结束日期
			if ((AppUtils.isEmpty(schoolName)) && hasSchoolList) {
				new AlertDialog.Builder(NoFlightTicketActivity.this)
						.setTitle(R.string.tip)
						.setMessage(R.string.alert1)
						.setNegativeButton(R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}

								}).create().show();
			} else {
				// Only the square icon is switched here, since the end-date row has no round icon.
				endDateSquareIcon.setImageResource(R.drawable.ic_choose);
				endDateButton.setBackgroundResource(R.drawable.btn_status_light);

				DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						endCalendar.set(Calendar.YEAR, year);
						endCalendar.set(Calendar.MONTH, monthOfYear);
						endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						updateEndDateLabel();
					}
				};
				new DatePickerDialog(NoFlightTicketActivity.this, dateListener,
						endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
						endCalendar.get(Calendar.DAY_OF_MONTH)).show();

				schoolRoundIcon.setImageResource(R.drawable.btn_status_bg3);
				schoolSquareIcon.setImageResource(R.drawable.reminder_btn_background);
				startDateSquareIcon.setImageResource(R.drawable.reminder_btn_background);
				startDateRoundIcon.setImageResource(R.drawable.btn_status_bg6);
				startDateButton.setBackgroundResource(R.drawable.btn_status_normal);

				schoolButton.setBackgroundResource(R.drawable.btn_status_normal);

				startCityRoundIcon.setImageResource(R.drawable.btn_status_bg7);
				startCitySquareIcon.setImageResource(R.drawable.reminder_btn_background);
				startCityButton.setBackgroundResource(R.drawable.btn_status_normal);

				endCityRoundIcon.setImageResource(R.drawable.btn_status_bg9);
				endCitySquareIcon.setImageResource(R.drawable.reminder_btn_background);
				endCityButton.setBackgroundResource(R.drawable.btn_status_normal);

				describeIcon.setImageResource(R.drawable.ic_write_nochoose);
				describeEdit.setBackgroundResource(R.drawable.btn_status_normal);
			}
			break;
		case R.id.edit6:// 出发城市
			if ((AppUtils.isEmpty(schoolName)) && hasSchoolList) {
				new AlertDialog.Builder(NoFlightTicketActivity.this)
						.setTitle(R.string.tip)
						.setMessage(R.string.alert1)
						.setNegativeButton(R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}

								}).create().show();
			} else {
				startCityRoundIcon.setImageResource(R.drawable.btn_status_bg7_pressed);
				startCitySquareIcon.setImageResource(R.drawable.ic_choose);
				startCityButton.setBackgroundResource(R.drawable.btn_status_light);

				schoolRoundIcon.setImageResource(R.drawable.btn_status_bg3);
				schoolSquareIcon.setImageResource(R.drawable.reminder_btn_background);
				schoolButton.setBackgroundResource(R.drawable.btn_status_normal);

				startDateRoundIcon.setImageResource(R.drawable.btn_status_bg6);
				startDateSquareIcon.setImageResource(R.drawable.reminder_btn_background);
				startDateButton.setBackgroundResource(R.drawable.btn_status_normal);

				endDateSquareIcon.setImageResource(R.drawable.reminder_btn_background);
				endDateButton.setBackgroundResource(R.drawable.btn_status_normal);

				endCityRoundIcon.setImageResource(R.drawable.btn_status_bg9);
				endCitySquareIcon.setImageResource(R.drawable.reminder_btn_background);
				endCityButton.setBackgroundResource(R.drawable.btn_status_normal);

				describeIcon.setImageResource(R.drawable.ic_write_nochoose);
				describeEdit.setBackgroundResource(R.drawable.btn_status_normal);

				// cityTag must be set before the launch, because onActivityResult relies on it to
				// place the returned city.
				cityTag = "from";
				Bundle bundle = new Bundle();
				bundle.putString("countryid", countryId);
				bundle.putString("countrytag", cityTag);
				// The current countryId goes to the airport city picker under request code 266.
				AppUtils.startActivityForResultWithBundle(
						NoFlightTicketActivity.this, AirportCityActivity.class,
						bundle, 266);
			}
			break;
		case R.id.edit7:// 目的地城市
			if ((AppUtils.isEmpty(schoolName)) && hasSchoolList) {
				new AlertDialog.Builder(NoFlightTicketActivity.this)
						.setTitle(R.string.tip)
						.setMessage(R.string.alert1)
						.setNegativeButton(R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}

								}).create().show();
			} else {
				endCityRoundIcon.setImageResource(R.drawable.btn_status_bg9_pressed);
				endCitySquareIcon.setImageResource(R.drawable.ic_choose);
				endCityButton.setBackgroundResource(R.drawable.btn_status_light);

				schoolRoundIcon.setImageResource(R.drawable.btn_status_bg3);
				schoolSquareIcon.setImageResource(R.drawable.reminder_btn_background);
				schoolButton.setBackgroundResource(R.drawable.btn_status_normal);

				startDateRoundIcon.setImageResource(R.drawable.btn_status_bg6);
				startDateSquareIcon.setImageResource(R.drawable.reminder_btn_background);
				endDateSquareIcon.setImageResource(R.drawable.reminder_btn_background);
				startDateButton.setBackgroundResource(R.drawable.btn_status_normal);
				endDateButton.setBackgroundResource(R.drawable.btn_status_normal);

				startCityRoundIcon.setImageResource(R.drawable.btn_status_bg7);
				startCitySquareIcon.setImageResource(R.drawable.reminder_btn_background);
				startCityButton.setBackgroundResource(R.drawable.btn_status_normal);

				describeIcon.setImageResource(R.drawable.ic_write_nochoose);
				describeEdit.setBackgroundResource(R.drawable.btn_status_normal);

				cityTag = "to";
				Bundle bundle = new Bundle();
				bundle.putString("countryid", countryId);
				bundle.putString("countrytag", cityTag);

				// With the gate above, an empty schoolName can reach this point only when there is
				// no school list; the country selection screen (request code 272) is then used
				// instead of the airport city list.
				if (AppUtils.isEmpty(schoolName)) {
					AppUtils
							.startActivityForResultWithBundle(
									NoFlightTicketActivity.this,
									SelectCountryActivity.class, bundle,
									272);
				} else {
					AppUtils
							.startActivityForResultWithBundle(
									NoFlightTicketActivity.this,
									AirportCityActivity.class, bundle,
									266);
				}
			}
			break;
		/** 提交 */
		case R.id.baseTitleRightTextView:
			// Submit checks the fields in order, dates first, then the departure city, then the
			// destination, so one toast is shown for the first missing field.
			AppUtils.hideKeyboard(this);
			description = describeEdit.getText().toString().trim();
			if (AppUtils.isEmpty(startDate) || AppUtils.isEmpty(endDate)) {
				showToast(R.string.alert10);
			} else if (AppUtils.isEmpty(startCityName)) {
				showToast(R.string.alert11);
			} else if (AppUtils.isEmpty(endCityName)) {
				showToast(R.string.alert12);
			} else {
				Date d1;
				try {
					d1 = dateFormat.parse(startDate);
					Date d2 = dateFormat.parse(endDate);
					long diff = d2.getTime() - d1.getTime();
					// The millisecond difference is divided by 86,400,000 and truncated; an end 31
					// days after the start gives 31 and the alert13 toast, 30 days passes, and an
					// end one day before the start gives -1 and the alert8 toast.
					long days = diff / (1000 * 60 * 60 * 24);
					if (days < 0) {
						showToast(R.string.alert8);
						// This break leaves the switch, so nothing is sent when the range check
						// fails.
						break;
					} else if (days > 30) {
						showToast(R.string.alert13);
						break;
					}
				} catch (ParseException e) {
					// If either date string fails to parse, the trace is printed and the request
					// is still sent without the range check.
					e.printStackTrace();
				}
				if (submitTag.equals("update")) {
					submitUpdatedPartner();
				} else {
					submitNewPartner();
				}
				// The analytics event is logged once the request has been sent, before any
				// response arrives.
				MobclickAgent.onEvent(this, "partner_profile_submit");
			}
			break;
		default:
			break;
		}
	}

	/** 起始日期变化 */
	final void updateStartDateLabel() {
		// The same formatted text goes to the label and to startDate, which submit later parses
		// with dateFormat.
		startDateButton.setText(dateFormat.format(startCalendar.getTime()));
		startDate = dateFormat.format(startCalendar.getTime());
	}

	/** 结束日期变化 */
	final void updateEndDateLabel() {
		endDateButton.setText(dateFormat.format(endCalendar.getTime()));
		endDate = dateFormat.format(endCalendar.getTime());
	}

	/** 用表单内容填充PartnerInfo */
	private void fillPartnerModel() {
		// Copies the form state into partnerInfo with an empty flight number; handleResponse calls
		// it before passing partnerInfo on.
		partnerInfo.setSchoolId(String.valueOf(schoolId));
		partnerInfo.setSchoolName(schoolName);
		partnerInfo.setFlightNo("");
		partnerInfo.setStartDate(startDate);
		partnerInfo.setEndDate(endDate);
		partnerInfo.setStartCityId(startCityId);
		partnerInfo.setEndCityId(endCityId);
		partnerInfo.setStartCityName(startCityName);
		partnerInfo.setEndCityName(endCityName);
		partnerInfo.setMydescribe(description);
	}

	/** 创建partner */
	public void submitNewPartner() {
		// The loading indicator stays up until handleResponse dismisses it on a success code.
		showLoading();
		// The arguments are passed in the positional order of createPartnerContent, with an empty
		// string before the note.
		PartnerRequest.getInstance(NoFlightTicketActivity.this)
				.createPartnerContent(NoFlightTicketActivity.this,
						String.valueOf(schoolId), startDate, endDate, startCityId,
						startCityName, endCityId, endCityName, "", description);

	}

	/** 更新partner */
	public void submitUpdatedPartner() {
		showLoading();
		PartnerRequest.getInstance(NoFlightTicketActivity.this)
				.updatePartnerContent(NoFlightTicketActivity.this,
						String.valueOf(schoolId), startDate, endDate, startCityId,
						startCityName, endCityId, endCityName, "", description);
	}

	/**
	 * A create success builds a new cache entry. An update success edits cachedPartner in place,
	 * or builds a new entry when none was cached. Both then open
	 * PartnerNotFlightActivity and finish.
	 */
	@Override
	protected void handleResponse(EventCode resultCode, JSONObject jsonObj) {
		// On a create success, a fresh cache entry is built from the form, and partnerInfo is
		// filled before it is put in the bundle.
		if (EventCode.EventcreatePartnerContent == resultCode) {
			dismissLoading();
			fillPartnerModel();
			PartnerIfHasInfo partnerIfHasInfo = new PartnerIfHasInfo();
			buildInfoFromForm(partnerIfHasInfo);
			cacheManager.put("partner", partnerIfHasInfo);
			Bundle bundle = new Bundle();
			bundle.putParcelable("partnerinfo", partnerInfo);
			// The caller's extra_from_splash flag is forwarded unchanged, defaulting to false.
			bundle.putBoolean("extra_from_splash",
					getIntent().getBooleanExtra(
							"extra_from_splash", false));
			AppUtils.startActivityWithBundle(
					NoFlightTicketActivity.this,
					PartnerNotFlightActivity.class, bundle);
			setResult(RESULT_OK);
			finish();

		} else if (EventCode.EventupdatePartnerContent == resultCode) {

			// Both partner broadcasts go out before the cache is rewritten.
			PartnerBroadcast.sendTypeTwoBroadcast(NoFlightTicketActivity.this);
			PartnerBroadcast.sendTypeOneBroadcast(NoFlightTicketActivity.this);

			dismissLoading();
			// 缓存partner
			if (cachedPartner == null) {
				cachedPartner = new PartnerIfHasInfo();
				buildInfoFromForm(cachedPartner);
			} else {
				applyFormToInfo(cachedPartner);
			}
			cacheManager.put("partner", cachedPartner);
			setResult(RESULT_OK);
			fillPartnerModel();
			Bundle bundle = new Bundle();
			bundle.putParcelable("partnerinfo", partnerInfo);
			bundle.putBoolean("extra_from_splash",
					getIntent().getBooleanExtra(
							"extra_from_splash", false));
			AppUtils.startActivityWithBundle(
					NoFlightTicketActivity.this,
					PartnerNotFlightActivity.class, bundle);
			finish();
		}

		// The base handler runs for every result code, including after finish on the two success
		// paths.
		super.handleResponse(resultCode, jsonObj);

	}

	@Override
	protected void onServerError(String errorMsg) {
		// The server message is shown as given; the single button only closes the dialog.
		new AlertDialog.Builder(NoFlightTicketActivity.this)
				.setTitle(R.string.tip)
				.setMessage(errorMsg)
				.setPositiveButton(R.string.dlg_msg_letsgo,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers change nothing; both request codes carry a city and are handled the
		// same way.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 266: // 选择机场城市
			case 272: // 选择国家后的城市
				// The result intent must carry the picked city under "cityinfo".
				Bundle bundle = data.getExtras();
				cityInfo = (AirportCityInfo) bundle.getParcelable("cityinfo");
				// Any cityTag other than "from" fills the destination city.
				if (cityTag.equals("from")) {
					startCityName = cityInfo.getCityName();
					startCityId = String.valueOf(cityInfo.getCityId());
					startCityButton.setText(cityInfo.getCityName());
				} else {
					endCityName = cityInfo.getCityName();
					endCityId = String.valueOf(cityInfo.getCityId());
					endCityButton.setText(cityInfo.getCityName());
				}
				// A country is taken from the city only when none is known yet, so a country set
				// by the school choice or the cache is kept.
				if (TextUtils.isEmpty(countryId)) {
					countryId = cityInfo.getCountyId();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Overwrites the existing content of info with the form and an empty flight number;
	 * info.getContent() must be non-null.
	 */
	private void applyFormToInfo(PartnerIfHasInfo info) {
		info.setChk_flag(1);
		
		info.getContent().setSchool_id(schoolId);
		
		// countryId and both city ids must hold decimal integers here, otherwise Integer.valueOf
		// throws NumberFormatException.
		info.getContent().setCountry_id(Integer.valueOf(countryId));

		info.getContent().setSchool_name(schoolName);
		info.getContent().setFlight_no("");
		info.getContent().setStart_date(startDate);
		info.getContent().setEnd_date(endDate);

		info.getContent().setStart_city_id(Integer.valueOf(startCityId));
		info.getContent().setEnd_city_id(Integer.valueOf(endCityId));

		info.getContent().setStart_city_name(startCityName);
		info.getContent().setEnd_city_name(endCityName);
		info.getContent().setMydescribe(description);
	}

	/**
	 * Builds a new PartnerContent from the form and attaches it to info; unlike applyFormToInfo,
	 * it leaves the flight number unset, and it has the same integer rule for countryId and the
	 * city ids.
	 */
	private void buildInfoFromForm(PartnerIfHasInfo info) {
		info.setChk_flag(1);
		PartnerContent content = new PartnerContent();
		content.setSchool_id(schoolId);
		content.setCountry_id(Integer.valueOf(countryId));

		content.setSchool_name(schoolName);
		content.setStart_date(startDate);
		content.setEnd_date(endDate);

		content.setStart_city_id(Integer.valueOf(startCityId));
		content.setEnd_city_id(Integer.valueOf(endCityId));

		content.setStart_city_name(startCityName);
		content.setEnd_city_name(endCityName);
		content.setMydescribe(description);

		info.setContent(content);

	}
}
