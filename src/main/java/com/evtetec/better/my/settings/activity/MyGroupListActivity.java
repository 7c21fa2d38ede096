/*
 * Lists the groups the user belongs to, in one of two modes chosen by the "isShare" extra. Share
 * mode uses a different title, has no menu and hides groups whose status is "1". Normal mode
 * offers a discover-group menu item and an empty state with a wave view and an add button.
 * onCreate requests the group list; the reply syncs each group into the local database through
 * AppPaths.db before the list is shown. joinGroup checks membership, and the reply opens either
 * the upload screen or the group detail using the schoolId, groupId and groupName fields.
 */
package com.evtetec.better.my.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.widget.ViewTip;
import com.evtetec.better.discover.group.activity.DiscoverGroupActivity;
import com.evtetec.better.discover.group.activity.GroupDetailActivity;
import com.evtetec.better.discover.group.api.GroupApi;
import com.evtetec.better.discover.group.model.GroupListDetil;
import com.evtetec.better.discover.group.widget.CircleWaveView;
import com.evtetec.better.http.EventCode;
import com.evtetec.better.http.RequestCallback;
import com.evtetec.better.msg.model.GroupEntity;
import com.evtetec.better.my.settings.adapter.GroupListAdapter;
import com.evtetec.better.my.settings.model.ShareInfo;
import com.lidroid.xutils.db.sqlite.Selector;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGroupListActivity extends BaseActivity2 implements
		View.OnClickListener {

	GroupListAdapter adapter;
	private UltimateRecyclerView recyclerView;
	private ViewTip tipView;
	ShareInfo shareInfo;
	/**
	 * Boxed, but always assigned from getBooleanExtra in createView, so it holds a value wherever
	 * it is unboxed.
	 */
	Boolean isShare;
	private RelativeLayout emptyLayout;
	private CircleWaveView waveView;
	private ImageView addButton;
	/**
	 * Share mode keeps -1; only normal mode switches it to login_menu.
	 */
	private int menuResId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		registerListener();
	}

	@Override
	protected View createView() {
		initActionBar();

		shareInfo = getIntent().getParcelableExtra("info");
		isShare = getIntent().getBooleanExtra("isShare", false);
		if (isShare) {
			setActionBarTitle(R.string.my_group_list2);
		} else {
			setActionBarTitle(R.string.my_group_list1);
			menuResId = R.menu.login_menu;
		}

		View contentView = inflateView(R.layout.activity_my_group_list, null);
		initViews(contentView);
		return contentView;
	}

	private void initViews(View contentView) {
		waveView = (CircleWaveView) contentView
				.findViewById(R.id.mark_circle_view);
		addButton = (ImageView) contentView
				.findViewById(R.id.map_resume_goout_bt);
		addButton.setOnClickListener(this);
		emptyLayout = (RelativeLayout) contentView
				.findViewById(R.id.map_resume_goout_layout);

		tipView = (ViewTip) contentView.findViewById(R.id.empty_tip);
		recyclerView = (UltimateRecyclerView) contentView
				.findViewById(R.id.listview);

		adapter = new GroupListAdapter(this);
		recyclerView.setHasFixedSize(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(null);

		// 点击事件
		adapter.setOnItemClickListener(new GroupItemClickListener(this));

		// 刷新
		recyclerView.setDefaultOnRefreshListener(new GroupRefreshListener(this));
	}

	@Override
	protected void handleBack(View view) {
		super.handleBack(view);

		// Calling onBackPressed after the base handling logs the share-cancel event for the
		// toolbar back as well as for the hardware key.
		onBackPressed();
	}

	@Override
	protected int getMenuResId() {
		return menuResId;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Reuses the register item from login_menu, removing its icon and showing the search-group
		// label instead. The null check covers share mode, where no menu is set.
		MenuItem itemDiscover = menu.findItem(R.id.menu_item_register);
		if (itemDiscover != null) {
			itemDiscover.setIcon(null);
			itemDiscover.setTitle(R.string.search_group_hint);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_register:
			AppUtils.startActivity(this, DiscoverGroupActivity.class);
			MobclickAgent.onEvent(this, "my_grp_discover_grp");
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		if (isShare) {
			MobclickAgent.onEvent(this, "inner_share_grp_cancel");
		}
	}

	/**
	 * The reply arrives in onRequestResult as EventGrouplist. The request is also repeated when a
	 * result with request code 14 returns.
	 */
	final void registerListener() {
		GroupApi.getInstance(this).getMyGroups((RequestCallback) this);
	}

	final void joinGroup(String id) {
		showProgress();
		GroupApi.getInstance(this).checkIfJoined(this, id);
	}

	@Override
	protected void onRequestResult(EventCode event, JSONObject encryptData) {
		// Runs for every event, including the group list, which is loaded without showing progress
		// first.
		hideProgress();
		switch (event) {
		case EventGrouplist:
			try {
				JSONArray jArray = encryptData.getJSONArray("data");
				// The adapter is cleared before parsing, so old rows are gone even if a later step
				// throws.
				adapter.clear();
				if (jArray.length() > 0) {

					// Only the "groups" array of the first data element is read.
					JSONObject job = (JSONObject) jArray.get(0);
					JSONArray groupjArray = job.getJSONArray("groups");
					Gson gson = new GsonBuilder().setFieldNamingPolicy(
							FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
							.create();
					List<GroupListDetil> groups = gson.fromJson(
							groupjArray.toString(),
							new GroupsTypeToken(this).getType());
					// Every group is written to the database before the share filter runs, so
					// groups hidden in share mode are still stored locally.
					for (int i = 0; i < groups.size(); i++) {
						GroupEntity group = AppPaths.db
								.findFirst(Selector.from(GroupEntity.class)
										.where("imGroupId", "=",
												groups.get(i).getImGroupId()));
						// When no stored entity has this imGroupId, a new one is created with it,
						// and saveOrUpdate then inserts it.
						if (group == null) {
							group = new GroupEntity();
							group.setImGroupId(groups.get(i).getImGroupId());
						}
						group.setGroupOwner(groups.get(i).getGroup_owner());
						group.setGroupId(String.valueOf(groups.get(i).getId()));
						group.setGroupName(groups.get(i).getName());
						group.setGroupPic(groups.get(i).getPic());
						AppPaths.db.saveOrUpdate(group);
					}

					if (isShare) {
						// Removing through the iterator lets the list shrink while it is being
						// walked.
						Iterator<GroupListDetil> iterator = groups.iterator();
						while (iterator.hasNext()) {
							// String.valueOf makes the comparison with "1" a string comparison on
							// the status value.
							if (String.valueOf(iterator.next().getStatus()).equals("1")) {
								iterator.remove();
							}
						}
					}
					// An empty list, whether from the server or after filtering, gets the same
					// mode-dependent empty state as a reply with no data element.
					if (!groups.isEmpty()) {
						emptyLayout.setVisibility(View.GONE);
						adapter.setData(groups);
					} else {
						if (isShare) {
							emptyLayout.setVisibility(View.GONE);
							tipView.show();
						} else {
							emptyLayout.setVisibility(View.VISIBLE);
							waveView.setVisibility(View.VISIBLE);
						}
					}
				} else {
					if (isShare) {
						emptyLayout.setVisibility(View.GONE);
						tipView.show();
					} else {
						emptyLayout.setVisibility(View.VISIBLE);
						waveView.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case EventCheckIfAddGroup:
			try {
				if (encryptData.has("data")
						&& !encryptData.isNull("data")) {
					// The "data" value is read as a string and parsed again into its own
					// JSONObject.
					JSONObject object = new JSONObject(
							encryptData.getString("data"));
					// A member_flag of "3" leads to UploadOfferActivity; any other value opens
					// GroupDetailActivity.
					if (object.getString("member_flag").equals("3")) {
						Bundle bundle = new Bundle();
						bundle.putString("schoolid", schoolId);
						bundle.putString("groupid", groupId);
						bundle.putString("groupname", groupName);
						AppUtils.startActivityWithBundle(this, UploadOfferActivity.class,
								bundle);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("name", groupName);
						bundle.putString("group_id", groupId);
						AppUtils.startActivityWithBundle(this, GroupDetailActivity.class, bundle);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * These are read when the membership reply builds the next screen's bundle, so they must hold
	 * the chosen group before that reply arrives.
	 */
	String schoolId, groupId, groupName;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 14:
				registerListener();
				break;
			case 271:
				finish();
				break;
			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_resume_goout_bt:
			AppUtils.startActivity(this, DiscoverGroupActivity.class);
			MobclickAgent.onEvent(this, "grp_click_plus_btn");
			break;
		default:
			break;
		}
	}
}
