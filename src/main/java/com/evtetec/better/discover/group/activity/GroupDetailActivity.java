/*
 * Shows one group's details and lets the user join, leave, disband, share or report it, or change
 * its avatar. createContentView reads the group id and name from the intent and asks GroupApi for
 * the details. Every server reply comes back through handleEvent, keyed by EventCode. The detail
 * reply fills the views and sets memberStatus, role, groupInfo, imGroupId and memberCount, and the
 * click and menu handlers read these fields later. Changing the avatar runs as a chain: pick
 * (request 260), crop (261), upload (EventCodeUploadImage), then modify the picture
 * (EventModifyGroupPic). Join attempts are counted per day in the local database.
 */
package com.evtetec.better.discover.group.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.MainActivity;
import com.evtetec.better.R;
import com.evtetec.better.api.ApiConfig;
import com.evtetec.better.api.EventCode;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.account.AccountManager;
import com.evtetec.better.common.event.ConversationEvent;
import com.evtetec.better.common.event.ConversationEventType;
import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.ImageUploader;
import com.evtetec.better.common.utils.ReportDialog;
import com.evtetec.better.common.utils.ShareHelper;
import com.evtetec.better.discover.group.adapter.GroupMemberAdapter;
import com.evtetec.better.discover.group.api.GroupApi;
import com.evtetec.better.discover.group.model.GroupInfo;
import com.evtetec.better.discover.group.model.UserCount;
import com.evtetec.better.discover.group.widget.MyGridView;
import com.evtetec.better.msg.model.GroupEntity;
import com.evtetec.better.photoview.activity.PickOrTakeImageActivity;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class GroupDetailActivity extends BaseActivity2 implements
		View.OnClickListener {
	String groupId;
	private String uploadedPics;
	/**
	 * Holds the m_status value from the detail reply as a string. "2" means the user is in the
	 * group, and it is "" when the reply lacks it. It stays null until the first detail reply
	 * arrives.
	 */
	String memberStatus;
	/**
	 * 1 is the owner and 2 an ordinary member, as the inline comments below mark them. It stays 0
	 * until a reply carries a role, and it keeps its old value when a later reply omits role.
	 */
	int role;
	CheckBox msgNotifyBox;
	String groupName;
	private View rootView;
	private Button actionButton;
	private TextView descView, createTimeView, groupIdView;
	private TextView nameView;
	private SimpleDraweeView avatarView;
	TIMGroupReceiveMessageOpt receiveOpt;
	GroupMemberAdapter memberAdapter;
	private MyGridView memberGrid;
	String imGroupId;
	/**
	 * Set by cropImage and read when the crop result (request 261) comes back, so the preview and
	 * the upload use the same file.
	 */
	private Uri cropOutputUri;
	GroupInfo groupInfo;
	private RelativeLayout signInRow, avatarRow, reportRow;
	private LinearLayout adminActions;
	String memberNum;
	/**
	 * Size of member_list in the last detail reply. The exit button checks it to choose between
	 * offering an ownership transfer (more than 1) and disbanding.
	 */
	private int memberCount;
	private String shortDesc;
	private int groupType;
	private int groupOwner;

	@Override
	protected View createContentView() {
		Bundle extras = getIntent().getExtras();
		groupId = extras.getString("group_id");
		groupName = extras.getString("name");
		// Defaults to "" so that nameView has text to show before the detail reply replaces it.
		groupName = groupName == null ? "" : groupName;
		setToolbarTitle(R.string.group_detail);

		initToolbar();
		showBackButton();

		rootView = inflateView(R.layout.group_detail, null);
		initViews(rootView);
		loadGroupDetail();

		// When opened from a push, swipe-back is turned off so that leaving goes through exitPage,
		// which returns to the main screen.
		if (getIntent().getBooleanExtra("extra_from_push", false)) {
			setSwipeBackEnable(false);
		}
		return rootView;
	}

	@Override
	public void onBackPressed() {
		exitPage();
	}

	@Override
	protected void onBackClick(View v) {
		exitPage();
	}

	private void exitPage() {
		// 从推送进入时回到主界面
		if (getIntent().getBooleanExtra("extra_from_push", false)) {
			Bundle bundle = new Bundle();
			bundle.putInt("extra_tab", 0);
			// Opens tab 0 of MainActivity. CLEAR_TOP with SINGLE_TOP reuses an existing
			// MainActivity instead of stacking a new one above it.
			AppUtils.startActivityWithFlags(this, MainActivity.class, bundle,
					Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			finish();
		} else {
			finish();
		}
	}

	@Override
	protected void onJoinStateChanged(String groupId) {
		// Each view is null-checked before its visibility changes. The toolbar's group menu items
		// are then hidden as a whole.
		View notifyRow = rootView.findViewById(R.id.group_info_msg_notify_row);
		if (notifyRow != null) {
			notifyRow.setVisibility(View.GONE);
		}
		View signInView = rootView.findViewById(R.id.group_signin);
		if (signInView != null) {
			signInView.setVisibility(View.VISIBLE);
		}
		toolbar.getMenu().setGroupVisible(R.id.group_menu_items, false);
	}

	public void loadGroupDetail() {
		// The reply arrives in handleEvent as EventGetGroupDetail and overwrites the shown fields
		// and the role and status state.
		GroupApi.getInstance(this).getGroupDetail(this, groupId);
	}

	public void applyToJoin(String reason) {
		// The loading indicator is cleared by the hideLoading call at the top of handleEvent.
		showLoading();
		GroupApi.getInstance(this).applyToJoin(this, reason,
				AccountManager.getInstance(this).getUserId());
	}

	public void modifyGroupField(String modiferType, String modiferContent) {
		// A successful change returns as EventModifyGroupPic, which copies uploadedPics into
		// groupInfo.
		GroupApi.getInstance(this).modifyGroupPic(modiferType, modiferContent,
				this);
	}

	public void joinGroupDirectly(String groupId) {
		// Success returns as EventAddGroupMember, which updates the daily join counter and reloads
		// the details.
		showLoading();
		GroupApi.getInstance(this).joinGroup(this, groupId);
	}

	private void initViews(View rootView) {
		adminActions = (LinearLayout) rootView.findViewById(R.id.group_del_row);
		// members
		rootView.findViewById(R.id.ll_group_members).setOnClickListener(this);
		// One button serves both joining and leaving; its label is set when the detail reply
		// arrives.
		actionButton = (Button) rootView.findViewById(R.id.group_del);
		actionButton.setOnClickListener(this);

		nameView = (TextView) rootView.findViewById(R.id.group_info_group_name);
		nameView.setText(groupName);
		avatarView = (SimpleDraweeView) rootView
				.findViewById(R.id.group_info_group_avatar);
		avatarRow = (RelativeLayout) rootView
				.findViewById(R.id.group_info_alter_group_avatar);
		signInRow = (RelativeLayout) rootView
				.findViewById(R.id.group_info_sign);
		signInRow.setOnClickListener(this);
		memberAdapter = new GroupMemberAdapter(this);
		memberGrid = (MyGridView) rootView.findViewById(R.id.gv_group_members);
		// A transparent selector removes the highlight drawn on a pressed grid cell.
		memberGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		memberGrid.setOnTouchListener(new GridTouchListener(this));
		memberGrid.setOnItemClickListener(new GridItemClickListener(this));
		reportRow = (RelativeLayout) rootView
				.findViewById(R.id.group_info_report_group);
		reportRow.setOnClickListener(this);
		descView = (TextView) rootView.findViewById(R.id.group_info_group_desc);
		createTimeView = (TextView) rootView
				.findViewById(R.id.group_info_alter_group_create_time);
		groupIdView = (TextView) rootView
				.findViewById(R.id.group_info_alter_group_id);

		msgNotifyBox = (CheckBox) rootView
				.findViewById(R.id.group_info_block_msg);
		msgNotifyBox.setOnClickListener(new CheckBoxClickListener(this));
	}

	@Override
	protected void showErrorDialog(String errorMsg) {
		new AlertDialog.Builder(this).setTitle(R.string.notify_title)
				.setMessage(errorMsg)
				.setNegativeButton(R.string.cancel, new DialogCancelListener(this))
				.setPositiveButton(R.string.confirm,
						new DialogConfirmListener(this)).create().show();
	}

	@Override
	protected void handleEvent(EventCode event, JSONObject response) {
		// hideLoading runs before the switch, so every handled or unhandled reply ends the
		// spinner.
		hideLoading();

		switch (event) {
		case EventModifyGroupPic:
			showToast(R.string.change_pic_succ);

			// uploadedPics was stored by the EventCodeUploadImage branch. Only an existing local
			// GroupEntity row is updated here; when none matches imGroupId, no row is created.
			groupInfo.setPic(uploadedPics);
			try {
				GroupEntity group = AppPaths.db.findFirst(Selector.from(
						GroupEntity.class).where("imGroupId", "=", imGroupId));
				if (group != null) {
					group.setGroupPic(groupInfo.getPic());
					AppPaths.db.saveOrUpdate(group);
				}
			} catch (DbException e1) {
				e1.printStackTrace();
			}
			break;

		case EventGetGroupDetail:

			Gson gson1 = new GsonBuilder().setFieldNamingPolicy(
					FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
			try {
				// When data is missing or null the whole branch is skipped, and views and state
				// keep their previous values.
				if (response.has("data") && !response.isNull("data")) {
					JSONObject data = response.getJSONObject("data");

					groupOwner = data.getInt("group_owner");
					
					// m_status 为 2 时在群内
					if (data.has("role") && !data.isNull("role")) {
						role = data.getInt("role");
					}

					if (role == 1) {
						// For the owner this reveals the dissolve menu item right away, without
						// waiting for the menu to be prepared again.
						onPrepareOptionsMenu(toolbar.getMenu());
					}

					if (data.has("m_status") && !data.isNull("m_status")) {
						memberStatus = String
								.valueOf(data.getInt("m_status"));
					} else {
						memberStatus = "";
					}

					// With status "2", role 1 makes the avatar row visible and clickable, hides
					// report and labels the button exit. Role 2 shows report, hides the avatar row
					// and also labels it exit. Any other role leaves these views as they were. Any
					// status other than "2" hides the actions and labels the button join.
					if (memberStatus.equals("2")) {
						if (role == 1) {
							// 群主
							avatarRow.setOnClickListener(this);
							reportRow.setVisibility(View.GONE);
							adminActions
									.setVisibility(View.VISIBLE);
							avatarRow
									.setVisibility(View.VISIBLE);
							actionButton
									.setText(R.string.exit_group);
						} else if (role == 2) {
							// 普通成员
							reportRow
									.setVisibility(View.VISIBLE);
							avatarRow.setVisibility(View.GONE);
							adminActions
									.setVisibility(View.VISIBLE);
							actionButton
									.setText(R.string.exit_group);
						}
					} else {
						// 还没加入群聊
						adminActions.setVisibility(View.GONE);
						avatarRow.setVisibility(View.GONE);
						actionButton.setText(R.string.join_group);
					}

					// Lower-case-with-underscores naming maps snake_case JSON keys onto the
					// model's camelCase fields.
					groupInfo = gson1.fromJson(
							data.getJSONObject("group_info").toString(),
							new GroupInfoTypeToken(this).getType());

					if (!AppUtils.isEmpty(groupInfo.getGdesc())) {
						descView.setText(groupInfo.getGdesc());
					}

					memberNum = String.valueOf(groupInfo.getpNum());
					// Keeps the text before the last space, so a "date time" value is shown as its
					// date only.
					createTimeView.setText(groupInfo.getCareteTime().substring(
							0, groupInfo.getCareteTime().lastIndexOf(" ")));
					groupIdView.setText(String.valueOf(groupInfo.getId()));
					groupName = groupInfo.getName();
					nameView.setText(groupName);
					imGroupId = groupInfo.getImGroupId();

					// The local GroupEntity cache is only written when the group has a picture. It
					// is looked up by imGroupId, created when missing, and given the id that was
					// just shown in groupIdView.
					if (AppUtils.isEmpty(groupInfo.getPic())) {
						avatarView.setImageURI(null);
					} else {
						avatarView.setImageURI(AppUtils.getImageUri(this,
								groupInfo.getPic()));
						GroupEntity group = AppPaths.db.findFirst(Selector.from(
								GroupEntity.class).where("imGroupId", "=",
								imGroupId));
						if (group == null) {
							group = new GroupEntity();
							group.setImGroupId(imGroupId);
						}
						group.setGroupOwner(groupOwner);
						group.setGroupId(this.groupIdView.getText().toString());
						group.setGroupName(groupName);
						group.setGroupPic(groupInfo.getPic());
						AppPaths.db.saveOrUpdate(group);
					}

					groupType = groupInfo.getType();
					List members = gson1.fromJson(
							data.getJSONArray("member_list").toString(),
							new MemberListTypeToken(this).getType());

					memberCount = members.size();
					// An empty member list leaves the adapter and grid untouched, so members shown
					// earlier stay on screen.
					if (memberCount > 0) {
						memberAdapter.clear();
						memberAdapter.addAll(members);
						memberGrid.setAdapter(memberAdapter);
					}

					// Asks the IM SDK for the current user's info in this IM group;
					// SelfInfoCallback receives the result.
					TIMGroupManager.getInstance().getSelfInfo(imGroupId,
							new SelfInfoCallback(this));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;

		case EventDelGroupMember:
			// 发送会话事件
			ConversationEvent event6 = new ConversationEvent(
					ConversationEventType.DELETE, imGroupId);
			EventBus.a().c(event6);
			// 清空本地消息
			if (!AppUtils.isEmpty(imGroupId)) {
				TIMManager.getInstance().deleteConversationAndLocalMsgs(
						TIMConversationType.Group, imGroupId);
			}
			setResult(RESULT_OK);
			finish();
			break;

		case EventCodeUploadImage:
			try {
				// The returned pics string is kept in uploadedPics and sent on through
				// modifyGroupField. If parsing fails, the avatar is reset to groupInfo's picture,
				// since the cropped file had already been shown as a preview.
				JSONObject data = response.getJSONObject("data");
				uploadedPics = data.getString("pics");
				modifyGroupField(groupId, uploadedPics);
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(R.string.change_pic_fail);
				if (AppUtils.isEmpty(groupInfo.getPic())) {
					avatarView.setImageURI(null);
				} else {
					avatarView.setImageURI(AppUtils.getImageUri(this,
							groupInfo.getPic()));
				}
			}
			break;

		case EventAddGroupMember:
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String formateTime = sdf.format(date);
			// 读数据库
			try {
				// The counter row is keyed by the numeric sum of user id and group id; user 7 in
				// group 12 gives key 19. A missing row starts at count 1, and an existing one adds
				// 1; either way today's yyyy-MM-dd date is stored.
				UserCount uCount = AppPaths.db.findFirst(Selector
						.from(UserCount.class)
						.where("userid",
								"=",
								Integer.parseInt(AccountManager.getInstance(this).getUserId())
										+ Integer.parseInt(groupId)));
				if (uCount == null) {
					UserCount myUserId = new UserCount();
					myUserId.setUserid(Integer.parseInt(AccountManager
							.getInstance(this).getUserId()) + Integer.parseInt(groupId));
					myUserId.setCount(1);
					myUserId.setTime(formateTime);
					AppPaths.db.save(myUserId);
				} else {
					uCount.setCount(uCount.getCount() + 1);
					uCount.setTime(formateTime);
					AppPaths.db.update(uCount, "count");
					AppPaths.db.update(uCount, "time");
				}
			} catch (DbException e2) {
				e2.printStackTrace();
			}

			// The reload refreshes m_status and role so that the button and rows reflect the new
			// membership.
			loadGroupDetail();

			// Type 2 groups only show a tip with an exit button. Other types post a conversation
			// UPDATE for groupId and offer to apply now or later.
			if (groupType == 2) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.tip)
						.setMessage(R.string.group_detail_to_open)
						.setNegativeButton(R.string.exit,
								new ExitGroupListener(this)).create().show();
			} else {
				ConversationEvent event3 = new ConversationEvent(
						ConversationEventType.UPDATE, groupId);
				EventBus.a().c(event3);

				new AlertDialog.Builder(this)
						.setTitle(R.string.apply_to_join)
						.setMessage(getString(R.string.apply_to_join_detil)
								+ groupName)
						.setNegativeButton(R.string.apply_for_later,
								new UpdateCancelListener(this))
						.setPositiveButton(R.string.apply_now,
								new UpdateConfirmListener(this)).create().show();
			}
			break;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The dissolve item is only ever made visible here and is never hidden again.
		if (role == 1) {
			MenuItem dissovledItem = menu.findItem(R.id.dissolve_group);
			dissovledItem.setVisible(true);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected int getLayoutResId() {
		// Returns a menu resource id, not a layout id.
		return R.menu.group_detail;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.share_group:
			shortDesc = descView.getText().toString();
			// The shared description is cut to 60 characters; a 75-character description sends its
			// first 60.
			if (shortDesc.length() > 60) {
				shortDesc = shortDesc.substring(0, 60);
			}
			ShareHelper.share(this, groupInfo.getPic(), groupName,
					String.format(ApiConfig.GROUP_SHARE_URL, groupId), true,
					shortDesc, groupId, 3);
			break;
		case R.id.group_members:
			final Bundle bundle = new Bundle();
			bundle.putString("group_id", groupId);
			bundle.putString("group_status", memberStatus);
			bundle.putBoolean("is_group_main", role == 1 ? true : false);
			// transfer true makes the member list open with the transfer-group title. Request code
			// 12 reloads the details when the result is OK.
			bundle.putBoolean("transfer", true);
			bundle.putString("group_members_num", memberNum);
			AppUtils.startActivityForResult(this, GroupMemberListActivity.class, bundle,
					12);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_group_members:
			Bundle bundle1 = new Bundle();
			bundle1.putString("group_id", groupId);
			bundle1.putString("group_status", memberStatus);
			bundle1.putBoolean("is_group_main", role == 1 ? true : false);
			// Opens the same list as the menu item, but with the plain member-list title.
			bundle1.putBoolean("transfer", false);
			bundle1.putString("group_members_num", memberNum);
			AppUtils.startActivityForResult(this, GroupMemberListActivity.class, bundle1,
					12);
			MobclickAgent.onEvent(this, "grp_info_more_mem");
			break;

		case R.id.group_info_sign:
			Bundle bundle2 = new Bundle();
			bundle2.putString("group_id", groupId);
			AppUtils.startActivity(this, GroupSignInActivity.class, bundle2);
			MobclickAgent.onEvent(this, "grp_info_sign");
			break;

		case R.id.group_info_alter_group_avatar:
			pickImage();
			break;

		case R.id.group_del:
			// 群主或者普通成员
			if (memberStatus.equals("2")) {
				if (role == 1) {
					// 群主
					if (memberCount > 1) {
						// 转让该群所有权
						new AlertDialog.Builder(this)
								.setTitle(R.string.transfer_group)
								.setMessage(R.string.transfer_group_detil)
								.setPositiveButton(
										R.string.goto_transfer_group,
										new TransferOwnerListener(this))
								.setNegativeButton(R.string.later_transfer,
										new TransferCancelListener(this))
								.create().show();
					} else {
						new AlertDialog.Builder(this)
								.setTitle(R.string.disband_group)
								.setMessage(R.string.disband_group_tip)
								.setNegativeButton(R.string.disband_cancel,
										new DisbandCancelListener(this))
								.setPositiveButton(R.string.disband_confirm,
										new DisbandConfirmListener(this))
								.create().show();
					}
				} else {
					// 普通成员退出
					MobclickAgent.onEvent(this, "grp_info_exit");
					new AlertDialog.Builder(this)
							.setTitle(R.string.disband_group)
							.setMessage(R.string.exit_group_tip)
							.setNegativeButton(R.string.cancel,
									new LeaveCancelListener(this))
							.setPositiveButton(R.string.exit,
									new LeaveConfirmListener(this)).create()
							.show();
				}
			} else {
				// 加入该群
				MobclickAgent.onEvent(this, "grp_info_join");

				// Today's date is formatted and parsed back, so both dates fall at midnight and ut
				// counts whole days since the last stored join.
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String dateStrT = sdf.format(date);

				try {
					UserCount uCount = AppPaths.db.findFirst(Selector.from(
							UserCount.class).where(
							"userid",
							"=",
							Integer.parseInt(AccountManager.getInstance(this).getUserId())
									+ Integer.parseInt(groupId)));
					// 读数据库
					if (uCount != null) {
						try {
							Date dateT = sdf.parse(dateStrT);
							Date dateS = sdf.parse(uCount.getTime());

							long diff = dateT.getTime() - dateS.getTime();

							long ut = diff / (1000 * 60 * 60 * 24);

							// Only a count of exactly 3 on the same day (ut 0) blocks the join. A
							// row from yesterday has ut 1, so its count is reset to 0 and the join
							// goes ahead. A count of 2 today joins without a reset.
							if (uCount.getCount() == 3 && ut < 1) {
								// tip
								new AlertDialog.Builder(this)
										.setTitle(R.string.notify_title)
										.setMessage(
												R.string.today_request_limiting)
										.setNegativeButton(R.string.exit,
												new SignInDialogListener(this))
										.create().show();
							} else {
								if (ut >= 1) {
									uCount.setCount(0);
									AppPaths.db.update(uCount, "count");
								}
								joinGroupDirectly(groupId);
							}

						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						joinGroupDirectly(groupId);
					}

				} catch (DbException e2) {
					e2.printStackTrace();
				}
			}
			break;

		case R.id.group_info_report_group:
			new ReportDialog(this).show(1, groupId);
			MobclickAgent.onEvent(this, "grp_report");
			break;
		}
	}

	private void cropImage(Uri output) {
		// 裁剪
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(output, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 140);
		intent.putExtra("outputY", 140);
		intent.putExtra("return-data", true);

		File dir = new File(AppPaths.imageDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File cropFile = new File(dir, String.format("IMG_%d.jpg",
				System.currentTimeMillis()));
		cropOutputUri = Uri.fromFile(cropFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
		startActivityForResult(intent, 261);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK, such as a cancelled picker or crop, are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 12:
				loadGroupDetail();
				break;
			case 14:
				loadGroupDetail();
				break;
			case 260:
				// 选取图片后裁剪
				if (!AppUtils.isEmpty(AppPaths.pickedImagePath)) {
					cropImage(Uri.fromFile(new File(AppPaths.pickedImagePath)));
					AppPaths.pickedImagePath = "";
				}
				break;
			case 261:
				// The cropped file is shown as a preview before the upload; the reply continues in
				// the EventCodeUploadImage branch.
				avatarView.setImageURI(cropOutputUri);
				showLoading();
				ImageUploader.upload(this, cropOutputUri.getPath(), this);
				break;
			}
		}
	}

	private void pickImage() {
		final Bundle bundle = new Bundle();
		// The mode 1 extra is passed to the picker unchanged; its result returns with request code
		// 260.
		bundle.putInt("mode", 1);
		AppUtils.startActivityForResult(this, PickOrTakeImageActivity.class, bundle,
				260);
	}
}
