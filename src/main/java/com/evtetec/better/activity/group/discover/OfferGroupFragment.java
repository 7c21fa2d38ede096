/*
 * Shows the school groups recommended to the user and lets them join one or search for another
 * school. The hasOffer argument decides whether initViews loads and shows the recommendation list
 * or shows the empty layout with its own search bar. Tapping a recommendation either adds the user
 * to its existing group, after which JoinOfferCallback updates the list, or proposes creating a
 * group through ConfirmJoinListener. offerLayout, emptyLayout and adapter are package-visible
 * because JoinOfferCallback changes them.
 */
package com.evtetec.better.activity.group.discover;

import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.BuiltinBrowserActivity;
import com.evtetec.better.activity.group.SearchGroupListActivity;
import com.evtetec.better.activity.group.adapter.OfferGroupAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.fragment.BaseFragment;
import com.evtetec.better.model.OfferGroup;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferGroupFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * onCreate reads hasOffer back from these arguments, so the fragment must be built here.
	 */
	public static OfferGroupFragment newInstance(boolean hasOffer) {
		OfferGroupFragment fragment = new OfferGroupFragment();
		Bundle args = new Bundle();
		args.putBoolean("hasOffer", hasOffer);
		fragment.setArguments(args);
		return fragment;
	}
	
	LinearLayout offerLayout;
	LinearLayout emptyLayout;
	private ImageView helpIcon;
	private RelativeLayout schoolSearchBar;
	private RelativeLayout emptySearchBar;
	private ListView offerList;
	private LinearLayout loadingLayout;
	private ImageView loadingImage;
	
	OfferGroupAdapter adapter;
	private boolean hasOffer;
	private List<OfferGroup> offers = new ArrayList<OfferGroup>();
	
	/**
	 * With hasOffer true the loading overlay stays visible until handleResponse hides it for
	 * EventGetOfferGroupList.
	 */
	private void initViews() {
		loadingLayout = (LinearLayout)rootView.findViewById(R.id.loading_layout);
		loadingImage = (ImageView)rootView.findViewById(R.id.loading_icon);
		helpIcon = (ImageView) rootView.findViewById(R.id.icon_help);
		helpIcon.setOnClickListener(this);
		offerLayout = (LinearLayout)rootView.findViewById(R.id.ll_offer_group);
		emptyLayout = (LinearLayout)rootView.findViewById(R.id.ll_empty_group);
		// Exactly one of the two layouts is visible at a time.
		if(hasOffer) {
			offerLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			
			loadingLayout.setVisibility(View.VISIBLE);
			AnimationDrawable animation = (AnimationDrawable) loadingImage.getDrawable();
			animation.start();
			
			loadOfferGroups();
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			offerLayout.setVisibility(View.GONE);
			
			loadingLayout.setVisibility(View.GONE);
		}
		
		// Both search bars open the same screen, so searching works with or without
		// recommendations.
		schoolSearchBar = (RelativeLayout)rootView.findViewById(R.id.rl_school_search);
		schoolSearchBar.setOnClickListener(this);
		emptySearchBar = (RelativeLayout)rootView.findViewById(R.id.rl_empty_search);
		emptySearchBar.setOnClickListener(this);
		
		offerList = (ListView)rootView.findViewById(R.id.lv_offer_group);
		// replaceOffers and removeOffer later change what this adapter shows.
		adapter = new OfferGroupAdapter(getActivity(), offers);
		offerList.setAdapter(adapter);
		offerList.setOnItemClickListener(this);
	}
	
	public void loadOfferGroups() {
		GroupManager.getInstance(getActivity()).fetchOfferGroupList(this);
	}
	
	@Override
	protected void handleResponse(EventCode code, JSONObject response) {
		switch (code) {
		case EventGetOfferGroupList:
			if (loadingLayout.getVisibility() == View.VISIBLE) {
				loadingLayout.setVisibility(View.GONE);
				AnimationDrawable animation = (AnimationDrawable) loadingImage.getDrawable();
				animation.stop();
			}
			
			Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
			try {
				// A missing data array throws JSONException, which is printed and leaves the
				// adapter as it was.
				List<OfferGroup> list = gson.fromJson((response.getJSONArray("data")).toString(), new OfferGroupTypeToken(this).getType());
					
    			// An empty result swaps to the empty layout, and the adapter still receives the
    			// list so it matches the response.
    			if(list.isEmpty()) {
    				emptyLayout.setVisibility(View.VISIBLE);
    				offerLayout.setVisibility(View.GONE);
    			}
    			adapter.replaceOffers(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_help:
			Bundle help = new Bundle();
			help.putString("title", getString(R.string.freshmen_guide_title));
			// The help page address is the help list URL with help_id=6 appended.
			help.putString("uri", String.format("%s?help_id=6", ApiUrls.helpInfoList));
			AppUtils.startActivityWithBundle(getActivity(), BuiltinBrowserActivity.class, help);
			break;
		case R.id.rl_school_search:
		case R.id.rl_empty_search:
			AppUtils.startActivity(getActivity(), SearchGroupListActivity.class);
			MobclickAgent.onEvent(getActivity(), "dis_grp_school_search");
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read before onCreateView, whose initViews depends on it.
		hasOffer = getArguments().getBoolean("hasOffer");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflate(R.layout.fragment_offer_group, null);
		initViews();
		return rootView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions map directly to adapter indexes here, with no header offset.
		OfferGroup go = adapter.getOffer(position);
		// Flag 1 adds the user to the existing group behind the loading indicator; otherwise a
		// dialog with only an OK button proposes creating a group.
		if (go.getHasGroupFlag() == 1) {
			showLoading();
			GroupManager.getInstance(getActivity()).addGroupMember(new JoinOfferCallback(this, position, go),
					go.getGroupId());
		} else {
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.hello)
					.setMessage(R.string.party_suggest)
					.setPositiveButton(R.string.ok,
							new ConfirmJoinListener(this, go)).create().show();
		}
		
		// Logged for every tap, whichever branch ran.
		MobclickAgent.onEvent(getActivity(), "grp_school_list_recom_click_item");
	}
		
}
