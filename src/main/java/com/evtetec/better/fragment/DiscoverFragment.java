/*
 * Shows the discover menu and sends each tap to a group-buying or partner screen after a server
 * check. checkOffer and checkPartner show a loading indicator and send a request with this
 * fragment as the listener. handleResponse dismisses the indicator and picks the next activity
 * from the reply. Partner replies are cached under "partner", which DiscoverItemClickListener
 * reads to skip the request on later taps. partnerInfo is one instance, filled by fillPartnerInfo
 * and passed as a parcelable to the partner screens.
 */
package com.evtetec.better.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.group.DiscoverGroupActivity;
import com.evtetec.better.activity.partner.PartnerHasFlightActivity;
import com.evtetec.better.activity.partner.PartnerHomeActivity;
import com.evtetec.better.activity.partner.PartnerNotFlightActivity;
import com.evtetec.better.adapter.MenuAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.channel.PartnerRequest;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.PartnerIfHasInfo;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import data.cache.store.CacheManager;

public class DiscoverFragment extends BaseFragment {

	private ListView listView;
	MenuAdapter menuAdapter;
	CacheManager cacheManager;
	PartnerInfo partnerInfo;

	/**
	 * Copies the reply's content fields into the shared partnerInfo, overwriting the values of any
	 * earlier call; numeric ids become strings, so school id 12 becomes "12". getContent() must
	 * not be null.
	 */
	void fillPartnerInfo(PartnerIfHasInfo iniiinfo) {

		partnerInfo.setSchoolId(String.valueOf(iniiinfo.getContent()
				.getSchool_id()));
		partnerInfo.setSchoolName(iniiinfo.getContent().getSchool_name());
		partnerInfo.setFlightNo(iniiinfo.getContent().getFlight_no());
		partnerInfo.setStartDate(iniiinfo.getContent().getStart_date());
		partnerInfo.setEndDate(iniiinfo.getContent().getEnd_date());
		partnerInfo.setStartCityId(String.valueOf(iniiinfo.getContent()
				.getStart_city_id()));
		partnerInfo.setEndCityId(String.valueOf(iniiinfo.getContent()
				.getEnd_city_id()));
		partnerInfo.setStartCityName(iniiinfo.getContent().getStart_city_name());
		partnerInfo.setEndCityName(iniiinfo.getContent().getEnd_city_name());
		partnerInfo.setMydescribe(iniiinfo.getContent().getMydescribe());
	}

    private void initViews() {
        TextView title = (TextView) rootView.findViewById(R.id.txt_title);
        title.setText(R.string.discover);
        listView = (ListView) rootView.findViewById(R.id.listview);
        menuAdapter = new MenuAdapter(getActivity());
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new DiscoverItemClickListener(this));
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflate(R.layout.fragment_discover, null);
		initViews();
		// Click handlers read cacheManager and partnerInfo, which exist once this method returns.
		cacheManager = CacheManager.getInstance(getActivity());
		partnerInfo = new PartnerInfo();
		return rootView;
	}

	public void checkOffer() {
		// Loading stays visible until handleResponse dismisses it for the offer reply.
		this.showLoading();
		GroupManager mngr = GroupManager.getInstance(getActivity());
		mngr.checkIfHasOffer(this);
	}

	public void checkPartner() {
		this.showLoading();
		PartnerRequest request = PartnerRequest.getInstance(getActivity());
		request.checkPartnerContent(this);
	}

	@Override
	protected void handleResponse(EventCode eventCode, JSONObject json) {
		switch (eventCode) {
		case EventCheckIfHasOffer:
			this.dismissLoading();
			// A reply without data only dismisses loading and opens nothing.
			if (json.has("data")) {
				JSONObject jsonobject;
				try {
					// getString followed by a fresh parse works whether data arrives as JSON text
					// or as a nested object; a missing flag throws and is only printed, so nothing
					// opens.
					jsonobject = new JSONObject(json.getString("data"));
					String flag = jsonobject.getString("flag");

					Bundle bundle = new Bundle();
					// Only flag "1" means an offer; any other value opens the same screen with
					// hasOffer set to false.
					if (flag.equals("1")) {
						bundle.putBoolean("hasOffer", true);
					} else {
						bundle.putBoolean("hasOffer", false);
					}
					AppUtils.startActivityWithBundle(getActivity(),
							DiscoverGroupActivity.class, bundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case EventcheckIfPartnerContent:
			this.dismissLoading();
			// When data is missing or null, loading is dismissed and no screen opens.
			if (json.has("data") && !json.isNull("data")) {
				try {
					JSONObject jsonObject = json.getJSONObject("data");
					// The underscore policy matches JSON keys to Java field names converted to
					// lower case with underscores.
					Gson gson = new GsonBuilder()
							.setFieldNamingPolicy(
									FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
							.create();
					PartnerIfHasInfo iniiinfo = gson.fromJson(
							jsonObject.toString(),
							new PartnerIfHasInfoType(this).getType());
					// The reply is cached before navigating, so later menu taps can open a partner
					// screen without a request.
					cacheManager.put("partner", iniiinfo);
					// chk_flag 1 opens a detail screen, chosen by whether a flight number is
					// present; any other value opens PartnerHomeActivity with the submittag
					// marker.
					if (iniiinfo.getChk_flag() == 1) {
						if (TextUtils.isEmpty(iniiinfo.getContent()
								.getFlight_no())) {
							fillPartnerInfo(iniiinfo);
							Bundle bundle = new Bundle();
							bundle.putParcelable("partnerinfo", partnerInfo);
							AppUtils.startActivityWithBundle(getActivity(),
									PartnerNotFlightActivity.class, bundle);
						} else {
							fillPartnerInfo(iniiinfo);
							Bundle bundle = new Bundle();
							bundle.putParcelable("partnerinfo", partnerInfo);
							AppUtils.startActivityWithBundle(getActivity(),
									PartnerHasFlightActivity.class, bundle);
						}
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("submittag", "submittag");
						AppUtils.startActivityWithBundle(getActivity(),
								PartnerHomeActivity.class, bundle);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * Redraws the menu only after the partner or the mall entry has been visited.
	 */
	public void refreshMenu() {
		AppPreferences prefs = AppPreferences.getInstance(getActivity());
		if (prefs.hasEnterPartnerNew() || prefs.isHasEnterMall()) {
			menuAdapter.notifyDataSetChanged();
		}
	}
}
