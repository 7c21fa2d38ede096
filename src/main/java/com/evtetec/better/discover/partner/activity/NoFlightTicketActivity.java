/*
 * Lets the user fill in a partner record without a flight. The record has a school picked from a
 * context menu built from a list passed in the intent, start and end dates from date pickers,
 * start and end cities returned by other activities, and a short description. When a school list
 * exists, tapping a row first checks that a school has been chosen, then restyles the rows and
 * opens that row's picker. The done menu item validates the fields and calls PartnerService to
 * create or update the record, depending on the "submittag" extra. The success callback stores a
 * PartnerIfHasInfo under "partner" in ObjectStore, opens PartnerNotFlightActivity with a
 * PartnerInfo and finishes.
 */
package com.evtetec.better.discover.partner.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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

import data.cache.store.ObjectStore;
import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 编辑搭伴信息页
 * @name NoFlightTicketActivity
 * @package com.evtetec.better.discover.partner.activity
 */
public class NoFlightTicketActivity extends BaseActivity2 implements View.OnClickListener,
View.OnTouchListener {
	
	//选取学校 左右图标
	private RelativeLayout schoolLayout;
	private TextView schoolText;
	private ImageView schoolLeftIcon;
	private ImageView schoolRightIcon;
	//出发时间 左右图标
	private TextView startDateText;
	private ImageView startDateLeftIcon;
	private ImageView startDateRightIcon;
	//结束时间 左右图标
	private TextView endDateText;
	private ImageView endDateIcon;
	//出发城市 左右图标
	private TextView fromCityText;
	private ImageView fromCityLeftIcon;
	private ImageView fromCityRightIcon;
	//到达城市 左右图标
	private TextView toCityText;
	private ImageView toCityLeftIcon;
	private ImageView toCityRightIcon;
	//文本描述 左右图标
	private EditText describeEditText;
	private ImageView describeIcon;
	
	//数据
	private SimpleDateFormat dateFormat;
	/**
	 * Empty until a school is chosen or loaded. When a school list exists, the tap handlers treat
	 * empty as no school yet and show an alert instead of opening a picker.
	 */
	private String schoolName = "";
	private String startDate;
	private String endDate;
	private String startCityId;
	private String startCityName;
	private String endCityId;
	private String endCityName;
	private String describe;
	/**
	 * Both calendars are set to the current time in createContentView. They supply the initial
	 * year, month and day of the date pickers opened in onClick.
	 */
	Calendar startCalendar;// 引入日历类  
	Calendar endCalendar;
	/**
	 * Stays zero until a menu item or a loaded record supplies a school, and is sent to
	 * PartnerService as its decimal string.
	 */
	private int schoolId = 0;
	/**
	 * Set to "from" or "to" in onClick just before a city activity starts, so onActivityResult
	 * knows which pair of city fields the returned city fills.
	 */
	private String countryTag;
	private ArrayList<HashMap<String, String>> schoolList;
	/**
	 * Filled by the chosen school's menu group id, by the stored record, or by the first returned
	 * city while it is still empty. It is forwarded to the city activities as "countryid".
	 */
	private String countryId = "";
	private PartnerIfHasInfo partnerIfHasInfo;
	
	/**
	 * True only when the "schoollist" extra carried a list. When false, the school row is hidden
	 * and no row requires a school first.
	 */
	private boolean hasSchoolList;//是否有数据集合
	/**
	 * Only the exact value "update" selects the update request and the update success branch. An
	 * absent extra becomes "" and means create.
	 */
	private String submitTag;
	ObjectStore objectStore;
	/**
	 * Filled by fillPartnerInfo just before it is sent as the "partnerinfo" parcelable.
	 */
	private PartnerInfo partnerInfo;
	/**
	 * Holds the last city parcel returned from a city activity; it is read again for its country
	 * id when countryId is empty.
	 */
	private AirportCityInfo selectedCity;//返回信息类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityTitle(2131100007);
	}
	
	/**
	 * Adds one entry per school map, with the map's "country_id" as the group id, its "school_id"
	 * as the item id and its "school_name" as the title. Both ids are parsed with Integer.valueOf,
	 * which throws NumberFormatException if either is not a decimal integer. The header title is
	 * set again on each pass with the same value.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		for(int i = 0, count = schoolList.size(); i < count; i++) {
			menu.setHeaderTitle(2131099827);
			menu.add(Integer.valueOf(schoolList.get(i).get("country_id")).intValue(),
					Integer.valueOf(schoolList.get(i).get("school_id")).intValue(),
					0, schoolList.get(i).get("school_name"));
		}
		// This extra entry, in group 1 with id 9999, is appended after the schools every time.
		// onContextItemSelected recognises it by its title text, not by this id.
		menu.add(1, 9999, 0, this.getResources().getString(2131100039));
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Matching is done on the item's title string, so a school whose name equals this resource
		// string would also take the dialog branch.
		if (item.toString().equals(this.getResources().getString(2131100039))) {
			new AlertDialog.Builder(this)
			.setTitle(2131100248)
			.setMessage(2131099887)
			.setNegativeButton(2131099894,
					new ContextCancelListener(this))
					.setPositiveButton(2131099867,
							new ContextConfirmListener(this)).create().show();
		} else {
			// When a school from a different country replaces an earlier choice, the arrival city
			// name and its label are cleared, so validateAndSubmit will ask for a new arrival
			// city. Example: with countryId "3", picking an item in group 5 clears it, while a
			// first choice made with countryId "" clears nothing.
			if (!AppUtils.isEmpty((CharSequence) countryId)
					&& !String.valueOf(item.getGroupId()).equals(countryId)) {
				this.endCityName = "";
				this.toCityText.setText("");
			}
			this.countryId = String.valueOf(item.getGroupId());
			this.schoolId = item.getItemId();
			this.schoolName = item.toString();
			this.schoolText.setText(item.toString());
		}
		// Returning false lets normal context menu processing continue after the fields are set.
		return false;
	}

	@Override
	protected int getMenuResId() {
		return 2131623942;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 点击完成，提交添加搭伴信息
		if(item.getItemId()==R.id.menu_activity_done) {
			// The action view is passed along, but validateAndSubmit does not read it.
			validateAndSubmit(item.getActionView());
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected View createContentView() {
		View mainView = inflateView(2130903105,null);
		//获取参数
		Bundle bundle = getIntent().getExtras();
		// The "schoollist" extra is expected to be a parcelable list whose first element is itself
		// the list of school maps; only that first element is used. Without the extra, schoolList
		// stays null.
		ArrayList<?> categoryList = bundle.getParcelableArrayList("schoollist");
		submitTag = bundle.getString("submittag");
		if(submitTag == null) {
			submitTag = "";
		}
		schoolList = (ArrayList<HashMap<String, String>>) (categoryList != null ? categoryList.get(0)
				: null);
		hasSchoolList = schoolList != null;
		// The same "yyyy-MM-dd" pattern formats picked dates and parses them back for the range
		// check in validateAndSubmit.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		partnerInfo = new PartnerInfo();
		
		//数据存储类
		objectStore = ObjectStore.getInstance(this);
		
		//入口
		schoolLayout = (RelativeLayout) mainView.findViewById(R.id.school_layout);
		if(hasSchoolList) {
			schoolLayout.setVisibility(View.VISIBLE);
		} else {
			schoolLayout.setVisibility(View.GONE);
		}
		//选取学校 左右图标
		schoolText = (TextView) mainView.findViewById(R.id.school_text);
		schoolLeftIcon = (ImageView) mainView.findViewById(R.id.school_image_left);
		schoolRightIcon = (ImageView) mainView.findViewById(R.id.schoolimage_right);
		schoolText.setOnClickListener(this);
		//出发时间 左右图标
		startDateText = (TextView) mainView.findViewById(R.id.start_date_text);
		startDateText.setOnClickListener(this);
		startDateLeftIcon = (ImageView) mainView.findViewById(R.id.start_date_image_left);
		startDateRightIcon = (ImageView) mainView.findViewById(R.id.start_date_image_right);
		//结束时间 左右图标
		endDateText = (TextView) mainView.findViewById(R.id.end_date_text);
		endDateText.setOnClickListener(this);
		endDateIcon = (ImageView) mainView.findViewById(R.id.end_date_image);
		//出发城市 左右图标
		fromCityText = (TextView) mainView.findViewById(R.id.from_city_text);
		fromCityText.setOnClickListener(this);
		fromCityLeftIcon = (ImageView) mainView.findViewById(R.id.from_city_image_left);
		fromCityRightIcon = (ImageView) mainView.findViewById(R.id.from_city_image_right);
		//到达城市 左右图标
		toCityText = (TextView) mainView.findViewById(R.id.to_city_text);
		toCityText.setOnClickListener(this);
		toCityLeftIcon = (ImageView) mainView.findViewById(R.id.to_city_image_left);
		toCityRightIcon = (ImageView) mainView.findViewById(R.id.to_city_image_right);
		//文本描述 左右图标
		describeEditText = (EditText) mainView.findViewById(R.id.describe_edittext);
		describeEditText.setFilters(new InputFilter[]{AppUtils.lengthFilter(40)});
		describeIcon = (ImageView) mainView.findViewById(R.id.describe_imageview);
		describeEditText.setOnTouchListener(this);
		// This runs before loadPartnerInfo, while schoolName is still "". So the description
		// starts out non-focusable on touch even when a stored record is loaded, and onTouch makes
		// it focusable on the first tap that passes the school check.
		if(AppUtils.isEmpty((CharSequence) schoolName)) {
			//用户不能编辑描述，必须先选择学校
			describeEditText.setFocusableInTouchMode(false);
		} else {
			describeEditText.setFocusableInTouchMode(true);
		}
		//设置起始时间为当前时间  
		startCalendar = Calendar.getInstance();   
		endCalendar = Calendar.getInstance();
		// partnerIfHasInfo is loaded only through this call. The update success branch in
		// onRequestSuccess writes into that same instance and stores it again, or builds a new
		// one when nothing was loaded.
		if (submitTag.equals("update")
				&& objectStore.getObject("partner") != null) {
			loadPartnerInfo();
		}
		return mainView;
	}
	
	/**
	 * Copies every field of the stored record into the activity's fields and labels, so an
	 * unchanged record can be submitted as is. The calendars are not moved to the stored dates, so
	 * the pickers still open at the current date.
	 */
	private void loadPartnerInfo() {
		//如果有本地搭伴信息，就显示出来
		partnerIfHasInfo = (PartnerIfHasInfo) objectStore.getObject("partner");
		schoolName = partnerIfHasInfo.getContent().getSchool_name();
		schoolId = partnerIfHasInfo.getContent().getSchool_id();
		startDate = partnerIfHasInfo.getContent().getStart_date();
		endDate = partnerIfHasInfo.getContent().getEnd_date();
		// Numeric ids are kept as strings here and turned back into integers by applyToPartnerInfo
		// and buildPartnerInfo.
		startCityId = String.valueOf(partnerIfHasInfo.getContent().getStart_city_id());
		startCityName = partnerIfHasInfo.getContent().getStart_city_name();
		endCityId= String.valueOf(partnerIfHasInfo.getContent().getEnd_city_id());
		endCityName = partnerIfHasInfo.getContent().getEnd_city_name();
		describe = partnerIfHasInfo.getContent().getMydescribe();
		countryId = String.valueOf(partnerIfHasInfo.getContent().getCountry_id());
		
		schoolText.setText(schoolName);
		startDateText.setText(startDate);
		endDateText.setText(endDate);
		fromCityText.setText(startCityName);
		toCityText.setText(endCityName);
		describeEditText.setText(describe);
	}
	
	/**
	 * Shows the loading dialog, which onRequestSuccess dismisses, then sends the current fields
	 * with an empty string in the argument after the arrival city name.
	 */
	public void createPartner() {
		showLoadingDialog();
		PartnerService.getInstance(this).createPartnerContent(this, String.valueOf(schoolId), startDate, endDate,
				startCityId, startCityName,endCityId, endCityName,"",describe);
	}
	
	/**
	 * Takes the same arguments and shows the same dialog as createPartner, but uses the update
	 * call. Its success arrives in onRequestSuccess as EventupdatePartnerContent.
	 */
	public void updatePartner() {
		showLoadingDialog();
		PartnerService.getInstance(this).updatePartnerContent(this, String.valueOf(schoolId), startDate, endDate,
				startCityId, startCityName, endCityId, endCityName,"",describe);
	}
	
	protected void validateAndSubmit(View target) {
		// The description is read first so that both the request and the later fillPartnerInfo use
		// the current text. The checks then run in a fixed order and stop at the first failure,
		// each with its own message: dates, start city, end city, then the day range.
		describe = this.describeEditText.getText().toString().trim();
			// 出发时间和到达时间不能为空
			if (AppUtils.isEmpty((CharSequence) startDate)
					|| AppUtils.isEmpty((CharSequence) endDate)) {
				showErrorMessage(2131099924);
				return;
			} 
			// 出发城市不能为空
			if (AppUtils.isEmpty((CharSequence) startCityName)) {
				showErrorMessage(2131099926);
				return;
			}
			// 到达城市不能为空
			if (AppUtils.isEmpty((CharSequence) endCityName)) {
				showErrorMessage(2131099927);
				return;
			}
				
			try {
				Date mydate = dateFormat.parse(startDate);
				// Counts whole days by dividing the millisecond difference by 86400000 and
				// truncating. Example: an end one day before the start gives -86400000 / 86400000
				// = -1 and is rejected; 30 days apart gives 30 and passes; 31 days apart gives 31
				// and is rejected.
				long time = (dateFormat.parse(this.endDate).getTime() - mydate
						.getTime()) / 86400000;
				// 结束时间不能早于开始时间
				if (time < 0L) {
					showErrorMessage(2131099879);
					return;
				}
				// 结束时间和开始时间不能大于30天
				if (time > 30L) {
					showErrorMessage(2131099919);
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// Exactly one request is sent per valid submission, and the analytics event is logged
			// after it has started.
			if (submitTag.equals("update")) {
				updatePartner();
			} else {
				createPartner();
			}
			MobclickAgent.onEvent(this, "partner_profile_submit");
		}


	@Override
	public void onClick(View v) {
		// In each branch that opens a picker, and in the school branch, the tapped row gets
		// background 2130838591 and its own icon set. Every other row gets background 2130838589
		// and its default icons.
		switch (v.getId()) {
		case R.id.start_date_text:
			// The picker opens when a school is chosen or when no school list was given; otherwise
			// an alert is shown instead.
			if (AppUtils.isEmpty((CharSequence) schoolName) && hasSchoolList) {
				new AlertDialog.Builder(this).setTitle(2131100248).setMessage(2131099873)
						.setNegativeButton(2131099885,
								new StartDateAlertListener(this))
						.create().show();
			} else {
				startDateLeftIcon.setImageResource(2130838689);
				startDateRightIcon.setImageResource(2130838637);
				startDateText.setBackgroundResource(2130838591);
				// The listener receives this activity, and the picker starts at startCalendar's
				// year, month and day.
				StartDatePickerListener startPickerListener = new StartDatePickerListener(this);
				DatePickerDialog dateDialog = new DatePickerDialog(this,
						startPickerListener, startCalendar.get(Calendar.YEAR),
						startCalendar.get(Calendar.MONTH),
						startCalendar.get(Calendar.DAY_OF_MONTH));
				dateDialog.show();
				schoolLeftIcon.setImageResource(2130838802);
				schoolRightIcon.setImageResource(2130838741);
				endDateIcon.setImageResource(2130838741);
				endDateText.setBackgroundResource(2130838589);
				schoolText.setBackgroundResource(2130838589);
				fromCityLeftIcon.setImageResource(2130838672);
				fromCityRightIcon.setImageResource(2130838741);
				fromCityText.setBackgroundResource(2130838589);
				toCityLeftIcon.setImageResource(2130838674);
				toCityRightIcon.setImageResource(2130838741);
				toCityText.setBackgroundResource(2130838589);
				describeIcon.setImageResource(2130838812);
				describeEditText.setBackgroundResource(2130838589);
			}
			break;
			
		case R.id.end_date_text:
			if (AppUtils.isEmpty((CharSequence) schoolName) && hasSchoolList) {
				new AlertDialog.Builder(this).setTitle(2131100248).setMessage(2131099873)
						.setNegativeButton(2131099885,
								new EndDateAlertListener(this))
						.create().show();
			} else {
				endDateIcon.setImageResource(2130838637);
				endDateText.setBackgroundResource(2130838591);
				EndDatePickerListener endPickerListener = new EndDatePickerListener(this);
				DatePickerDialog dateDialog2 = new DatePickerDialog(this,
						endPickerListener, endCalendar.get(Calendar.YEAR),
						endCalendar.get(Calendar.MONTH),
						endCalendar.get(Calendar.DAY_OF_MONTH));
				dateDialog2.show();
				schoolLeftIcon.setImageResource(2130838802);
				schoolRightIcon.setImageResource(2130838741);
				startDateRightIcon.setImageResource(2130838741);
				startDateLeftIcon.setImageResource(2130838690);
				startDateText.setBackgroundResource(2130838589);
				schoolText.setBackgroundResource(2130838589);
				fromCityLeftIcon.setImageResource(2130838672);
				fromCityRightIcon.setImageResource(2130838741);
				fromCityText.setBackgroundResource(2130838589);
				toCityLeftIcon.setImageResource(2130838674);
				toCityRightIcon.setImageResource(2130838741);
				toCityText.setBackgroundResource(2130838589);
				describeIcon.setImageResource(2130838812);
				describeEditText.setBackgroundResource(2130838589);
			}
			break;
			
		case R.id.school_text:
			// The menu is registered only around this call, so afterwards a long press on the row
			// does not open it. Opening it triggers onCreateContextMenu, which rebuilds the
			// entries from schoolList.
			registerForContextMenu(v);
			openContextMenu(v);
			unregisterForContextMenu(v);
			schoolLeftIcon.setImageResource(2130838801);
			schoolRightIcon.setImageResource(2130838637);
			schoolText.setBackgroundResource(2130838591);
			startDateLeftIcon.setImageResource(2130838690);
			startDateRightIcon.setImageResource(2130838741);
			startDateText.setBackgroundResource(2130838589);
			endDateIcon.setImageResource(2130838741);
			endDateText.setBackgroundResource(2130838589);
			fromCityLeftIcon.setImageResource(2130838672);
			fromCityRightIcon.setImageResource(2130838741);
			fromCityText.setBackgroundResource(2130838589);
			toCityLeftIcon.setImageResource(2130838674);
			toCityRightIcon.setImageResource(2130838741);
			toCityText.setBackgroundResource(2130838589);
			describeIcon.setImageResource(2130838812);
			describeEditText.setBackgroundResource(2130838589);
			break;
			
		case R.id.from_city_text:
			if (AppUtils.isEmpty((CharSequence) schoolName) && hasSchoolList) {
				new AlertDialog.Builder(this).setTitle(2131100248).setMessage(2131099873)
						.setNegativeButton(2131099885,
								new FromCityAlertListener(this))
						.create().show();
			} else {
				fromCityLeftIcon.setImageResource(2130838671);
				fromCityRightIcon.setImageResource(2130838637);
				fromCityText.setBackgroundResource(2130838591);
				schoolLeftIcon.setImageResource(2130838802);
				schoolRightIcon.setImageResource(2130838741);
				schoolText.setBackgroundResource(2130838589);
				startDateLeftIcon.setImageResource(2130838690);
				endDateIcon.setImageResource(2130838741);
				endDateText.setBackgroundResource(2130838589);
				startDateRightIcon.setImageResource(2130838741);
				startDateText.setBackgroundResource(2130838589);
				toCityLeftIcon.setImageResource(2130838674);
				toCityRightIcon.setImageResource(2130838741);
				toCityText.setBackgroundResource(2130838589);
				describeIcon.setImageResource(2130838812);
				describeEditText.setBackgroundResource(2130838589);
				
				// countryTag must be set before the activity starts, because onActivityResult
				// reads it to route the returned city.
				countryTag = "from";
				Bundle bundle = new Bundle();
				bundle.putString("countryid", countryId);
				bundle.putString("countrytag", countryTag);
				AppUtils.startActivityForResult(this, AirportCityActivity.class,
						bundle, 267);
			}
			break;
			
		case R.id.to_city_text:
			if (AppUtils.isEmpty((CharSequence) schoolName) && hasSchoolList) {
				new AlertDialog.Builder(this).setTitle(2131100248).setMessage(2131099873)
						.setNegativeButton(2131099885,
								new ToCityAlertListener(this))
						.create().show();
			} else {
				toCityLeftIcon.setImageResource(2130838673);
				toCityRightIcon.setImageResource(2130838637);
				toCityText.setBackgroundResource(2130838591);
				schoolLeftIcon.setImageResource(2130838802);
				schoolRightIcon.setImageResource(2130838741);
				schoolText.setBackgroundResource(2130838589);
				startDateLeftIcon.setImageResource(2130838690);
				startDateRightIcon.setImageResource(2130838741);
				endDateIcon.setImageResource(2130838741);
				endDateText.setBackgroundResource(2130838589);
				startDateText.setBackgroundResource(2130838589);
				fromCityLeftIcon.setImageResource(2130838672);
				fromCityRightIcon.setImageResource(2130838741);
				fromCityText.setBackgroundResource(2130838589);
				describeIcon.setImageResource(2130838812);
				describeEditText.setBackgroundResource(2130838589);
				
				countryTag = "to";
				Bundle bundle = new Bundle();
				bundle.putString("countryid", countryId);
				bundle.putString("countrytag", countryTag);
				// Reaching here with no school means no school list was given. In that case the
				// country is picked first through SelectCountryActivity with request 273;
				// otherwise the airport city list opens directly with 267.
				if (AppUtils.isEmpty((CharSequence) schoolName)) {
					AppUtils.startActivityForResult(this, SelectCountryActivity.class,
							bundle, 273);
				} else {
					AppUtils.startActivityForResult(this, AirportCityActivity.class,
							bundle, 267);
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, so cancelled results leave the fields unchanged. Both request
		// codes return a "cityinfo" parcelable and are handled alike.
		if (resultCode == -1) {
			switch (requestCode) {
			case 267:
			case 273:
				Bundle bundle = data.getExtras();
				selectedCity = bundle.getParcelable("cityinfo");
				if (countryTag.equals("from")) {
					// A null parcel gives an empty name and an empty id, and validateAndSubmit
					// then rejects the empty city name.
					startCityName = selectedCity != null ? selectedCity
							.getCityName() : "";
							startCityId = String.valueOf(selectedCity != null ? selectedCity
									.getCityId() : "");
									fromCityText.setText(startCityName);
				} else {
					endCityName = selectedCity != null ? selectedCity
							.getCityName() : "";
							endCityId = String.valueOf(selectedCity != null ? selectedCity
									.getCityId() : "");
									toCityText.setText(endCityName);
				}
				// Only the first returned city sets countryId, and only when neither a school nor
				// a stored record supplied one; later cities do not overwrite it.
				if(TextUtils.isEmpty(countryId)) {
					countryId = selectedCity.getCountyId();
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Copies the current fields into the PartnerInfo parcelable handed to
	 * PartnerNotFlightActivity, and sets the flight number to "" every time.
	 */
	private void fillPartnerInfo() {
		partnerInfo.setSchoolId(String.valueOf(schoolId));
		partnerInfo.setSchoolName(schoolName);
		partnerInfo.setFlightNo("");
		partnerInfo.setStartDate(startDate);
		partnerInfo.setEndDate(endDate);
		partnerInfo.setStartCityId(startCityId);
		partnerInfo.setEndCityId(endCityId);
		partnerInfo.setStartCityName(startCityName);
		partnerInfo.setEndCityName(endCityName);	
		partnerInfo.setMydescribe(describe);
	}
	
	/**
	 * Updates the loaded record in place and sets chk_flag to 1. Integer.valueOf throws
	 * NumberFormatException when countryId or a city id is not a decimal integer, so all three
	 * must hold numeric strings.
	 */
	private void applyToPartnerInfo(PartnerIfHasInfo partnerIfHasInfo) {
		partnerIfHasInfo.setChk_flag(1);
		partnerIfHasInfo.getContent().setSchool_id(schoolId);
		partnerIfHasInfo.getContent().setCountry_id(Integer.valueOf(countryId));
		partnerIfHasInfo.getContent().setSchool_name(schoolName);
		partnerIfHasInfo.getContent().setFlight_no("");
		partnerIfHasInfo.getContent().setStart_date(startDate);
		partnerIfHasInfo.getContent().setEnd_date(endDate);
		partnerIfHasInfo.getContent().setStart_city_id(
				Integer.valueOf(startCityId));
		partnerIfHasInfo.getContent().setEnd_city_id(Integer.valueOf(endCityId));
		partnerIfHasInfo.getContent().setStart_city_name(startCityName);
		partnerIfHasInfo.getContent().setEnd_city_name(endCityName);
		partnerIfHasInfo.getContent().setMydescribe(describe);
	}
	
	/**
	 * Builds a fresh PartnerContent from the current fields and attaches it; unlike
	 * applyToPartnerInfo, it does not set the flight number. countryId and the city ids must hold
	 * numeric strings here too.
	 */
	private void buildPartnerInfo(PartnerIfHasInfo partnerIfHasInfo) {
		partnerIfHasInfo.setChk_flag(1);
		PartnerContent partnerContent = new PartnerContent();
		partnerContent.setSchool_id(schoolId);
		partnerContent.setCountry_id(Integer.valueOf(countryId));
		partnerContent.setSchool_name(schoolName);
		partnerContent.setStart_date(startDate);
		partnerContent.setEnd_date(endDate);
		partnerContent.setStart_city_id(Integer.valueOf(startCityId));
		partnerContent.setEnd_city_id(Integer.valueOf(endCityId));
		partnerContent.setStart_city_name(startCityName);
		partnerContent.setEnd_city_name(endCityName);
		partnerContent.setMydescribe(describe);
		partnerIfHasInfo.setContent(partnerContent);
	}
	
	@Override
	protected void onRequestSuccess(EventCode evenType, JSONObject response) {
		// On create success, the stored record is replaced with one built from the submitted
		// fields and the "extra_from_splash" flag is passed through. This screen then reports
		// RESULT_OK and finishes.
		if(evenType == EventCode.EventcreatePartnerContent) {
			dismissLoadingDialog();
			fillPartnerInfo();
			PartnerIfHasInfo partnerIfHasInfo = new PartnerIfHasInfo();
			buildPartnerInfo(partnerIfHasInfo);
			objectStore.put("partner", partnerIfHasInfo);
			Bundle bundle = new Bundle();
			bundle.putParcelable("partnerinfo", partnerInfo);
			bundle.putBoolean("extra_from_splash", getIntent().getBooleanExtra("extra_from_splash", false));
			AppUtils.startActivity(this, PartnerNotFlightActivity.class, bundle);
			setResult(RESULT_OK);
			finish();
		} else if(evenType == EventCode.EventupdatePartnerContent) {
			// Two RefreshEvent2 instances, with 1 and 2, go to EventBus.a().c before the stored
			// record changes.
			EventBus.a().c(new RefreshEvent2(1));
			EventBus.a().c(new RefreshEvent2(2));
			
			dismissLoadingDialog();
			// This modifies and stores again the instance loaded in loadPartnerInfo, and builds a
			// new one only when no stored record was loaded.
			if (partnerIfHasInfo == null) {
				partnerIfHasInfo = new PartnerIfHasInfo();
				buildPartnerInfo(partnerIfHasInfo);
			} else {
				applyToPartnerInfo(partnerIfHasInfo);
			}
			objectStore.put("partner", partnerIfHasInfo);
			setResult(RESULT_OK);
			fillPartnerInfo();
			Bundle bundle = new Bundle();
			bundle.putParcelable("partnerinfo", partnerInfo); 
			bundle.putBoolean("extra_from_splash", getIntent().getBooleanExtra("extra_from_splash", false));
			AppUtils.startActivity(this, PartnerNotFlightActivity.class, bundle);
			finish();
		}
		// The base handler runs for every event code after the branches above, including after
		// finish().
		super.onRequestSuccess(evenType, response);
	}
	
	/**
	 * An error alert built from a string has a single positive button whose listener is an
	 * ErrorDialogListener for this activity.
	 */
	@Override
	protected void showErrorMessage(String errorMsg) {
		new AlertDialog.Builder(this).setTitle(2131100248).setMessage(errorMsg)
				.setPositiveButton(2131099882,
						new ErrorDialogListener(this))
				.create().show();
	}

	/**
	 * Apart from loadPartnerInfo, startDate changes only here, so startCalendar must be set before
	 * this call. The label and the field get the same formatted text, which validateAndSubmit
	 * later parses with the same pattern.
	 */
	final void refreshStartDate() {
		startDateText.setText(dateFormat.format(startCalendar.getTime()));// 更新界面上的日期文字显示
		startDate = dateFormat.format(startCalendar.getTime());
	}
	
	/**
	 * Mirrors refreshStartDate for endCalendar, endDateText and endDate.
	 */
	final void refreshEndDate() {
		endDateText.setText(dateFormat.format(endCalendar.getTime()));// 更新界面上的日期文字显示
		endDate = dateFormat.format(endCalendar.getTime());
	}
	
	/**
	 * Acts only on ACTION_UP over the description. Returning false lets the EditText still handle
	 * the touch itself once it is focusable.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()) {
		case R.id.describe_edittext:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (AppUtils.isEmpty((CharSequence) schoolName)
						&& hasSchoolList) {
					new AlertDialog.Builder(this).setTitle(2131100248)
							.setMessage(2131099873)
							.setNegativeButton(2131099885,
									new TouchAlertListener(this))
							.create().show();
				} else {
					describeIcon.setImageResource(2130838811);
					describeEditText.setBackgroundResource(2130838591);
					// Focusability is switched on here the first time the school check passes,
					// which is what lets the description take focus from touch.
					describeEditText.setFocusableInTouchMode(true);
					schoolLeftIcon.setImageResource(2130838802);
					schoolRightIcon.setImageResource(2130838741);
					schoolText.setBackgroundResource(2130838589);
					startDateLeftIcon.setImageResource(2130838690);
					startDateRightIcon.setImageResource(2130838741);
					startDateText.setBackgroundResource(2130838589);
					fromCityLeftIcon.setImageResource(2130838672);
					fromCityRightIcon.setImageResource(2130838741);
					fromCityText.setBackgroundResource(2130838589);
					toCityLeftIcon.setImageResource(2130838674);
					toCityRightIcon.setImageResource(2130838741);
					toCityText.setBackgroundResource(2130838589);
					endDateText.setBackgroundResource(2130838589);
					endDateIcon.setImageResource(2130838741);
				}
			}
			break;
			
		default:
			break;
		}
		return false;
	}
	
	
}
