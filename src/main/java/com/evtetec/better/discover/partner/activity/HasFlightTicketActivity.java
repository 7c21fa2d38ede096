/*
 * Collects a flight-partner profile (school, departure date, departure and arrival cities, flight
 * number, description) and sends it to PartnerService as a create or an update, chosen by the
 * "submittag" extra. createContentView reads the intent extras, binds the views and, in update
 * mode, fills the form from the "partner" entry of the ObjectStore cache. Taps on each field
 * highlight that field and open a context menu, a date picker or a city-picking activity, whose
 * result comes back through onActivityResult into the fields. submit validates and fires the
 * request; onEventResult then writes the values back into the cache, opens
 * PartnerHasFlightActivity with a PartnerInfo and finishes. When a school list was passed in, the
 * other fields refuse input with an alert until a school is chosen.
 */
package com.evtetec.better.discover.partner.activity;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.api.EventCode;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.event.RefreshEvent2;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.discover.partner.service.PartnerService;
import com.evtetec.better.discover.partner.model.AirportCityInfo;
import com.evtetec.better.discover.partner.model.PartnerContent;
import com.evtetec.better.discover.partner.model.PartnerIfHasInfo;
import com.evtetec.better.discover.partner.model.PartnerInfo;
import com.umeng.analytics.MobclickAgent;

