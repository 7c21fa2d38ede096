/*
 * Collects a flight-partner profile (school, departure date, departure and arrival cities, flight
 * number and an optional description) and submits it as a create or an update depending on the
 * "submittag" extra. createContentView reads the extras and wires the widgets. For an update with
 * a cached "partner" entry, it also fills the form from that entry. The school context menu and
 * the city pickers, whose results come back through onActivityResult, write schoolId, countryId
 * and the city ids and names into fields. When a school list was passed, every field except the
 * school one is blocked behind a dialog until a school is picked, and each allowed tap highlights
 * that field and dims the rest. Submit validates the form and calls PartnerRequest; handleResponse
 * then rewrites the cached "partner" entry, opens PartnerHasFlightActivity with the resulting
 * PartnerInfo and finishes with RESULT_OK.
 */
package com.evtetec.better.activity.partner;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One onClick serves the submit button and the four selector buttons, and one onTouch serves the
 * two edit fields; both dispatch on the view id.
 */
public class HasFlightTicketActivity extends BaseActivity2 implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * Mode read from the "submittag" extra; it also decides whether createContentView loads the
     * cached entry into the form.
     */
    private String submitTag;

    /**
     * True when the extras carried a school list; it shows the school row and switches on the
     * pick-a-school-first gate in onClick and onTouch.
     */
    private boolean hasSchoolList;

    /**
     * Rows keyed by "country_id", "school_id" and "school_name"; onCreateContextMenu parses the
     * first two as integers.
     */
    private ArrayList<HashMap<String, String>> schoolList;

    private String schoolName = "";

    /**
     * Stays 0 until a school is picked or loaded; both requests send it as its decimal string.
     */
    private int schoolId = 0;

    /**
     * Supplies the date the picker opens on, and updateStartDate formats whatever date it holds at
     * that moment.
     */
    Calendar calendar;

    /**
     * One date in yyyy-MM-dd form, sent and stored as both the start and the end date.
     */
    private String startDate;

    private String startCityId, startCityName;

    private String endCityId, endCityName;

    private String flightNo;

    private String describeText;

    /**
     * Decimal string of the destination country. It is set by a school pick, or by a city result
     * while still empty, and it is handed to both city pickers. buildContent and fillContent parse
     * it with Integer.valueOf.
     */
    private String countryId = "";

    /**
     * Either "from" or "to", set just before a city picker opens; onActivityResult reads it to
     * choose which city pair the result fills, so it must be set before any result arrives.
     */
    private String countryTag;

    private RelativeLayout schoolLayout;

    private Button schoolButton;

    private ImageView schoolCheckedIcon, schoolUncheckedIcon;

    private Button startDateButton;

    private ImageView startDateCheckedIcon, startDateUncheckedIcon;

    private Button fromCityButton;

    private ImageView fromCityCheckedIcon, fromCityUncheckedIcon;

    private Button toCityButton;

    private ImageView toCityCheckedIcon, toCityUncheckedIcon;

    private EditText flightNoEdit;

    private ImageView flightNoIcon;

    private EditText describeEdit;

    private ImageView describeIcon;

    /**
     * Last city returned by a picker.
     */
    private AirportCityInfo cityInfo;

    /**
     * Parcel handed to PartnerHasFlightActivity; fillPartnerInfo copies the form into it just
     * before that hand-off.
     */
    private PartnerInfo partnerInfo;

    /**
     * Cached entry loaded in createContentView for an update, otherwise null; the update branch of
     * handleResponse either edits it in place or replaces it.
     */
    private PartnerIfHasInfo partnerIfHasInfo;

    private SimpleDateFormat dateFormat;

    CacheManager dataCache;

    /**
     * Runs in this order: read the extras, bind the widgets, then prefill. The prefill must come
     * after binding because it writes into the buttons and edit fields.
     */
    @Override
    protected View createContentView() {
        View viewContent = inflateView(R.layout.has_flight_ticket_partner, null);
        // The extras and the "schoollist" entry are dereferenced with no check, so the launching
        // screen must supply both.
        Bundle bundle = getIntent().getExtras();
        submitTag = bundle.getString("submittag");
        if (submitTag == null)
            submitTag = "";

        // The school rows are the first element of the parcelable list extra, cast to the row
        // list; a null first element means no school list.
        schoolList = (ArrayList) bundle.getParcelableArrayList("schoollist").get(0);
        if (schoolList != null)
            hasSchoolList = true;
        else
            hasSchoolList = false;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dataCache = CacheManager.get(HasFlightTicketActivity.this);
        partnerInfo = new PartnerInfo();

        getRightButton().setOnClickListener(this);
        schoolLayout = (RelativeLayout) viewContent.findViewById(R.id.has_flight_school_layout);
        if (hasSchoolList == true) {
            schoolLayout.setVisibility(View.VISIBLE);
        } else
            schoolLayout.setVisibility(View.GONE);
        schoolButton = (Button) viewContent.findViewById(R.id.partner_has_flight_school);
        schoolCheckedIcon = (ImageView) viewContent
                .findViewById(R.id.partner_has_flight_school_ischeck);
        schoolUncheckedIcon = (ImageView) viewContent
                .findViewById(R.id.partner_has_flight_school_unischeck);
        schoolButton.setOnClickListener(HasFlightTicketActivity.this);

        startDateButton = (Button) viewContent.findViewById(R.id.star_date_button);
        startDateButton.setOnClickListener(HasFlightTicketActivity.this);
        startDateCheckedIcon = (ImageView) viewContent.findViewById(R.id.star_date_ischeck);
        startDateUncheckedIcon = (ImageView) viewContent.findViewById(R.id.star_date_unischeck);

        fromCityButton = (Button) viewContent.findViewById(R.id.form_city_button);
        fromCityButton.setOnClickListener(HasFlightTicketActivity.this);
        fromCityCheckedIcon = (ImageView) viewContent.findViewById(R.id.form_city_ischeck);
        fromCityUncheckedIcon = (ImageView) viewContent.findViewById(R.id.form_city_unischeck);

        toCityButton = (Button) viewContent.findViewById(R.id.end_city_button);
        toCityButton.setOnClickListener(this);
        toCityCheckedIcon = (ImageView) viewContent.findViewById(R.id.end_city_ischeck);
        toCityUncheckedIcon = (ImageView) viewContent.findViewById(R.id.end_city_unischeck);

        flightNoEdit = (EditText) viewContent.findViewById(R.id.partner_has_flight_number);
        flightNoIcon = (ImageView) viewContent.findViewById(R.id.poi_detail_map_mark_icon);
        flightNoEdit.setOnTouchListener(HasFlightTicketActivity.this);
        // Both edit fields start not focusable by touch unless a school name is already set;
        // onTouch makes each one focusable once its gate passes.
        if (AppUtils.isEmpty(schoolName)) {
            flightNoEdit.setFocusableInTouchMode(false);
        } else {
            flightNoEdit.setFocusableInTouchMode(true);
        }

        describeEdit = (EditText) viewContent.findViewById(R.id.get_off_point_describe);
        // Caps the description at 40 characters through the helper's length filter.
        describeEdit.setFilters(new InputFilter[] {
            AppUtils.createLengthFilter(40)});

        describeIcon = (ImageView) viewContent.findViewById(R.id.poidetail_createpoi_icon);
        describeEdit.setOnTouchListener(HasFlightTicketActivity.this);

        if (AppUtils.isEmpty(schoolName)) {
            describeEdit.setFocusableInTouchMode(false);
        } else {
            describeEdit.setFocusableInTouchMode(true);
        }

        calendar = Calendar.getInstance();
        // The form is filled only for an update with a cached "partner" entry. Otherwise every
        // field stays unset and partnerIfHasInfo stays null, and the update branch of
        // handleResponse builds a new entry.
        if (submitTag.equals("update") && dataCache.getAsObject("partner") != null) {
            partnerIfHasInfo = (PartnerIfHasInfo) dataCache.getAsObject("partner");
            schoolName = partnerIfHasInfo.getContent().getSchool_name();
            schoolId = partnerIfHasInfo.getContent().getSchool_id();
            startDate = partnerIfHasInfo.getContent().getStart_date();
            startCityId = String.valueOf(partnerIfHasInfo.getContent().getStart_city_id());
            startCityName = partnerIfHasInfo.getContent().getStart_city_name();
            endCityId = String.valueOf(partnerIfHasInfo.getContent().getEnd_city_id());
            endCityName = partnerIfHasInfo.getContent().getEnd_city_name();
            flightNo = partnerIfHasInfo.getContent().getFlight_no();
            describeText = partnerIfHasInfo.getContent().getMydescribe();
            countryId = String.valueOf(partnerIfHasInfo.getContent().getCountry_id());

            schoolButton.setText(schoolName);
            startDateButton.setText(startDate);
            fromCityButton.setText(startCityName);
            toCityButton.setText(endCityName);
            flightNoEdit.setText(flightNo);
            describeEdit.setText(describeText);
        }
        return viewContent;
    }

    /**
     * Sends the form as a new entry, with startDate filling both date parameters. This activity is
     * passed as the receiver, and the create branch of handleResponse carries on after success.
     * Call it only after onClick's checks, because ids and names are sent as they stand.
     */
    public void submitCreatePartner() {
        showLoading();
        PartnerRequest.getInstance(HasFlightTicketActivity.this).createPartnerContent(
                HasFlightTicketActivity.this, String.valueOf(schoolId), startDate, startDate,
                startCityId, startCityName, endCityId, endCityName, flightNo, describeText);
    }

    /**
     * Same arguments as submitCreatePartner but sent to the update call; success lands in the
     * update branch of handleResponse.
     */
    public void submitUpdatePartner() {
        showLoading();
        PartnerRequest.getInstance(HasFlightTicketActivity.this).updatePartnerContent(
                HasFlightTicketActivity.this, String.valueOf(schoolId), startDate, startDate,
                startCityId, startCityName, endCityId, endCityName, flightNo, describeText);

    }

    /**
     * Writes every form field into a fresh PartnerContent with chk_flag 1 and an end date equal to
     * the start date. countryId, startCityId and endCityId must be decimal strings, or
     * Integer.valueOf throws NumberFormatException; for example, countryId "7" is stored as 7.
     */
    private void buildContent(PartnerIfHasInfo partnerIfHasInfo) {
        partnerIfHasInfo.setChk_flag(1);
        PartnerContent content = new PartnerContent();
        content.setSchool_id(schoolId);
        content.setCountry_id(Integer.valueOf(countryId));
        content.setSchool_name(schoolName);
        content.setFlight_no(flightNo);
        content.setStart_date(startDate);
        content.setEnd_date(startDate);
        content.setStart_city_id(Integer.valueOf(startCityId));
        content.setEnd_city_id(Integer.valueOf(endCityId));
        content.setStart_city_name(startCityName);
        content.setEnd_city_name(endCityName);
        content.setMydescribe(describeText);
        partnerIfHasInfo.setContent(content);
    }

    /**
     * Same mapping as buildContent, but it writes into the existing content of the cached object
     * so that content's other fields survive. The object and its content must be non-null, which
     * holds only after an update load in createContentView.
     */
    private void fillContent(PartnerIfHasInfo partnerIfHasInfo) {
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
        partnerIfHasInfo.getContent().setMydescribe(describeText);
    }

    /**
     * Copies the form into partnerInfo with ids kept as strings and the end date set equal to the
     * start date.
     */
    private void fillPartnerInfo() {
        partnerInfo.setSchoolId(String.valueOf(schoolId));
        partnerInfo.setSchoolName(schoolName);
        partnerInfo.setFlightNo(flightNo);
        partnerInfo.setStartDate(startDate);
        partnerInfo.setEndDate(startDate);
        partnerInfo.setStartCityId(startCityId);
        partnerInfo.setEndCityId(endCityId);
        partnerInfo.setStartCityName(startCityName);
        partnerInfo.setEndCityName(endCityName);
        partnerInfo.setMydescribe(describeText);
    }

    /**
     * Shows the server's message in a dialog whose OK button is bound to
     * HasFlightTicketFinishListener with this activity.
     */
    @Override
    protected void onServerError(String message) {
        new AlertDialog.Builder(HasFlightTicketActivity.this)
                .setTitle(R.string.sys_error)
                .setMessage(message)
                .setPositiveButton(R.string.label_ok, new HasFlightTicketFinishListener(this))
                .create().show();
    }

    /**
     * Only the create and update event codes are acted on here; every code, those two included, is
     * then passed to the base handler, even after finish() has been called.
     */
    @Override
    protected void handleResponse(EventCode code, JSONObject jo) {
        if (code == EventCode.EventcreatePartnerContent) {
            dismissLoading();
            fillPartnerInfo();
            // A freshly built entry replaces any cached "partner" object, and the splash flag is
            // forwarded unchanged to the next screen.
            PartnerIfHasInfo partnerInfoLocal = new PartnerIfHasInfo();
            buildContent(partnerInfoLocal);
            dataCache.put("partner", partnerInfoLocal);
            Bundle bundle = new Bundle();
            bundle.putParcelable("partnerinfo", partnerInfo);
            bundle.putBoolean("extra_from_splash", getIntent().getBooleanExtra(
                    "extra_from_splash", false));
            AppUtils.startActivityWithBundle(HasFlightTicketActivity.this,
                    PartnerHasFlightActivity.class, bundle);
            setResult(RESULT_OK);
            finish();
        } else if (code == EventCode.EventupdatePartnerContent) {

            // Both partner broadcasts go out before the loading indicator is dismissed and before
            // the cache is rewritten.
            PartnerBroadcast.sendTypeTwoBroadcast(HasFlightTicketActivity.this);
            PartnerBroadcast.sendTypeOneBroadcast(HasFlightTicketActivity.this);
            dismissLoading();
            // Null here means no cached entry was loaded at start, so a new one is built.
            // Otherwise the loaded object is updated in place, which keeps content fields this
            // form does not edit.
            if (partnerIfHasInfo == null) {
                partnerIfHasInfo = new PartnerIfHasInfo();
                buildContent(partnerIfHasInfo);
            } else {
                fillContent(partnerIfHasInfo);
            }
            dataCache.put("partner", partnerIfHasInfo);
            fillPartnerInfo();
            Bundle bundle = new Bundle();
            bundle.putParcelable("partnerinfo", partnerInfo);
            bundle.putBoolean("extra_from_splash", getIntent().getBooleanExtra(
                    "extra_from_splash", false));
            AppUtils.startActivityWithBundle(HasFlightTicketActivity.this,
                    PartnerHasFlightActivity.class, bundle);
            setResult(RESULT_OK);
            finish();
        }
        super.handleResponse(code, jo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled picker, leaves every field as it
        // was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 266 comes from AirportCityActivity and 272 from SelectCountryActivity; both
                // return the pick under "cityinfo" and are handled alike.
                case 266:
                case 272:
                    cityInfo = (AirportCityInfo) data.getExtras().getParcelable("cityinfo");
                    // "from" fills the departure pair and any other tag fills the arrival pair.
                    // For example, after the arrival button set "to", a returned city sets
                    // endCityName, endCityId and the arrival button text.
                    if (countryTag.equals("from")) {
                        startCityName = cityInfo.getCityName();
                        startCityId = String.valueOf(cityInfo.getCityId());
                        fromCityButton.setText(startCityName);
                    } else {
                        endCityName = cityInfo.getCityName();
                        endCityId = String.valueOf(cityInfo.getCityId());
                        toCityButton.setText(endCityName);
                    }
                    // 只有没有学校的时候走这个countryId为空，否则countryId学校表里面已经有了
                    if (TextUtils.isEmpty(countryId)) {
                        countryId = cityInfo.getCountyId();
                    }
                    break;
            }
        }
    }

    /**
     * Sets the title and restyles the title-bar right button as the submit button; its click
     * listener was attached in createContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.has_flight_ticket_title);
        getRightButton().setBackgroundResource(R.drawable.next_step_in);
        getRightButton().setText("提交");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baseTitleRightTextView:
                AppUtils.hideKeyboard(this);
                // Text is read and trimmed before validation, so a flight number made only of
                // spaces counts as missing.
                flightNo = flightNoEdit.getText().toString().trim();
                describeText = describeEdit.getText().toString().trim();
                // Required fields are checked in this order, and the first missing one shows its
                // toast and stops. The description and the school are not required at this step.
                if (AppUtils.isEmpty(startDate)) {
                    showToast(R.string.partnerinfo_empty_startdate);
                    break;
                }
                if (AppUtils.isEmpty(startCityName)) {
                    showToast(R.string.partnerinfo_empty_fromcity);
                    break;
                }
                if (AppUtils.isEmpty(endCityName)) {
                    showToast(R.string.partnerinfo_empty_tocity);
                    break;
                }
                if (AppUtils.isEmpty(flightNo)) {
                    showToast(R.string.partnerinfo_empty_flightno);
                    break;
                }
                // Any tag other than "update", including the empty default set in createContentView,
                // creates a new entry.
                if (submitTag.equals("update")) {
                    submitUpdatePartner();
                } else {
                    submitCreatePartner();

                }
                // Logged only once a request has been sent; a failed check breaks out before
                // reaching it.
                MobclickAgent.onEvent(HasFlightTicketActivity.this, "partner_profile_submit");
                break;
            case R.id.star_date_button:// 出发日期
                // With a school list present and no school picked, a dialog asks for the school
                // and nothing else happens. The same gate guards both city buttons and both edit
                // fields.
                if (AppUtils.isEmpty(schoolName) && hasSchoolList == true) {
                    new AlertDialog.Builder(HasFlightTicketActivity.this)
                            .setTitle(R.string.sys_error)
                            .setMessage(R.string.partner_need_school)
                            .setNegativeButton(R.string.label_go_back,
                                    new HasFlightTicketDismissListener(this))
                            .create().show();
                    break;
                }
                // The tapped field gets its "in" drawables and every other field its "out"
                // drawables, so one field looks active at a time; each branch below repeats this
                // for its own field.
                startDateCheckedIcon.setImageResource(R.drawable.date_in);
                startDateUncheckedIcon.setImageResource(R.drawable.check);
                startDateButton.setBackgroundResource(R.drawable.citysel_btn_in);
                HasFlightDateListener dateListener = new HasFlightDateListener(this);
                // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so the
                // values pass straight through.
                DatePickerDialog startDateDialog = new DatePickerDialog(HasFlightTicketActivity.this,
                        dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                startDateDialog.show();

                schoolCheckedIcon.setImageResource(R.drawable.school_out);
                schoolUncheckedIcon.setImageResource(R.drawable.uncheck);
                schoolButton.setBackgroundResource(R.drawable.city_btn_out);

                fromCityCheckedIcon.setImageResource(R.drawable.departure_city_out);
                fromCityUncheckedIcon.setImageResource(R.drawable.uncheck);
                fromCityButton.setBackgroundResource(R.drawable.city_btn_out);

                toCityCheckedIcon.setImageResource(R.drawable.to_city_out);
                toCityUncheckedIcon.setImageResource(R.drawable.uncheck);
                toCityButton.setBackgroundResource(R.drawable.city_btn_out);

                flightNoIcon.setImageResource(R.drawable.flight_icon_out);
                flightNoEdit.setBackgroundResource(R.drawable.city_btn_out);

                describeIcon.setImageResource(R.drawable.describe_out);
                describeEdit.setBackgroundResource(R.drawable.city_btn_out);
                break;
            case R.id.partner_has_flight_school:
                // The menu is registered only around this call, so a long press on the button does
                // not open it on its own; onCreateContextMenu builds it from schoolList.
                registerForContextMenu(v);
                openContextMenu(v);
                unregisterForContextMenu(v);
                schoolCheckedIcon.setImageResource(R.drawable.school_in);
                schoolUncheckedIcon.setImageResource(R.drawable.check);
                schoolButton.setBackgroundResource(R.drawable.citysel_btn_in);

                startDateCheckedIcon.setImageResource(R.drawable.out_date_city_out);
                startDateUncheckedIcon.setImageResource(R.drawable.uncheck);
                startDateButton.setBackgroundResource(R.drawable.city_btn_out);

                fromCityCheckedIcon.setImageResource(R.drawable.departure_city_out);
                fromCityUncheckedIcon.setImageResource(R.drawable.uncheck);
                fromCityButton.setBackgroundResource(R.drawable.city_btn_out);

                toCityCheckedIcon.setImageResource(R.drawable.to_city_out);
                toCityUncheckedIcon.setImageResource(R.drawable.uncheck);
                toCityButton.setBackgroundResource(R.drawable.city_btn_out);

                flightNoIcon.setImageResource(R.drawable.flight_icon_out);
                flightNoEdit.setBackgroundResource(R.drawable.city_btn_out);

                describeIcon.setImageResource(R.drawable.describe_out);
                describeEdit.setBackgroundResource(R.drawable.city_btn_out);
                break;
            case R.id.form_city_button:// 选择起点
                if (AppUtils.isEmpty(schoolName) && hasSchoolList == true) {
                    new AlertDialog.Builder(HasFlightTicketActivity.this)
                            .setTitle(R.string.sys_error).setMessage(R.string.partner_need_school)
                            .setNegativeButton(R.string.label_go_back,
                                    new HasFlightTicketCloseListener(this)).create().show();
                    break;
                }
                fromCityCheckedIcon.setImageResource(R.drawable.departure_city_in);
                fromCityUncheckedIcon.setImageResource(R.drawable.check);
                fromCityButton.setBackgroundResource(R.drawable.citysel_btn_in);

                schoolCheckedIcon.setImageResource(R.drawable.school_out);
                schoolUncheckedIcon.setImageResource(R.drawable.uncheck);
                schoolButton.setBackgroundResource(R.drawable.city_btn_out);

                startDateCheckedIcon.setImageResource(R.drawable.out_date_city_out);
                startDateUncheckedIcon.setImageResource(R.drawable.uncheck);
                startDateButton.setBackgroundResource(R.drawable.city_btn_out);

                toCityCheckedIcon.setImageResource(R.drawable.to_city_out);
                toCityUncheckedIcon.setImageResource(R.drawable.uncheck);
                toCityButton.setBackgroundResource(R.drawable.city_btn_out);

                flightNoIcon.setImageResource(R.drawable.flight_icon_out);
                flightNoEdit.setBackgroundResource(R.drawable.city_btn_out);

                describeIcon.setImageResource(R.drawable.describe_out);
                describeEdit.setBackgroundResource(R.drawable.city_btn_out);
                countryTag = "from";// 记录是第一个from城市还是第二个to城市
                Bundle frombundle = new Bundle();
                frombundle.putString("countryid", countryId);
                frombundle.putString("countrytag", countryTag);
                // The departure pick always goes to AirportCityActivity with request code 266,
                // carrying the current countryId.
                AppUtils.startActivityForResultWithBundle(HasFlightTicketActivity.this,
                        AirportCityActivity.class, frombundle,
                        266);
                break;
            case R.id.end_city_button:
                if (AppUtils.isEmpty(schoolName) && hasSchoolList == true) {
                    new AlertDialog.Builder(HasFlightTicketActivity.this)
                            .setTitle(R.string.sys_error).setMessage(R.string.partner_need_school)
                            .setNegativeButton(R.string.label_go_back,
                                    new HasFlightTicketNoticeListener(this)).create().show();
                    break;
                }
                toCityCheckedIcon.setImageResource(R.drawable.to_city_in);
                toCityUncheckedIcon.setImageResource(R.drawable.check);
                toCityButton.setBackgroundResource(R.drawable.citysel_btn_in);

                schoolCheckedIcon.setImageResource(R.drawable.school_out);
                schoolUncheckedIcon.setImageResource(R.drawable.uncheck);
                schoolButton.setBackgroundResource(R.drawable.city_btn_out);

                startDateCheckedIcon.setImageResource(R.drawable.out_date_city_out);
                startDateUncheckedIcon.setImageResource(R.drawable.uncheck);
                startDateButton.setBackgroundResource(R.drawable.city_btn_out);

                fromCityCheckedIcon.setImageResource(R.drawable.departure_city_out);
                fromCityUncheckedIcon.setImageResource(R.drawable.uncheck);
                fromCityButton.setBackgroundResource(R.drawable.city_btn_out);

                flightNoIcon.setImageResource(R.drawable.flight_icon_out);
                flightNoEdit.setBackgroundResource(R.drawable.city_btn_out);

                describeIcon.setImageResource(R.drawable.describe_out);
                describeEdit.setBackgroundResource(R.drawable.city_btn_out);

                countryTag = "to";
                Bundle tobundle = new Bundle();
                tobundle.putString("countryid", countryId);
                tobundle.putString("countrytag", countryTag);
                // Without a school name, the arrival pick goes through SelectCountryActivity with
                // request code 272. With a school, it goes straight to AirportCityActivity with
                // 266.
                if (AppUtils.isEmpty(schoolName)) {
                    AppUtils.startActivityForResultWithBundle(HasFlightTicketActivity.this,
                            SelectCountryActivity.class, tobundle,
                            272);
                } else {
                    AppUtils.startActivityForResultWithBundle(HasFlightTicketActivity.this,
                            AirportCityActivity.class, tobundle,
                            266);
                }
                break;

        }
    }

    /**
     * Adds one item per school row, with the group id from country_id, the item id from school_id
     * and the title from school_name. A final item goes in group 1 with id 9999 and the
     * reputation_other title. Both ids go through Integer.valueOf, so non-numeric values throw
     * NumberFormatException.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        for (int i = 0; i < schoolList.size(); i++) {
            menu.setHeaderTitle(R.string.selectschool);
            menu.add(Integer.valueOf(schoolList.get(i).get("country_id")),
                    Integer.valueOf(schoolList.get(i).get("school_id")), Menu.NONE, schoolList
                            .get(i).get("school_name"));
        }
        int otherid = 9999;// 除了每个schoolList里面的每个学校的id
        menu.add(1, otherid, Menu.NONE, getResources().getString(R.string.reputation_other));
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The extra item is recognised by its title rather than its id, so a school titled with
        // the same string takes this branch too.
        if (item.toString().equals(getResources().getString(R.string.reputation_other))) {
            new AlertDialog.Builder(HasFlightTicketActivity.this)
                    .setTitle(R.string.sys_error)
                    .setMessage(R.string.partner_push_school)
                    .setNegativeButton(R.string.cancel, new HasFlightTicketCancelListener(this))
                    .setPositiveButton(R.string.label_upload,
                            new HasFlightTicketUploadListener(this)).create().show();
        } else {
            // Picking a school in a different country than the current countryId clears the
            // arrival name and button text. For example, with countryId "3", a school in group 5
            // clears them and countryId becomes "5". With no countryId yet, nothing is cleared.
            if (!AppUtils.isEmpty(countryId)) {
                if (!String.valueOf(item.getGroupId()).equals(countryId)) {
                    endCityName = "";
                    toCityButton.setText(endCityName);
                }
            }
            countryId = String.valueOf(item.getGroupId());
            schoolId = item.getItemId();
            schoolName = item.toString();
            schoolButton.setText(item.toString());

        }
        // Returns false whichever item was chosen.
        return false;
    }

    /**
     * Acts only on ACTION_UP, so each tap runs once. It returns false in every case, so the edit
     * field still gets its normal touch handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.partner_has_flight_number:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // When the gate fires, the highlight is skipped and the field's touch
                    // focusability stays as it was.
                    if (AppUtils.isEmpty(schoolName) && hasSchoolList == true) {
                        new AlertDialog.Builder(HasFlightTicketActivity.this)
                                .setTitle(R.string.sys_error)
                                .setMessage(R.string.partner_need_school)
                                .setNegativeButton(R.string.label_go_back,
                                        new HasFlightTicketHintListener(this)).create().show();
                        break;
                    }
                    flightNoIcon.setImageResource(R.drawable.flight_icon_in);
                    flightNoEdit.setBackgroundResource(R.drawable.citysel_btn_in);
                    // Touch focus is allowed from here on, so the default handling that runs after
                    // this returns can focus the field.
                    flightNoEdit.setFocusableInTouchMode(true);

                    schoolCheckedIcon.setImageResource(R.drawable.school_out);
                    schoolUncheckedIcon.setImageResource(R.drawable.uncheck);
                    schoolButton.setBackgroundResource(R.drawable.city_btn_out);

                    startDateCheckedIcon.setImageResource(R.drawable.out_date_city_out);
                    startDateUncheckedIcon.setImageResource(R.drawable.uncheck);
                    startDateButton.setBackgroundResource(R.drawable.city_btn_out);

                    fromCityCheckedIcon.setImageResource(R.drawable.departure_city_out);
                    fromCityUncheckedIcon.setImageResource(R.drawable.uncheck);
                    fromCityButton.setBackgroundResource(R.drawable.city_btn_out);

                    toCityCheckedIcon.setImageResource(R.drawable.to_city_out);
                    toCityUncheckedIcon.setImageResource(R.drawable.uncheck);
                    toCityButton.setBackgroundResource(R.drawable.city_btn_out);

                    describeIcon.setImageResource(R.drawable.describe_out);
                    describeEdit.setBackgroundResource(R.drawable.city_btn_out);
                }
                break;
            case R.id.get_off_point_describe:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (AppUtils.isEmpty(schoolName) && hasSchoolList == true) {
                        new AlertDialog.Builder(HasFlightTicketActivity.this)
                                .setTitle(R.string.sys_error)
                                .setMessage(R.string.partner_need_school)
                                .setNegativeButton(R.string.label_go_back,
                                        new HasFlightTicketSkipListener(this)).create().show();
                        break;
                    }
                    describeIcon.setImageResource(R.drawable.describe_in);
                    describeEdit.setBackgroundResource(R.drawable.citysel_btn_in);
                    describeEdit.setFocusableInTouchMode(true);

                    schoolCheckedIcon.setImageResource(R.drawable.school_out);
                    schoolUncheckedIcon.setImageResource(R.drawable.uncheck);
                    schoolButton.setBackgroundResource(R.drawable.city_btn_out);

                    startDateCheckedIcon.setImageResource(R.drawable.out_date_city_out);
                    startDateUncheckedIcon.setImageResource(R.drawable.uncheck);
                    startDateButton.setBackgroundResource(R.drawable.city_btn_out);

                    fromCityCheckedIcon.setImageResource(R.drawable.departure_city_out);
                    fromCityUncheckedIcon.setImageResource(R.drawable.uncheck);
                    fromCityButton.setBackgroundResource(R.drawable.city_btn_out);

                    toCityCheckedIcon.setImageResource(R.drawable.to_city_out);
                    toCityUncheckedIcon.setImageResource(R.drawable.uncheck);
                    toCityButton.setBackgroundResource(R.drawable.city_btn_out);

                    flightNoIcon.setImageResource(R.drawable.flight_icon_out);
                    flightNoEdit.setBackgroundResource(R.drawable.city_btn_out);
                }
                break;
        }

        return false;
    }

    /**
     * Formats the calendar's current date as yyyy-MM-dd (four-digit year, then two-digit month and
     * day) into both the button and startDate. Nothing here reads the picker, so the calendar must
     * already hold the chosen date.
     */
    final void updateStartDate() {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        startDateButton.setText(dateformat.format(calendar.getTime()));
        startDate = dateformat.format(calendar.getTime());
    }
}
