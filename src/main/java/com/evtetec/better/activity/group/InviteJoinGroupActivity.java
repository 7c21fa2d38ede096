/*
 * Shows a group that is still being formed; a visitor can join it and a member can share an
 * invitation, and once the group is formed the screen moves to group detail. initView fills the
 * name and description from the intent extras, then loadGroupDetail fetches the server copy.
 * handleResponse uses the server's role to pick the button text and its status to either list the
 * members or redirect. A join reply reloads the detail until the member count reaches five, when a
 * dialog offers to start the chat. Back and the title bar's left button both leave through
 * exitPage.
 */
package com.evtetec.better.activity.group;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.group.adapter.SimpleItemAdapter;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.event.ChangeEvent;
import com.evtetec.better.event.ChangeType;
import com.evtetec.better.model.AppConfig;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteJoinGroupActivity extends BaseActivity2 implements
		View.OnClickListener {

	private GridView memberGrid;
	private ArrayList<HashMap<String, Object>> members;
	private SimpleItemAdapter memberAdapter;
	private View rootView;
	TextView nameView;
	private TextView descView, remainingCountView;
	private Button actionButton;
	String groupId, groupName, shareText;

	/**
	 * An empty role selects the join action in onClick and the join label in handleResponse; an
	 * empty pic makes sharing use the bundled default logo.
	 */
	private String role = "", pic = "";
	private String desc;
	/**
	 * Set by saveLogoToFile and passed to the share sheet as a local image path.
	 */
	private String logoPath;

	private void initView(View page) {

		actionButton = (Button) page.findViewById(R.id.iv_groupFinish);
		actionButton.setOnClickListener(this);
		memberGrid = (GridView) page.findViewById(R.id.common_gv_members);
		memberGrid.setSelector(new ColorDrawable(0));
		memberGrid.setOnTouchListener(new InviteTouchListener(this));
		new Bundle();
		Bundle extras = getIntent().getExtras();
		groupId = extras.getString("group_id");
		groupName = extras.getString("name");
		// Missing name and description extras become empty strings so setText and later string use
		// never receive null; pic keeps "" unless the extra is non-empty.
		groupName = groupName == null ? "" : groupName;
		if (!AppUtils.isEmpty(extras.getString("pic"))) {
			pic = extras.getString("pic");
		}
		desc = extras.getString("des");
		desc = desc == null ? "" : desc;

		remainingCountView = (TextView) page
				.findViewById(R.id.a_create_tv_remaining);
		nameView = (TextView) page.findViewById(R.id.a_group_tv_title);
		nameView.setText(groupName);

		descView = (TextView) page.findViewById(R.id.a_group_et_desc);
		descView.setText(desc);

	}

	private void shareGroup(String imgUrl) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_app_notification, getString(R.string.app_name));
		oks.setTitle("better群组： " + groupName + " 正在创建，真爱快来推一把");
		oks.setText(groupName);
		// With no image URL, the bundled default logo is first written to storage, because
		// setImagePath takes a file path.
		if (imgUrl.equals("")) {
			saveLogoToFile(R.drawable.default_group_logo);
			oks.setImagePath(logoPath);
		} else {
			oks.setImageUrl(imgUrl);
		}
		oks.setShareContentCustomizeCallback(new InviteShareCustomizer(this));
		oks.setOnShareButtonClickListener(new InviteShareClickListener(this));
		oks.setCallback(new InviteShareListener(this));
		// createGroupUrl is a format string whose placeholder receives the group id.
		oks.setUrl(String.format(ApiUrls.createGroupUrl, groupId));
		Bitmap enableLogo = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_unmover);
		oks.setCustomerLogo(enableLogo, enableLogo,
				getResources().getString(R.string.share_group_link),
				new CopyInviteClickListener(this));
		shareText = descView.getText().toString();
		// Keeps only the first 60 characters; a 75-character description keeps characters 0 to 59.
		if (shareText.length() > 60) {
			shareText = shareText.substring(0, 60);
		}
		// The two in-app share targets appear only when the app configuration enables inner
		// sharing; the copy-link entry is always added.
		if (AppConfig.getIntance(this).isInnerShareEnable()) {
			Bitmap friend = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_index_friends_selected);
			oks.setCustomerLogo(friend, friend,
					getString(R.string.joingroup_sharefriend),
					new ShareToFriendClickListener(this));

			Bitmap group = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_index_group_selected);
			oks.setCustomerLogo(group, group,
					getString(R.string.joingroup_sharegroup),
					new ShareToGroupClickListener(this));
		}

		// 启动分享GUI
		oks.show(this);
	}

	private void exitPage() {
		boolean isFromPush = getIntent().getBooleanExtra("extra_from_push",
				false);
		// When the screen was opened from a push notification, MainActivity is started on tab 0
		// with CLEAR_TOP and SINGLE_TOP, which reuses an existing instance and clears activities
		// above it; this screen finishes in both cases.
		if (isFromPush) {
			Bundle bundle = new Bundle();
			bundle.putInt("extra_tab", 0);
			AppUtils.startActivityWithBundleFlags(this, MainActivity.class,
					bundle,
					Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		finish();
	}

	@Override
	protected View createContentView() {
		setTitleText(R.string.create_group_success);
		rootView = inflateView(R.layout.activity_group_create_finish, null);
		initView(rootView);
		// The screen shows the values from the extras first, and the detail response replaces them
		// with server values.
		loadGroupDetail();
		return rootView;
	}

	@Override
	protected void onLeftClick(View v) {
		exitPage();
	}

	@Override
	protected void handleResponse(EventCode eventCode, JSONObject obj) {
		JSONArray data;
		JSONObject sdata;
		dismissLoading();
		if (eventCode == EventCode.EventAddGroupMember) {
			try {
				int memberCount = obj.getJSONObject("data").getInt("count");
				// the group is complete once it has five members
				if (memberCount == 5) {
					String completedTips = String.format(
							getResources().getString(
									R.string.create_complete_members_tips),
							groupName);
					new AlertDialog.Builder(this)
							.setTitle("创建成功")
							.setMessage(completedTips)
							.setPositiveButton(
									"立即开聊",
									new StartGroupChatClickListener(this)).create()
							.show();
				} else {
					// Below five members the detail is reloaded, so the grid and remaining count
					// include the new member.
					loadGroupDetail();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (eventCode == EventCode.EventGetGroupDetail) {
			// members is recreated for every detail response, but the grid gets a new adapter only
			// when status is "1".
			members = new ArrayList<HashMap<String, Object>>();
			if (obj.has("data") && !obj.isNull("data")) {
				try {
					sdata = obj.getJSONObject("data");
					JSONObject info = sdata.getJSONObject("group_info");
					// role is overwritten only when present and non-null, so a value from an
					// earlier response is kept.
					if (sdata.has("role") && !sdata.isNull("role")) {
						role = sdata.getString("role");
					}
					if (role.equals("")) {
						actionButton
								.setText(R.string.d_join_group_btn);
					} else {
						actionButton
								.setText(R.string.edit_group_done);
						// A non-empty role posts an UPDATE change event for this group on the
						// default EventBus on every detail response.
						de.greenrobot.event.EventBus.getDefault().post(new ChangeEvent(ChangeType.UPDATE,groupId));
					}
					if (info.has("pic") && !info.isNull("pic")) {
						pic = info.getString("pic");
					}

					groupName = info.getString("name");
					desc = info.getString("gdesc");

					nameView.setText(groupName);
					descView.setText(desc);
					String status = info.getString("status");
					// Status "2" hands over to GroupDetailActivity, passing the push flag along,
					// and closes this screen; statuses other than "1" and "2" leave the grid
					// unchanged.
					if (status.equals("2")) {
						Bundle extras = new Bundle();
						extras.putString("name", groupName);
						extras.putString("group_id", groupId);
						extras.putBoolean("extra_from_push", getIntent()
								.getBooleanExtra("extra_from_push", false));
						AppUtils.startActivityWithBundle(this,
								GroupDetailActivity.class, extras);
						finish();
					} else if (status.equals("1")) {
						data = sdata.getJSONArray("member_list");
						int size = data.length();
						if (size > 0) {
							for (int i = 0; i < size; i++) {
								JSONObject member = data.getJSONObject(i);
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("ItemText", member.getString("nickname"));
								map.put("ItemImage", member.getString("avatar"));
								map.put("role", member.getString("role"));
								members.add(map);
							}
							// Remaining places are five minus the member count; for example, 3
							// members show "2位". With no members the text is not updated.
							remainingCountView.setText(5 - size
									+ "位");
						}
						memberAdapter = new SimpleItemAdapter(this, members);
						memberGrid.setAdapter(memberAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	public void loadGroupDetail() {
		showLoading();
		GroupManager.getInstance(this).fetchGroupDetail(this, groupId);
	}

	@Override
	protected void onConflict(String role) {
		// Both views are looked up on rootView and may be absent from the layout, hence the null
		// checks.
		View titleLayout = rootView.findViewById(R.id.a_basic_rl_title);
		if (titleLayout != null) {
			titleLayout.setVisibility(View.GONE);
		}
		View contentLayout = rootView.findViewById(R.id.common_ll_content);
		if (contentLayout != null) {
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	public void joinGroup(String groupId) {
		showLoading();
		GroupManager.getInstance(this).addGroupMember(this, groupId);
	}

	@Override
	public void onBackPressed() {
		exitPage();
	}

	public void saveLogoToFile(Integer resid) {
		try {
			// The path joins the directory string and the file name with no separator added, so
			// betterDir must end with one.
			logoPath = AppConfig2.betterDir + "IMG_GROUP.png";
			File file = new File(AppConfig2.betterDir);
			if (!file.exists()) {
			}
			// mkdirs creates any missing parent directories and returns false without error when
			// they already exist.
			file.mkdirs();
			InputStream is = getResources().openRawResource(resid);
			FileOutputStream fos = new FileOutputStream(logoPath);
			byte[] buffer = new byte[8192];
			int count = 0;

			// The copy runs in 8 KB chunks until read returns -1 at end of stream; an existing
			// file at logoPath is overwritten.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);

			}
			fos.close();
			is.close();
		} catch (Exception e) {
			// A failure is only printed; logoPath stays set, so the share still receives that
			// path.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_groupFinish:
			// An empty role sends a join request, which answers with EventAddGroupMember;
			// otherwise the invite is shared using the current pic.
			if (role.equals("")) {
				joinGroup(groupId);
			} else {
				shareGroup(pic);
			}

			break;
		}
	}
}
