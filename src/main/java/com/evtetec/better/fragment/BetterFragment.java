/*
 * Hosts a two-tab article screen with a publish button. Tapping a tab swaps a fresh child fragment
 * into the better_fragment container and marks the chosen tab by disabling it, while publish opens
 * the post screen. initViews runs from onCreateView, wires all three click handlers to onClick,
 * and shows the hot list first.
 */
package com.evtetec.better.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.channel.PostArticleActivity;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class BetterFragment extends BaseFragment implements View.OnClickListener{
	//TAB索引
	private final int hotIndex = 0;
	private final int newestIndex = 1;
	
	//头部控件
	private TextView hotTab;
	private TextView newestTab;
	private TextView publishButton;
	
	public BetterFragment() {
		super();
	}
	
	
	private void initViews(){
		hotTab = (TextView)rootView.findViewById(R.id.hot_tab);
		hotTab.setOnClickListener(this);
		newestTab = (TextView)rootView.findViewById(R.id.newest_tab);
		newestTab.setOnClickListener(this);
		publishButton = (TextView) rootView.findViewById(R.id.publish_btn);
		publishButton.setOnClickListener(this);
		
		// Loads the hot list on creation; the tabs' enabled states are left as the layout defines
		// them.
		selectTab(0);
	}
	

	/**
	 * Builds a new child fragment on each call, so switching tabs discards the previous list; an
	 * index other than 0 or 1 commits an empty transaction.
	 */
	private void selectTab(int index){
		try {
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			if(index==0){
				transaction.replace(R.id.better_fragment, new HotArticleFragment());
			}else if(index==1){
				transaction.replace(R.id.better_fragment, new NewestArticleFragment());
			}
			// commitAllowingStateLoss lets the swap go through even after the host state was
			// saved; any exception is printed and swallowed.
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hot_tab://热门文章列表
			// The disabled tab is the selected one, so tapping it again does nothing until the
			// other tab is chosen.
			hotTab.setEnabled(false);
			newestTab.setEnabled(true);
			selectTab(0);
			MobclickAgent.onEvent(getActivity(), "better_tab_hot");
			break;
		case R.id.newest_tab://最新推荐列表
			newestTab.setEnabled(false);
			hotTab.setEnabled(true);
			selectTab(1);
			MobclickAgent.onEvent(getActivity(), "better_tab_newest");
			break;
		case R.id.publish_btn://发布文章/分享文章
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromBetter", true);
			AppUtils.startActivityWithBundle(getActivity(), PostArticleActivity.class, bundle);
			MobclickAgent.onEvent(getActivity(), "tab_better_publish");
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView =  inflate(R.layout.better_fragment_layout, null);
		initViews();
		return rootView;
	}
}