import lib.cache.store.ObjectStore;
import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class HasFlightTicketActivity extends BaseActivity2 implements View.OnClickListener, View.OnTouchListener {

	private TextView schoolNameView;
	private ImageView schoolLeftIcon;
	private ImageView schoolRightIcon;
	private TextView startCityView;
	private ImageView startCityLeftIcon;
	private ImageView startCityRightIcon;
	private TextView endCityView;
	private ImageView endCityLeftIcon;
	private ImageView endCityRightIcon;
	private TextView startDateView;
	private ImageView startDateLeftIcon;
	private ImageView startDateRightIcon;
	private EditText flightNoEdit;
	private ImageView flightNoIcon;
	private EditText describeEdit;
	private ImageView describeIcon;
	/**
	 * Empty until a school is picked from the context menu or loaded from the cache; while it is
	 * empty and hasSchoolList is true, every other field shows the alert_tip dialog instead of
	 * reacting.
	 */
	private String schoolName = "";
	private int schoolId = 0;
	/**
	 * Last result delivered by a city-picking activity; a null result clears the chosen city name
	 * and id.
	 */
	private AirportCityInfo cityInfo;
	private String startCityName;
	private String endCityName;
	/**
	 * City ids are kept as strings and parsed with Integer.valueOf when the cache entry is
	 * written, so they must be numeric by the time a request succeeds.
	 */
	private String startCityId;
	private String endCityId;
	private String startDate;
	private String flightNo;
	private String myDescribe;
	/**
	 * Set to "from" or "to" just before a city picker is launched, so onActivityResult knows
	 * whether to fill the departure or the arrival city.
	 */
	private String countryTag;
	private PartnerInfo partnerInfo;
	/**
	 * Set only by loadPartnerInfo; stays null on the create path and on an update with nothing
	 * cached.
	 */
	private PartnerIfHasInfo partnerIfHasInfo;
	ObjectStore cache;
	/**
	 * Only the exact value "update" selects the update request; a missing extra becomes "" and
	 * creates.
	 */
	private String submitTag;
	private RelativeLayout schoolLayout;
	private boolean hasSchoolList;
	/**
	 * Each map is read with the keys "country_id", "school_id" and "school_name"; the two id
	 * values must parse as integers.
	 */
	private ArrayList<HashMap<String, String>> schoolList;
	/**
	 * Country of the chosen school; filled by a school pick, by the first city result when still
	 * empty, or from the cache.
	 */
	private String countryId = "";

	/**
	 * Starts at the current date in createContentView; the date picker opens on its date and
	 * updateStartDate formats whatever date it holds.
	 */
	Calendar calendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(2131100007);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		// One entry per school, with the country id as group id and the school id as item id, so
		// onContextItemSelected can recover both from the MenuItem. For example {country_id "3",
		// school_id "12", school_name "A"} becomes group 3, item 12, title "A". schoolList must be
		// non-null here; the menu is opened only from the school row, which is visible only when a
		// list was passed.
		int size = schoolList.size();
		for (int i = 0; i < size; i++) {
			menu.setHeaderTitle(R.string.partner_pop_title);
			menu.add(Integer.valueOf(schoolList.get(i).get("country_id")), Integer.valueOf(schoolList.get(i).get("school_id")), 0, schoolList.get(i).get("school_name"));
		}
		// A final entry in group 1 with item id 9999 offers the "no related school" choice.
		menu.add(1, 9999, 0, getResources().getString(R.string.no_related_school));
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The "no related school" entry is recognised by its title text, not by its item id;
		// choosing it shows an alert and changes no field.
		if (item.toString().equals(getResources().getString(R.string.no_related_school))) {
			new AlertDialog.Builder(HasFlightTicketActivity.this).setTitle(R.string.alert_info_title)
					.setMessage(R.string.no_related_school_alert).setNegativeButton(2131099894, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
		} else {
			// Switching to a school in another country clears the arrival city name. For example,
			// countryId "3" and a pick in group 5 clears it; the first pick, with countryId still
			// empty, keeps it.
			if (!AppUtils.isEmpty(countryId) && !String.valueOf(item.getGroupId()).equals(countryId)) {
				endCityName = "";
				endCityView.setText("");
			}
			countryId = String.valueOf(item.getGroupId());
			schoolId = item.getItemId();
			schoolName = item.toString();
			schoolNameView.setText(item.toString());
		}

		return false;
	}

	@Override
	protected int getLayoutId() {
		return 2131623942;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The action-bar submit item starts validation and the request; the call still falls
		// through to super.
		if (itemId == R.id.action_btnSubmit) {
			submit(item.getActionView());
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected View createContentView() {
		View view = inflateView(R.layout.activity_has_flight_ticket, null);

		// The launching intent must carry extras, because the bundle is used without a null check.
		Bundle bundle = getIntent().getExtras();
		submitTag = bundle.getString("submittag");
		if (submitTag == null) {
			submitTag = "";
		}

		// The extra is a list whose first element is itself the list of school maps; when present
		// it must hold at least one element. When it is absent, schoolList stays null, the school
		// row is hidden and field gating never triggers.
		ArrayList schoolListTmp = bundle.getParcelableArrayList("schoollist");
		schoolList = schoolListTmp != null ? (ArrayList<HashMap<String, String>>) schoolListTmp.get(0) : null;
		hasSchoolList = schoolList != null ? true : false;

		// Shared store; this activity reads and writes its "partner" key.
		cache = ObjectStore.getInstance(HasFlightTicketActivity.this);

		partnerInfo = new PartnerInfo();
		schoolLayout = (RelativeLayout) view.findViewById(R.id.layout_school_name);
		if (hasSchoolList) {
			schoolLayout.setVisibility(View.VISIBLE);
		} else {
			schoolLayout.setVisibility(View.GONE);
		}
		schoolNameView = (TextView) view.findViewById(R.id.partner_school_name);
		schoolLeftIcon = (ImageView) view.findViewById(R.id.partner_school_icon);
		schoolRightIcon = (ImageView) view.findViewById(R.id.partner_school_right_icon);
		schoolNameView.setOnClickListener(this);

		// 初始化三个控件
		startDateView = (TextView) view.findViewById(R.id.partner_start_date);
		startDateView.setOnClickListener(this);
		startDateLeftIcon = (ImageView) view.findViewById(R.id.partner_start_date_icon);
		startDateRightIcon = (ImageView) view.findViewById(R.id.partner_start_date_right_icon);

		startCityView = (TextView) view.findViewById(R.id.partner_start_city);
		startCityView.setOnClickListener(this);
		startCityLeftIcon = (ImageView) view.findViewById(R.id.partner_start_city_icon);
		startCityRightIcon = (ImageView) view.findViewById(R.id.partner_start_city_right_icon);
		endCityView = (TextView) view.findViewById(R.id.partner_end_city);
		endCityView.setOnClickListener(this);
		endCityLeftIcon = (ImageView) view.findViewById(R.id.partner_end_city_icon);
		endCityRightIcon = (ImageView) view.findViewById(R.id.partner_end_city_right_icon);
		flightNoEdit = (EditText) view.findViewById(R.id.partner_flight_no);
		flightNoIcon = (ImageView) view.findViewById(R.id.partner_flight_no_icon);
		flightNoEdit.setOnTouchListener(this);
		// schoolName is still "" here because loadPartnerInfo runs further down, so both edit
		// texts always start without touch focus; onTouch enables it on the first tap that passes
		// the gate.
		if (AppUtils.isEmpty(schoolName)) {
			flightNoEdit.setFocusableInTouchMode(false);
		} else {
			flightNoEdit.setFocusableInTouchMode(true);
		}
		describeEdit = (EditText) view.findViewById(R.id.partner_describe);
		// Limits the description to 40 characters through AppUtils.maxLengthFilter.
		describeEdit.setFilters(new InputFilter[] { AppUtils.maxLengthFilter(40) });
		describeIcon = (ImageView) view.findViewById(R.id.partner_describe_icon);
		describeEdit.setOnTouchListener(this);
		if (AppUtils.isEmpty(schoolName)) {
			describeEdit.setFocusableInTouchMode(false);
		} else {
			describeEdit.setFocusableInTouchMode(true);
		}
		calendar = Calendar.getInstance();
		// Prefills only in update mode with a cached entry; otherwise the form starts empty and
		// partnerIfHasInfo stays null.
		if (submitTag.equals("update") && cache.get("partner") != null) {
			loadPartnerInfo();
		}
		return view;
	}

	private void loadPartnerInfo() {
		// Copies every cached content field into the activity fields and then into the views,
		// which must already be bound; createContentView ensures this by calling this method last.
		// Numeric ids go through String.valueOf so they parse back with Integer.valueOf when
		// saved.
		partnerIfHasInfo = (PartnerIfHasInfo) cache.get("partner");
		schoolName = partnerIfHasInfo.getContent().getSchool_name();
		schoolId = partnerIfHasInfo.getContent().getSchool_id();
		startDate = partnerIfHasInfo.getContent().getStart_date();
		startCityId = String.valueOf(partnerIfHasInfo.getContent().getStart_city_id());
		startCityName = partnerIfHasInfo.getContent().getStart_city_name();
		endCityId = String.valueOf(partnerIfHasInfo.getContent().getEnd_city_id());
		endCityName = partnerIfHasInfo.getContent().getEnd_city_name();
		flightNo = partnerIfHasInfo.getContent().getFlight_no();
		myDescribe = partnerIfHasInfo.getContent().getMydescribe();
		countryId = String.valueOf(partnerIfHasInfo.getContent().getCountry_id());
		
		schoolNameView.setText(schoolName);
		startDateView.setText(startDate);
		startCityView.setText(startCityName);
		endCityView.setText(endCityName);
		flightNoEdit.setText(flightNo);
		describeEdit.setText(myDescribe);
	}

	public void createPartner() {
		// The outcome is handled in onEventResult. startDate fills both date arguments, just as
		// fillPartnerInfo and the cache writers store it as the end date too.
		showLoading();
		PartnerService.getInstance(this).create(this, String.valueOf(schoolId), startDate, startDate, startCityId, startCityName,
				endCityId, endCityName, flightNo, myDescribe);
	}

	public void updatePartner() {
		showLoading();
		PartnerService.getInstance(this).update(this, String.valueOf(schoolId), startDate, startDate, startCityId, startCityName,
				endCityId, endCityName, flightNo, myDescribe);
	}

	protected void submit(View view) {
		// Only the two free-text fields are read at submit time; the date and cities are already
		// in fields set by the pickers.
		flightNo = flightNoEdit.getText().toString().trim();
		myDescribe = describeEdit.getText().toString().trim();

		// Checks run in this order: date, departure city, arrival city, flight number. Only the
		// first empty one is reported. School and description are not required here.
		if (AppUtils.isEmpty(startDate)) {
			showError(R.string.input_startdate_empty);
		} else if (AppUtils.isEmpty(startCityName)) {
			showError(R.string.input_startcity_empty);
		} else if (AppUtils.isEmpty(endCityName)) {
			showError(R.string.input_endcity_empty);
		} else if (AppUtils.isEmpty(flightNo)) {
			showError(R.string.input_flightno_empty);
		} else {
			if (submitTag.equals("update")) {
				updatePartner();
			} else {
				createPartner();
			}
			// The analytics event is logged when the request is sent, not when it succeeds.
			MobclickAgent.onEvent(this, "partner_profile_submit");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.partner_school_name:
			// The view is registered only around openContextMenu, so it does not keep a long-press
			// context menu afterwards.
			registerForContextMenu(v);
			openContextMenu(v);
			unregisterForContextMenu(v);

			// Every branch follows the same pattern: its own field gets the hover icon, blue right
			// icon and focus background, and every other field is reset to its plain icon, other
			// right icon and normal background.
			schoolLeftIcon.setImageResource(R.drawable.partner_school_hover);
			schoolRightIcon.setImageResource(R.drawable.partner_blue_right_icon);
			schoolNameView.setBackgroundResource(R.drawable.partner_btn_focus);

			startDateLeftIcon.setImageResource(R.drawable.partner_start_date);
			startDateRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
			startDateView.setBackgroundResource(R.drawable.partner_btn_bg);

			startCityLeftIcon.setImageResource(R.drawable.partner_start_city);
			startCityRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
			startCityView.setBackgroundResource(R.drawable.partner_btn_bg);

			endCityLeftIcon.setImageResource(R.drawable.partner_end_city);
			endCityRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
			endCityView.setBackgroundResource(R.drawable.partner_btn_bg);

			flightNoIcon.setImageResource(R.drawable.partner_flight_no);
			flightNoEdit.setBackgroundResource(R.drawable.partner_btn_bg);

			describeIcon.setImageResource(R.drawable.partner_describe);
			describeEdit.setBackgroundResource(R.drawable.partner_btn_bg);
			break;
		case R.id.partner_start_date:
			// With a school list but no school chosen, only the alert is shown and the picker is
			// not opened.
			if (AppUtils.isEmpty(schoolName) && hasSchoolList) {
				new AlertDialog.Builder(HasFlightTicketActivity.this).setTitle(R.string.alert_info_title)
						.setMessage(R.string.alert_tip).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
			} else {
				startDateLeftIcon.setImageResource(R.drawable.partner_start_date_hover);
				startDateRightIcon.setImageResource(R.drawable.partner_blue_right_icon);
				startDateView.setBackgroundResource(R.drawable.partner_btn_focus);
				
				// The picker opens on the calendar's current value; Calendar.MONTH is zero-based,
				// which is what DatePickerDialog expects.
				DatePickerListener dateListener = new DatePickerListener(this);
				new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH)).show();
	
				schoolLeftIcon.setImageResource(R.drawable.partner_school);
				schoolRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
				schoolNameView.setBackgroundResource(R.drawable.partner_btn_bg);
	
				startCityLeftIcon.setImageResource(R.drawable.partner_start_city);
				startCityRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
				startCityView.setBackgroundResource(R.drawable.partner_btn_bg);
	
				endCityLeftIcon.setImageResource(R.drawable.partner_end_city);
				endCityRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
				endCityView.setBackgroundResource(R.drawable.partner_btn_bg);
	
				flightNoIcon.setImageResource(R.drawable.partner_flight_no);
				flightNoEdit.setBackgroundResource(R.drawable.partner_btn_bg);
	
				describeIcon.setImageResource(R.drawable.partner_describe);
				describeEdit.setBackgroundResource(R.drawable.partner_btn_bg);
			}
			
			break;
		case R.id.partner_start_city:
			if (AppUtils.isEmpty(schoolName) && hasSchoolList) {
				new AlertDialog.Builder(HasFlightTicketActivity.this).setTitle(R.string.alert_info_title)
						.setMessage(R.string.alert_tip).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
			} else {
				startCityLeftIcon.setImageResource(R.drawable.partner_start_city_hover);
				startCityRightIcon.setImageResource(R.drawable.partner_blue_right_icon);
				startCityView.setBackgroundResource(R.drawable.partner_btn_focus);

				schoolLeftIcon.setImageResource(R.drawable.partner_school);
				schoolRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
				schoolNameView.setBackgroundResource(R.drawable.partner_btn_bg);

				startDateLeftIcon.setImageResource(R.drawable.partner_start_date);
				startDateRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
				startDateView.setBackgroundResource(R.drawable.partner_btn_bg);

				endCityLeftIcon.setImageResource(R.drawable.partner_end_city);
				endCityRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
				endCityView.setBackgroundResource(R.drawable.partner_btn_bg);

				flightNoIcon.setImageResource(R.drawable.partner_flight_no);
				flightNoEdit.setBackgroundResource(R.drawable.partner_btn_bg);

				describeIcon.setImageResource(R.drawable.partner_describe);
				describeEdit.setBackgroundResource(R.drawable.partner_btn_bg);

				// The tag is recorded before launch so the result fills the departure city; the
				// current countryId, possibly empty, is passed along.
				countryTag = "from";
				Bundle bundle = new Bundle();
				bundle.putString("countryid", countryId);
				bundle.putString("countrytag", countryTag);
				// Request code 267 is handled in onActivityResult the same way as 273.
				AppUtils.startActivityForResult(this, AirportCityActivity.class, bundle, 267);
	
			}
			
			break;
		case R.id.partner_end_city:
			if (AppUtils.isEmpty(schoolName) && hasSchoolList) {
				new AlertDialog.Builder(HasFlightTicketActivity.this).setTitle(R.string.alert_info_title)
						.setMessage(R.string.alert_tip).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
			} else {
				endCityLeftIcon.setImageResource(R.drawable.partner_end_city_hover);
				endCityRightIcon.setImageResource(R.drawable.partner_blue_right_icon);
				endCityView.setBackgroundResource(R.drawable.partner_btn_focus);
	
				schoolLeftIcon.setImageResource(R.drawable.partner_school);
				schoolRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
				schoolNameView.setBackgroundResource(R.drawable.partner_btn_bg);
	
				startDateLeftIcon.setImageResource(R.drawable.partner_start_date);
				startDateRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
				startDateView.setBackgroundResource(R.drawable.partner_btn_bg);
	
				startCityLeftIcon.setImageResource(R.drawable.partner_start_city);
				startCityRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
				startCityView.setBackgroundResource(R.drawable.partner_btn_bg);
	
				flightNoIcon.setImageResource(R.drawable.partner_flight_no);
				flightNoEdit.setBackgroundResource(R.drawable.partner_btn_bg);
	
				describeIcon.setImageResource(R.drawable.partner_describe);
				describeEdit.setBackgroundResource(R.drawable.partner_btn_bg);
	
				countryTag = "to";
				Bundle bundle = new Bundle();
				bundle.putString("countryid", countryId);
				bundle.putString("countrytag", countryTag);
				// With no school chosen (possible when no school list was passed), the arrival
				// city goes through SelectCountryActivity with request code 273; otherwise it goes
				// straight to AirportCityActivity with 267.
				if (AppUtils.isEmpty(schoolName)) {
					AppUtils.startActivityForResult(this, SelectCountryActivity.class, bundle, 273);
				} else {
					AppUtils.startActivityForResult(this, AirportCityActivity.class, bundle, 267);
				}
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers are ignored and leave the current city unchanged; on RESULT_OK, data
		// is assumed non-null.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 273: // selectCountry回调
			case 267:
				Bundle extras = data.getExtras();
				cityInfo = extras.getParcelable("cityinfo");
				
				// countryTag comes from the branch of onClick that launched the picker.
				if (countryTag.equals("from")) {
					startCityName = cityInfo != null ? cityInfo.getCityName() : "";
					// A missing cityInfo gives an empty name and the id ""; submit then rejects
					// the empty city name.
					startCityId = String.valueOf(cityInfo != null ? cityInfo.getCityId() : "");
					startCityView.setText(startCityName);
				} else {
					endCityName = cityInfo != null ? cityInfo.getCityName() : "";
					endCityId = String.valueOf(cityInfo != null ? cityInfo.getCityId() : "");
					endCityView.setText(endCityName);
				}
				
				// The first city result supplies a country when no school set one, so the
				// Integer.valueOf(countryId) calls in the cache writers get a value. A later
				// school pick in a different country then clears the arrival city.
				if (TextUtils.isEmpty(countryId) && cityInfo != null) {
					countryId = cityInfo.getCountyId();
				}
				break;
			default:
				break;
			}
		}
	}

	private void fillPartnerInfo() {
		// Fills the PartnerInfo handed to PartnerHasFlightActivity; the end date mirrors the start
		// date.
		partnerInfo.setSchoolId(String.valueOf(schoolId));
		partnerInfo.setSchoolName(schoolName);
		partnerInfo.setFlightNo(flightNo);
		partnerInfo.setStartDate(startDate);
		partnerInfo.setEndDate(startDate);
		partnerInfo.setStartCityId(startCityId);
		partnerInfo.setEndCityId(endCityId);
		partnerInfo.setStartCityName(startCityName);
		partnerInfo.setEndCityName(endCityName);
		partnerInfo.setMydescribe(myDescribe);
	}

	private void applyToPartnerIfHas(PartnerIfHasInfo partnerIfHasInfo) {
		// Updates the cached object in place. countryId, startCityId and endCityId must be numeric
		// strings here, or Integer.valueOf throws NumberFormatException.
		partnerIfHasInfo.setChk_flag(1);
		partnerIfHasInfo.getContent().setSchool_id(schoolId);
		partnerIfHasInfo.getContent().setCountry_id(Integer.valueOf(countryId));
		partnerIfHasInfo.getContent().setSchool_name(schoolName);
		partnerIfHasInfo.getContent().setFlight_no(flightNo);
		partnerIfHasInfo.getContent().setStart_date(startDate);
		partnerIfHasInfo.getContent().setEnd_date(startDate);
		partnerIfHasInfo.getContent().setStart_city_id(Integer.valueOf(startCityId));
		partnerIfHasInfo.getContent().setEnd_city_id(Integer.valueOf(endCityId));
		partnerIfHasInfo.getContent().setStart_city_name(startCityName);
		partnerIfHasInfo.getContent().setEnd_city_name(endCityName);
		partnerIfHasInfo.getContent().setMydescribe(myDescribe);
	}

	private void buildPartnerContent(PartnerIfHasInfo partnerIfHasInfo) {
		// Writes the same values as applyToPartnerIfHas into a fresh PartnerContent and replaces
		// the object's content with it.
		partnerIfHasInfo.setChk_flag(1);
		PartnerContent partnerContent = new PartnerContent();
		partnerContent.setSchool_id(schoolId);
		partnerContent.setCountry_id(Integer.valueOf(countryId));
		partnerContent.setSchool_name(schoolName);
		partnerContent.setFlight_no(flightNo);
		partnerContent.setStart_date(startDate);
		partnerContent.setEnd_date(startDate);
		partnerContent.setStart_city_id(Integer.valueOf(startCityId));
		partnerContent.setEnd_city_id(Integer.valueOf(endCityId));
		partnerContent.setStart_city_name(startCityName);
		partnerContent.setEnd_city_name(endCityName);
		partnerContent.setMydescribe(myDescribe);
		partnerIfHasInfo.setContent(partnerContent);
	}

	@Override
	protected void onEventResult(EventCode eventCode, JSONObject data) {
		// Create success: the cache entry is rebuilt from the current fields rather than read from
		// the response.
		if (eventCode == EventCode.EventcreatePartnerContent) {
			hideLoading();
			fillPartnerInfo();
			PartnerIfHasInfo partnerIfHasCreate = new PartnerIfHasInfo();
			buildPartnerContent(partnerIfHasCreate);
			// Overwrites any earlier "partner" entry.
			cache.put("partner", partnerIfHasCreate);
			
			Bundle bundle = new Bundle();
			bundle.putParcelable("partnerinfo", partnerInfo);
			// The "extra_from_splash" flag is forwarded unchanged, defaulting to false.
			bundle.putBoolean("extra_from_splash", getIntent().getBooleanExtra("extra_from_splash", false));
			AppUtils.startActivity(this, PartnerHasFlightActivity.class, bundle);
			// The caller gets RESULT_OK, and this screen closes after handing off to the result
			// screen.
			setResult(RESULT_OK);
			finish();
		} else if (eventCode == EventCode.EventupdatePartnerContent) {
			// Refresh events 1 and 2 are posted only on the update path.
			EventBus.getDefault().post(new RefreshEvent2(1));
			EventBus.getDefault().post(new RefreshEvent2(2));

			hideLoading();
			// An update without a cached entry builds a new one; otherwise the loaded entry is
			// edited so its other cached values are kept.
			if (partnerIfHasInfo == null) {
				partnerIfHasInfo = new PartnerIfHasInfo();
				buildPartnerContent(partnerIfHasInfo);
			} else {
				applyToPartnerIfHas(partnerIfHasInfo);
			}
			cache.put("partner", partnerIfHasInfo);
			fillPartnerInfo();
			Bundle bundle = new Bundle();
			bundle.putParcelable("partnerinfo", partnerInfo);
			bundle.putBoolean("extra_from_splash", getIntent().getBooleanExtra("extra_from_splash", false));
			AppUtils.startActivity(this, PartnerHasFlightActivity.class, bundle);
			setResult(RESULT_OK);
			finish();
		}
		// Runs after both handled codes and for every other event code.
		super.onEventResult(eventCode, data);
	}

	@Override
	protected void showErrorMessage(String message) {
		// Errors appear as an alert whose only button dismisses it.
		new AlertDialog.Builder(HasFlightTicketActivity.this).setTitle(R.string.alert_info_title).setMessage(message)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}

	final void updateStartDate() {
		// Formats the calendar as zero-padded yyyy-MM-dd, so month 3 and day 5 become "03" and
		// "05". The label and startDate always get the same string.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		startDateView.setText(sdf.format(calendar.getTime()));
		startDate = sdf.format(calendar.getTime());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.partner_flight_no:
			// Acts only on ACTION_UP, so the alert or highlight happens once per tap rather than
			// on down and move events.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (AppUtils.isEmpty(schoolName) && hasSchoolList) {
					new AlertDialog.Builder(HasFlightTicketActivity.this).setTitle(R.string.alert_info_title)
							.setMessage(R.string.alert_tip).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
				} else {
					flightNoIcon.setImageResource(R.drawable.partner_flight_no_hover);
					flightNoEdit.setBackgroundResource(R.drawable.partner_btn_focus);
					// Touch focus is enabled here because createContentView started the field
					// without it; while gated it stays off, so a blocked tap does not place the
					// cursor.
					flightNoEdit.setFocusableInTouchMode(true);

					schoolLeftIcon.setImageResource(R.drawable.partner_school);
					schoolRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
					schoolNameView.setBackgroundResource(R.drawable.partner_btn_bg);

					startDateLeftIcon.setImageResource(R.drawable.partner_start_date);
					startDateRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
					startDateView.setBackgroundResource(R.drawable.partner_btn_bg);

					startCityLeftIcon.setImageResource(R.drawable.partner_start_city);
					startCityRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
					startCityView.setBackgroundResource(R.drawable.partner_btn_bg);

					endCityLeftIcon.setImageResource(R.drawable.partner_end_city);
					endCityRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
					endCityView.setBackgroundResource(R.drawable.partner_btn_bg);

					describeIcon.setImageResource(R.drawable.partner_describe);
					describeEdit.setBackgroundResource(R.drawable.partner_btn_bg);
				}
				
			}
			break;
		case R.id.partner_describe:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (AppUtils.isEmpty(schoolName) && hasSchoolList) {
					new AlertDialog.Builder(HasFlightTicketActivity.this).setTitle(R.string.alert_info_title)
							.setMessage(R.string.alert_tip).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
				} else {
					describeIcon.setImageResource(R.drawable.partner_describe_hover);
					describeEdit.setBackgroundResource(R.drawable.partner_btn_focus);
					describeEdit.setFocusableInTouchMode(true);

					schoolLeftIcon.setImageResource(R.drawable.partner_school);
					schoolRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
					schoolNameView.setBackgroundResource(R.drawable.partner_btn_bg);

					startDateLeftIcon.setImageResource(R.drawable.partner_start_date);
					startDateRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
					startDateView.setBackgroundResource(R.drawable.partner_btn_bg);

					startCityLeftIcon.setImageResource(R.drawable.partner_start_city);
					startCityRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
					startCityView.setBackgroundResource(R.drawable.partner_btn_bg);

					endCityLeftIcon.setImageResource(R.drawable.partner_end_city);
					endCityRightIcon.setImageResource(R.drawable.partner_hui_right_icon);
					endCityView.setBackgroundResource(R.drawable.partner_btn_bg);

					flightNoIcon.setImageResource(R.drawable.partner_flight_no);
					flightNoEdit.setBackgroundResource(R.drawable.partner_btn_bg);
				}
				
			}
			break;
		default:
			break;
		}
		// Returning false lets the EditText handle the touch itself, including focus and cursor
		// placement.
		return false;
	}
}
