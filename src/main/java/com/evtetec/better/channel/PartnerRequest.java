/*
 * Sends the partner search, posting and settings calls for the logged-in member. Every method
 * fills a string map with the login member id under both member_id and login_member_id, plus a
 * token signed from it. It then adds its own fields and hands the map to RequestManager.sendPost
 * with its own EventCode and ApiUrls address, and replies reach the given listener tagged with
 * that code. The three listing calls copy their filters from a PartnerInfo, which must not be
 * null. The create and update calls send the same field set, differing only in event code and
 * address.
 */
package com.evtetec.better.channel;

import android.content.Context;

import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;

import java.util.HashMap;

public class PartnerRequest {
	private Context context;
	private static PartnerRequest instance;

	private PartnerRequest(Context context) {
		this.context = context;
	}

	/**
	 * Same lazy single instance as the other request classes: the context passed first is kept for
	 * every later call.
	 */
	public static PartnerRequest getInstance(Context context) {
		if (instance == null) {
			instance = new PartnerRequest(context);
		}
		return instance;
	}

	/**
	 * currentPage goes out as a decimal string and order is sent under type; unlike the other two
	 * listings, this one sends no flight_no field.
	 */
	public void listAllPartnersWithoutFlight(int pageSize, int currentPage, int order, PartnerInfo partnerInfo, ResultListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("member_id", loginMemberId);
		params.put("login_member_id", loginMemberId);
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		// Getter values are copied as they are; a HashMap accepts null values, so an unset filter
		// stays in the map as null.
		params.put("start_city_id", partnerInfo.getStartCityId());
		params.put("end_city_id", partnerInfo.getEndCityId());
		params.put("start_date", partnerInfo.getStartDate());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("end_date", partnerInfo.getEndDate());
		params.put("type", String.valueOf(order));
		params.put("school_id", partnerInfo.getSchoolId());
		RequestManager.getInstance(context).sendPost(EventCode.EventAllPartnerNotFlightNo, ApiUrls.getPartner4NotFlightGroup, params, listener);

	}

	/**
	 * The only listing that sends paging fields and a flight number together: pagesize and
	 * currentPage as decimal strings, plus flight_no from partnerInfo.
	 */
	public void listPartnersWithFlight(int pageSize, int currentPage, PartnerInfo partnerInfo, ResultListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("member_id", loginMemberId);
		params.put("login_member_id", loginMemberId);
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		params.put("pagesize", String.valueOf(pageSize));
		params.put("currentPage", String.valueOf(currentPage));
		params.put("start_city_id", partnerInfo.getStartCityId());
		params.put("end_city_id", partnerInfo.getEndCityId());
		params.put("start_date", partnerInfo.getStartDate());
		params.put("end_date", partnerInfo.getEndDate());
		params.put("flight_no", partnerInfo.getFlightNo());
		params.put("school_id", partnerInfo.getSchoolId());
		RequestManager.getInstance(context).sendPost(EventCode.EventPartnerHasFlightNo, ApiUrls.getPartnerHasFlightNO, params, listener);
	}

	/**
	 * Sends the identity fields only; the reply comes back under EventcheckIfPartnerContent.
	 */
	public void checkPartnerContent(ResultListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("member_id", loginMemberId);
		params.put("login_member_id", loginMemberId);
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		RequestManager.getInstance(context).sendPost(EventCode.EventcheckIfPartnerContent, ApiUrls.checkIfPartnerContent, params, listener);
	}

	/**
	 * The listener comes first in this signature; recommend is sent unchanged under type, so the
	 * caller decides its values.
	 */
	public void setPartnerConfig(ResultListener listener, String recommend) {
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("member_id", loginMemberId);
		params.put("login_member_id", loginMemberId);
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		params.put("type", recommend);
		RequestManager.getInstance(context).sendPost(EventCode.EventsetPartnerConfig, ApiUrls.setPartnerConfig, params, listener);
	}

	public void createPartnerContent(ResultListener listener, String schoolId, String startDate, String endDate, String startCityId, String startCityName, String endCityId, String endCityName, String flightNo, String myDescribe) {
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("member_id", loginMemberId);
		params.put("login_member_id", loginMemberId);
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		// A school id of "0" is sent as an empty string and any other value passes through, e.g.
		// "0" gives "" and "12" gives "12"; a null schoolId throws NullPointerException at equals.
		params.put("school_id", schoolId.equals("0") ? "" : schoolId);
		params.put("start_date", startDate);
		params.put("end_date", endDate);
		params.put("start_city_id", startCityId);
		params.put("start_city_name", startCityName);
		params.put("end_city_id", endCityId);
		params.put("end_city_name", endCityName);
		params.put("flight_no", flightNo);
		params.put("mydescribe", myDescribe);
		RequestManager.getInstance(context).sendPost(EventCode.EventcreatePartnerContent, ApiUrls.createPartnerContent, params, listener);

	}

	/**
	 * Sends the same filters as listPartnersWithFlight, including flight_no, but without paging
	 * fields, under a separate event code and address.
	 */
	public void listPartnersWithoutFlight(PartnerInfo partnerInfo, ResultListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("member_id", loginMemberId);
		params.put("login_member_id", loginMemberId);
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		params.put("start_city_id", partnerInfo.getStartCityId());
		params.put("end_city_id", partnerInfo.getEndCityId());
		params.put("start_date", partnerInfo.getStartDate());
		params.put("end_date", partnerInfo.getEndDate());
		params.put("flight_no", partnerInfo.getFlightNo());
		params.put("school_id", partnerInfo.getSchoolId());
		RequestManager.getInstance(context).sendPost(EventCode.EventPartnerNotFlightNo, ApiUrls.getPartnerNotFlightNO, params, listener);

	}

	/**
	 * targetId and reason are passed through unchanged next to the reporting member's identity.
	 */
	public void reportPartner(String targetId, String reason, ResultListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("member_id", loginMemberId);
		params.put("login_member_id", loginMemberId);
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		params.put("target_id", targetId);
		params.put("reason", reason);
		RequestManager.getInstance(context).sendPost(EventCode.EventReportPartner, ApiUrls.reportPartner, params, listener);
	}

	/**
	 * Counterpart of setPartnerConfig that sends only the identity fields, with no type.
	 */
	public void getPartnerConfig(ResultListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("member_id", loginMemberId);
		params.put("login_member_id", loginMemberId);
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		RequestManager.getInstance(context).sendPost(EventCode.EventgetPartnerConfig, ApiUrls.getPartnerConfig, params, listener);
	}

	/**
	 * Takes the same arguments and builds the same map as createPartnerContent, including the "0"
	 * school mapping; only EventupdatePartnerContent and the updatePartnerContent address differ.
	 */
	public void updatePartnerContent(ResultListener listener, String schoolId, String startDate, String endDate, String startCityId, String startCityName, String endCityId, String endCityName, String flightNo, String myDescribe){
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("member_id", loginMemberId);
		params.put("login_member_id", loginMemberId);
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		params.put("school_id", schoolId.equals("0") ? "" : schoolId);
		params.put("start_date", startDate);
		params.put("end_date", endDate);
		params.put("start_city_id", startCityId);
		params.put("start_city_name", startCityName);
		params.put("end_city_id", endCityId);
		params.put("end_city_name", endCityName);
		params.put("flight_no", flightNo);
		params.put("mydescribe", myDescribe);
		RequestManager.getInstance(context).sendPost(EventCode.EventupdatePartnerContent, ApiUrls.updatePartnerContent, params, listener);
	}
}
