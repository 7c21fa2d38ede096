/*
 * Shows one chat group's details and runs the member actions on it: joining, quitting, sharing,
 * reporting, managing and changing the group picture. createContentView reads the group id and
 * name from the intent, binds the views, registers the Gotye listener and asks GroupManager for
 * the detail. Each server reply comes back through handleResponse, keyed by EventCode; a detail
 * reply fills the views, caches the group in the database and switches the layout by member status
 * and role. Most dialog and menu choices go to helper listener classes that are handed this
 * activity. The Gotye listener added in createContentView is removed in onDestroy.
 */
package com.evtetec.better.activity.group;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeGroup;
import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.group.adapter.SimpleItemAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.event.ChangeEvent;
import com.evtetec.better.event.ChangeType;
import com.evtetec.better.model.AppConfig;
import com.evtetec.better.model.GroupEntity;
import com.evtetec.better.model.UserCount;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;
import com.evtetec.better.discover.group.widget.MyGridView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailActivity extends BaseActivity2 implements
		OnClickListener {
	private Button actionButton;
	private LinearLayout bottomLayout;
	TextView nameText;
	private TextView descText;
	private SimpleDraweeView groupAvatar;
	private TextView groupIdText;
	private TextView createTimeText;

	/**
	 * Rebuilt on each detail reply; each map holds the keys ItemText (nickname), ItemImage
	 * (avatar), id and role for one grid cell.
	 */
	private ArrayList<HashMap<String, Object>> members;

	private SimpleItemAdapter memberAdapter;
	private MyGridView memberGrid;
	private Button memberListButton;

	private RelativeLayout manageLayout;
	private RelativeLayout reportLayout;
	CheckBox disturbCheckBox;
	private RelativeLayout signLayout;

	String groupId;
	String groupName;
	String schoolId;

	/**
	 * Role and status stay empty until a detail reply sets them, so before that no role or status
	 * branch in onClick matches, and the action button takes the join path.
	 */
	String role = "";
	String memberStatus = "";
	String picUrl = "";

	/**
	 * Parsed in createContentView, so a non-numeric group_id extra throws NumberFormatException
	 * before any request is made.
	 */
	Long groupIdLong;

	GotyeAPI gotyeApi = GotyeAPI.getInstance();
	private GotyeDelegate gotyeDelegate = new GroupMsgConfigDelegate(this);

	String shareText;
	/**
	 * Number of entries in the last member_list; the owner's quit dialog depends on whether it is
	 * above 1.
	 */
	private int memberCount;

	private View rootView;

	/**
	 * Taken from group_info.type; the join reply treats 2 as a group that needs the owner's
	 * approval.
	 */
	private int groupType;
	/**
	 * Where the crop activity writes its result; it is kept across instance state so the crop
	 * result can still be read after the activity is recreated.
	 */
	private Uri photoUri;
	/**
	 * Local file written by saveDefaultAvatar, which showShareDialog uses when it has no picture
	 * URL.
	 */
	private String imagePath;

	/**
	 * Asks a crop activity for a square 1:1 image of 140 by 140 pixels. The output file is named
	 * IMG_ plus the current milliseconds under betterDir, and the directory is created first if
	 * missing. The result comes back as request code 260.
	 */
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 140);
		intent.putExtra("outputY", 140);
		intent.putExtra("return-data", true);
		File f = new File(AppConfig2.betterDir);
		if (!f.exists()) {
			f.mkdirs();
		}
		photoUri = Uri.fromFile(new File(f, String.format("IMG_%d.jpg",
				System.currentTimeMillis())));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, 260);
	}

	/**
	 * Binds the layout's views and routes the right title button, member button, action button,
	 * sign-in and report rows to onClick. groupName must already be set, because the name text is
	 * filled here.
	 */
	private void initView(View rootView) {

		getRightButton().setOnClickListener(this);

		bottomLayout = (LinearLayout) rootView
				.findViewById(R.id.detail_bottom_layout);
		memberListButton = (Button) rootView
				.findViewById(R.id.group_member_button);
		actionButton = (Button) rootView.findViewById(R.id.group_action_button);

		nameText = (TextView) rootView.findViewById(R.id.group_name_text);
		nameText.setText(groupName);

		memberListButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);

		groupAvatar = (SimpleDraweeView) rootView
				.findViewById(R.id.group_detail_avatar);

		manageLayout = (RelativeLayout) rootView
				.findViewById(R.id.detail_manage_page);
		signLayout = (RelativeLayout) rootView
				.findViewById(R.id.detail_sign_page);
		signLayout.setOnClickListener(this);

		memberGrid = (MyGridView) rootView.findViewById(R.id.detail_avatars);
		memberGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The grid gets its own touch and item listeners, so tapping an avatar goes to
		// GroupDetailAvatarListener and not to onClick.
		memberGrid.setOnTouchListener(new MoveTouchListener(this));
		memberGrid
				.setOnItemClickListener(new GroupDetailAvatarListener(this));

		reportLayout = (RelativeLayout) rootView
				.findViewById(R.id.detail_report_page);
		reportLayout.setOnClickListener(this);

		descText = (TextView) rootView.findViewById(R.id.group_desc_text);
		createTimeText = (TextView) rootView.findViewById(R.id.create_time_text);
		groupIdText = (TextView) rootView.findViewById(R.id.group_id_text);

		disturbCheckBox = (CheckBox) rootView
				.findViewById(R.id.detail_disturb_button);
		disturbCheckBox.setOnCheckedChangeListener(new GroupDetailMsgConfigListener(this));
		disturbCheckBox.setOnClickListener(new GroupDetailDisturbClickListener(this));
	}

	/**
	 * Both the back key and the left title button end up here.
	 */
	private void exitActivity() {
		// 从推送消息进入时，返回首页
		if (getIntent().getBooleanExtra("extra_from_push", false)) {
			Bundle bundle = new Bundle();
			bundle.putInt("extra_tab", 0);
			// CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and removes whatever sits
			// above it, so the push entry returns to tab 0 without stacking a second main screen.
			AppUtils.startActivityWithBundleFlags(this, MainActivity.class,
					bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			finish();
		} else
			finish();
	}

	ActionSheetDialog actionSheet;

	/**
	 * Builds and shows the share panel. The argument must not be null: an empty string makes the
	 * panel use the local imagePath file, and any other value is taken as an image URL.
	 */
	final void showShareDialog(String imagePath) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setTitle("better群组： " + groupName + " 喊你来报道");
		oks.setText(groupName);
		// 设置图片路径
		if (imagePath.equals(""))
			oks.setImagePath(this.imagePath);
		else
			oks.setImageUrl(imagePath);

		oks.setShareContentCustomizeCallback(new GroupShareContentCallback(this));

		// 设置点击平台按钮之后的回调
		oks.setOnShareButtonClickListener(new GroupShareButtonListener(this));

		// 设置分享回调
		oks.setCallback(new ShareCallback(this));
		oks.setUrl(String.format(ApiUrls.createGroupUrl, groupId));

		// 添加自定义平台
		Bitmap qrcodeBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_qrcode);
		oks.setCustomerLogo(qrcodeBitmap, qrcodeBitmap,
				getResources().getString(R.string.qrcode_share_url),
				new ShareCopyListener(this));

		// Kept in a field, so it is cut after the detail text is set. For example, a 75-character
		// description is shared as its first 60 characters.
		shareText = descText.getText().toString();
		if (shareText.length() > 60)
			shareText = shareText.substring(0, 60);
		
		AppConfig appconfig = AppConfig.getIntance(this);
		// The two in-app invite platforms are added only when the app config enables inner
		// sharing, and each listener gets the same image argument.
		if (appconfig.isInnerShareEnable()){
			Bitmap inviteFriendBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_inner_invitefriend);
			oks.setCustomerLogo(inviteFriendBitmap, inviteFriendBitmap,
					getString(R.string.action_invitefriend), new InviteFriendClickListener(this,imagePath));
	
			Bitmap inviteGroupBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_innerinvitegroup);
			oks.setCustomerLogo(inviteGroupBitmap, inviteGroupBitmap,
					getString(R.string.action_invitegroup), new InviteGroupClickListener(this,imagePath));
		}

		oks.show(this);
	}

	/**
	 * Owner-only menu from group_detail_menu_list; PhotoSourceDialogListener handles each choice.
	 */
	private void showManageMenu() {
		actionSheet = new ActionSheetDialog(this, null, getString(R.string.action_tip),
				null, getResources().getTextArray(R.array.group_detail_menu_list),
				DisplayMode.LIST, new PhotoSourceDialogListener(this));
		actionSheet.show();
	}

	/**
	 * The intent extras are read before initView because the name is shown there. A missing name
	 * becomes an empty string.
	 */
	@Override
	protected View createContentView() {
		// 当前群ID
		Bundle bundle = getIntent().getExtras();
		groupId = bundle.getString("group_id");
		groupName = bundle.getString("name");
		groupName = (groupName == null) ? "" : groupName;

		setTitleText("群信息");
		getRightButton().setBackgroundResource(R.drawable.icon_back);
		getRightButton().setText("更多");
		rootView = inflateView(R.layout.activity_groupdetail, null);

		initView(rootView);

		groupIdLong = Long.parseLong(groupId);
		// The listener is registered before the message-config request so that its result can
		// reach gotyeDelegate.
		gotyeApi.addListener(gotyeDelegate);
		if(AppConfig2.sessionId!=400)
			gotyeApi.getGroupMsgConfig(new GotyeGroup(groupIdLong), true);
		// 加载群组详情信息
		loadGroupDetail();

		return rootView;
	}

	/**
	 * Every branch handles the result of a request that GroupManager started with this activity as
	 * its target. Codes not listed here only hide the spinner.
	 */
	@Override
	protected void handleResponse(EventCode what, JSONObject response) {
		// Every request here is started after showLoading, so the spinner is hidden before any
		// branch runs.
		dismissLoading();
		if (what == EventCode.EventReportGroup) {
			showToast("举报成功");
		} else if (what == EventCode.EventAddGroupMember) {
			// A successful join counts today's applications in UserCount. The row key is the
			// member id plus the group id as integers: member 5 in group 100 uses row 105. The
			// first success saves count 1 with today's date, and later ones add 1 and refresh the
			// date.
			String date;
			Date dd = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			date = sdf.format(dd);
			try {
				UserCount userCount = AppConfig2.dbUtils.findFirst(Selector
						.from(UserCount.class)
						.where("userid",
								"=",
								Integer.parseInt(AppPreferences.getInstance(
										this).getMemberId())
										+ Integer.parseInt(groupId)));
				if (userCount == null) {
					userCount = new UserCount();
					userCount.setUserid(Integer.parseInt(AppPreferences
							.getInstance(this).getMemberId())
							+ Integer.parseInt(groupId));
					userCount.setCount(1);
					userCount.setTime(date);
					AppConfig2.dbUtils.save(userCount);
				} else {
					userCount.setCount(userCount.getCount() + 1);
					userCount.setTime(date);
					AppConfig2.dbUtils.update(userCount, "count");
					AppConfig2.dbUtils.update(userCount, "time");
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			// Reloads the detail so the layout switches from join to member mode. This shows the
			// spinner again until the new reply arrives.
			loadGroupDetail();
			if (groupType == 2)// 非开放群组
				new AlertDialog.Builder(this)
						.setTitle("已申请")
						.setMessage("等待群主审核")
						.setNegativeButton(R.string.action_confirm,
								new GroupDetailCancelDialogListener(this))
						.create().show();
			else {
				// For groups that need no approval, other screens are told through EventBus that
				// this group changed.
				EventBus.getDefault().post(
						new ChangeEvent(ChangeType.UPDATE, groupId));
				new AlertDialog.Builder(this).setTitle("加入成功")
				.setMessage("成功加入" + groupName)
				.setNegativeButton("加更多群", new GroupDetailCancelListener2(this))
				.setPositiveButton("先去打个招呼", new GroupDetailChatDialogListener(this))
				.create().show();
			}
		} else if (what == EventCode.EventDelGroupMember) {
			// After leaving, subscribers get a DELETE event, the local chat session for the group
			// is removed, and RESULT_OK is returned to the caller before this screen closes.
			EventBus.getDefault().post(
					new ChangeEvent(ChangeType.DELETE, groupId));
			// 删除群会话
			GotyeGroup group = new GotyeGroup();
			group.setGroupID(Long.parseLong(groupId));
			GotyeAPI.getInstance().deleteSession(group, true);
			
			setResult(RESULT_OK);
			finish();
		} else if (what == EventCode.EventGetGroupDetail) {
			// Replaced even when the reply has no data, so the list never mixes members from two
			// replies.
			members = new ArrayList<HashMap<String, Object>>();

			if (response.has("data")
					&& !response.isNull("data"))
				try {
					JSONObject obj = response
							.getJSONObject("data");

					JSONObject groupInfo = obj
							.getJSONObject("group_info");

					if (groupInfo.has("gdesc"))
						descText.setText(groupInfo.getString("gdesc"));
					
					// Keeps the text before the last space; for a value like "day time", only
					// "day" is shown. The value must contain a space.
					String createTimeStr = groupInfo.getString("carete_time").substring(0, groupInfo.getString("carete_time").lastIndexOf(" "));

					createTimeText.setText(createTimeStr);
					
					groupIdText.setText(String.valueOf(groupInfo.getInt("id")));
					if (groupInfo.has("school_id"))
						schoolId = groupInfo.getString("school_id");

					groupName = groupInfo.getString("name");
					nameText.setText(groupInfo.getString("name"));

					if (groupInfo.has("pic")) {
						picUrl = groupInfo.getString("pic");
						groupAvatar.setImageURI(Uri.parse(groupInfo
								.getString("pic")));

						// The group's id, name and picture URL are cached in GroupEntity, found by
						// the displayed id text; saveOrUpdate inserts the row when it is missing.
						GroupEntity group = AppConfig2.dbUtils
								.findFirst(Selector
										.from(GroupEntity.class)
										.where("groupId",
												"=",
												groupIdText
														.getText()
														.toString()));
						if (group == null)
							group = new GroupEntity();
						group.setGroupId(groupIdText.getText().toString());
						group.setGroupName(groupName);
						group.setGroupPic(picUrl);
						AppConfig2.dbUtils.saveOrUpdate(group);
					} else {
						// 显示默认头像
						saveDefaultAvatar(R.drawable.icon_avatar);
						groupAvatar.setImageURI(null);
					}

					int type = groupInfo.getInt("type");

					groupType = type;
					// 成员列表
					JSONArray jsonMembers = obj.getJSONArray("member_list");

					if (obj.has("role") && !obj.isNull("role"))
						role = String.valueOf(obj.getInt("role"));

					if (obj.has("m_status") && !obj.isNull("m_status"))
						memberStatus = String.valueOf(obj.getInt("m_status"));

					// Member status "2" shows the member layout with a share button. Role "1" gets
					// the manage row and no report row; role "2" gets the report row. Any other
					// status hides the bottom area and offers join.
					if (memberStatus.equals("2")) {
						if (role.equals("1")) {
							manageLayout.setOnClickListener(this);

							reportLayout.setVisibility(View.GONE);
							bottomLayout.setVisibility(View.VISIBLE);
							manageLayout.setVisibility(View.VISIBLE);
							actionButton.setText(R.string.action_share);
						} else if (role.equals("2")) {
							reportLayout.setVisibility(View.VISIBLE);
							manageLayout.setVisibility(View.GONE);
							bottomLayout.setVisibility(View.VISIBLE);
							actionButton.setText(R.string.action_share);
						}
					} else {
						bottomLayout.setVisibility(View.GONE);
						manageLayout.setVisibility(View.GONE);
						actionButton.setText(R.string.action_join);
					}

					memberCount = jsonMembers.length();

					if (memberCount > 0)
						for (int i = 0; i < memberCount; i++) {
							JSONObject json = jsonMembers
									.getJSONObject(i);
							HashMap<String, Object> item = new HashMap<String, Object>();

							item.put("ItemText", json.getString("nickname"));
							item.put("ItemImage", json.getString("avatar"));
							item.put("id", json.getString("id"));
							item.put("role", json.getString("role"));
							members.add(item);
						}

					memberAdapter = new SimpleItemAdapter(this, members);

					memberGrid.setAdapter(memberAdapter);

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (DbException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * 保存默认头像
	 */
	public void saveDefaultAvatar(Integer resId) {
		try {
			// 图片路径
			imagePath = AppConfig2.betterDir + "IMG_GROUP.png";
			File newfile = new File(AppConfig2.betterDir);
			if (!newfile.exists())
				;
			newfile.mkdirs();

			int bytesRead = 0;
			byte[] buffer = new byte[8192];
			InputStream in = getResources().openRawResource(resId); // 资源文件
			OutputStream out = new FileOutputStream(imagePath); // 目标文件
			while ((bytesRead = in.read(buffer, 0, 8192)) > 0) {
				out.write(buffer, 0, bytesRead);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The spinner shown here is hidden at the top of handleResponse when the reply arrives.
	 */
	public void loadGroupDetail() {
		showLoading();
		GroupManager.getInstance(this).fetchGroupDetail(this, groupId);
	}

	@Override
	protected void onLeftClick(View v) {
		exitActivity();
	}

	/**
	 * Offers to cancel or go verify; the two listeners handle each choice.
	 */
	@Override
	protected void onConflict(String s) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(s)
				.setNegativeButton(R.string.action_cancel, new GroupDetailCancelListener(this))
				.setPositiveButton("去验证", new GroupDetailUploadOfferListener(this))
				.create().show();
	}

	/**
	 * Swaps the progress view for the error view, each only if the layout contains it. The right
	 * button is hidden so its menus cannot act on a missing group.
	 */
	@Override
	protected void onNotFound(String s) {
		View view = rootView.findViewById(R.id.group_detail_process);
		if (view != null)
			view.setVisibility(View.GONE);

		view = rootView.findViewById(R.id.group_detail_error);
		if (view != null)
			view.setVisibility(View.VISIBLE);

		getRightButton().setVisibility(View.GONE);
	}

	/**
	 * Sends the given uid together with the current user's member id; the reply arrives as
	 * EventDelGroupMember.
	 */
	public void removeMember(String uid) {
		showLoading();
		GroupManager.getInstance(this).removeGroupMember(this, uid,
				AppPreferences.getInstance(this).getMemberId());
	}

	public void modifyPicture(String id) {
		showLoading();
		GroupManager.getInstance(this).modifyGroupPicture(this, id);
	}

	public void addMember(String id) {
		showLoading();
		GroupManager.getInstance(this).addGroupMember(this, id);
	}

	/**
	 * Reports this screen's group, passing the given id along with it; the reply only shows a
	 * toast.
	 */
	public void reportGroup(String id) {
		showLoading();
		GroupManager.getInstance(this).reportGroup(this, groupId, id);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photo_uri", photoUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		photoUri = savedInstanceState.getParcelable("photo_uri");
	}

	/**
	 * Results that are not RESULT_OK are ignored. Camera (258) and gallery (259) results both go
	 * to cropImage, and the crop result (260) is shown, saved as the avatar path in preferences
	 * and uploaded for this group. Codes 12 and 14 reload the detail; 12 comes back from the
	 * member list started in onClick.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case 258:// 相机
				Logger.logInfo("--->file:"+AppConfig2.currentCity);
				// The camera branch crops the file whose path is held in AppConfig2.currentCity.
				cropImage(Uri.fromFile(new File(AppConfig2.currentCity)));
				break;
			case 259:// 图库选图
				if (data != null)
					cropImage(data.getData());
				break;
			case 260:// 裁剪头像
				groupAvatar.setImageURI(photoUri);
				AppPreferences.getInstance(this).setUserAvatar(photoUri.getPath());
				modifyPicture(groupId);
				break;
			case 12:
			case 14:
				loadGroupDetail();
				break;
			}
	}

	@Override
	public void onBackPressed() {

		exitActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_report_page:
			// The report row opens share_menu_list, and ShareMenuListener handles the chosen item.
			actionSheet = new ActionSheetDialog(this, null, getString(R.string.action_tip), null,
					getResources().getStringArray(R.array.share_menu_list), DisplayMode.LIST);
			actionSheet.setItemClickListener(new ShareMenuListener(this));
			actionSheet.show();
			MobclickAgent.onEvent(this, "grp_report");
			break;
		case R.id.detail_manage_page:
			showManageMenu();
			break;
		case R.id.detail_sign_page:
			Bundle bdl = new Bundle();
			bdl.putString("group_id", groupId);
			AppUtils.startActivityWithBundle(this, GroupSignInActivity.class,
					bdl);
			MobclickAgent.onEvent(this, "grp_info_sign");

			break;
		case R.id.group_member_button:
			Bundle bundle = new Bundle();
			bundle.putString("group_id", groupId);
			// The member list receives this screen's status and role, so it can offer the same
			// owner and member actions.
			bundle.putString("status", "2");
			bundle.putString("mstatus", memberStatus);
			bundle.putString("role", role);
			bundle.putString("yijiao", "no");
			AppUtils.startActivityForResultWithBundle(this,
					GroupMemberListActivity.class, bundle, 12);
			MobclickAgent.onEvent(this, "grp_info_more_mem");
			break;
		case R.id.group_action_button:

			// Members get a leave flow and non-members get a join flow. An owner with other
			// members must transfer ownership or invite more people; an owner who is alone is
			// offered to dismiss the group; other members confirm quitting.
			if (memberStatus.equals("2")) {
				if (role.equals("1")) { // 创建者
					if (memberCount > 1)// 群内有其他人员
					{
						new AlertDialog.Builder(this)
								.setTitle(R.string.msg_notice)
								.setMessage(
										R.string.how_to_quit_group)
								.setPositiveButton(
										R.string.transfer_quit_group,
										new TransferQuitListener(this))
								.setNegativeButton(R.string.invite_now,
										new InviteNowListener(this)).create().show();
					} else
					// 群内只有创建者
						new AlertDialog.Builder(this)
								.setTitle("退出群")
								.setMessage(R.string.msg_quit_group)
								.setNegativeButton(R.string.action_close,
										new QuitDialogCloseListener(this))
								.setPositiveButton(
										R.string.action_selectphoto,
										new DismissGroupListener(this)).create().show();
				} else {
					MobclickAgent.onEvent(this, "grp_info_exit");
					// 退群
					new AlertDialog.Builder(this)
							.setTitle("退出群")
							.setMessage(R.string.quit_group)
							.setNegativeButton(R.string.action_cancel, new QuitCancelListener(this))
							.setPositiveButton(R.string.action_confirm,
									new ExitGroupDialogListener(this))
							.create().show();
				}
			} else {
				MobclickAgent.onEvent(this, "grp_info_join");
				Date dd = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				String date;
				date = sdf.format(dd);
				try {
					UserCount userCount = AppConfig2.dbUtils
							.findFirst(Selector
									.from(UserCount.class)
									.where("userid","=",Integer.parseInt(AppPreferences.getInstance(this).getMemberId())+ Integer.parseInt(groupId)));
					if (userCount != null) {
						try {
							Date date2 = sdf.parse(date);
							Date date3 = sdf.parse(userCount.getTime());

							// Whole days between today's date and the stored one, using integer
							// division of milliseconds. The same day gives 0 and yesterday gives
							// 1.
							long diff = (date2.getTime() - date3.getTime())/ (24 * 60 * 60 * 1000);
							// Blocks only when the stored count is exactly 3 and the date is
							// today. For example, three applications today bring up the warning
							// and return without any request.
							if (userCount.getCount() == 3 && diff < 1)// 当天申请达三次后不能再加入
							{
								new AlertDialog.Builder(this)
											.setTitle("提示")
											.setMessage(
													"请不要重复提交申请")
											.setNegativeButton(
													R.string.action_confirm,
													new CancelDialogListener(
															this))
											.create()
											.show();
							return;
							}

							// On a new day the count is reset to 0 before applying. The success
							// path in handleResponse then raises it to 1.
							if (diff >= 1) {
								userCount.setCount(0);
								AppConfig2.dbUtils.update(userCount,
										"count");
							}
							addMember(groupId);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						addMember(groupId);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			break;
		// The title's right button and the share icon open the member menu; owners (role "1") get
		// the full list and everyone else gets the cancel variant.
		case R.id.baseTitleRightTextView:
		case R.id.icon_share:
			AppUtils.hideKeyboard(this);

			if (role.equals("1")) { // 群主

				actionSheet = new ActionSheetDialog(GroupDetailActivity.this,
						null, getString(R.string.action_tip),
						null,
						getResources().getTextArray(
								R.array.group_member_menu_list),
								DisplayMode.LIST, new MemberMenuListener(this));
				actionSheet.show();
			} else {
				actionSheet = new ActionSheetDialog(GroupDetailActivity.this,
						null, getString(R.string.action_tip),
						null,
						getResources().getTextArray(
								R.array.group_member_menu_list_cancel),
								DisplayMode.LIST, new MemberMenuDefaultListener(this));
				actionSheet.show();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with addListener in createContentView, so Gotye callbacks stop reaching this
		// activity once it is destroyed.
		gotyeApi.removeListener(gotyeDelegate);
		super.onDestroy();
	}
}
