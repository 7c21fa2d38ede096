/*
 * Shows a group that is still being assembled and lets the user either join it or share it,
 * depending on the role the server reports. createView reads the group extras, then
 * loadGroupDetail requests the details, and handleEvent turns each reply into the member grid and
 * the button text. The one button calls joinGroup while role is empty and shareGroup otherwise. A
 * join reply either reloads the details or, at a count of 5, shows a completion dialog. The role
 * and picUrl fields carry state from the reply and intent handling to the click handler.
 */
package com.evtetec.better.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.adapter.MemberGridAdapter;
import com.evtetec.better.api.ApiClient;
import com.evtetec.better.api.EventType;
import com.evtetec.better.utils.AppConfig;
import com.evtetec.better.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetUpGroupDetailActivity extends BaseActivity2 implements
		OnClickListener {

	private GridView gridView;
	private MemberGridAdapter adapter;
	private Button friendButton;
	String groupId;
	String groupName;
	private ArrayList<HashMap<String, Object>> memberList;
	private TextView countText;
	/**
	 * Stays empty until a detail reply carries a non-null role; while empty, the button joins
	 * instead of sharing.
	 */
	private String role = "";

	private void initViews(View view) {
		friendButton = (Button) view.findViewById(R.id.btn_friend);
		friendButton.setOnClickListener(this);
		gridView = (GridView) view.findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every move event keeps the grid from scrolling, so it acts as a fixed
				// display of members; other events still get normal handling.
				if (event.getAction() == MotionEvent.ACTION_MOVE)
					return true;
				return false;
			}
		});
		Bundle bundle = new Bundle();
		// The activity expects to be started with extras holding group_id, name and des, since
		// they are read directly from the bundle.
		bundle = getIntent().getExtras();
		groupId = bundle.getString("group_id");
		groupName = bundle.getString("name");
		// Without a pic extra, picUrl keeps its empty default, and shareGroup then falls back to
		// the bundled default image.
		if(!AppUtils.isEmpty(bundle.getString("pic"))){
			picUrl=bundle.getString("pic");
		}
		countText = (TextView) view.findViewById(R.id.tv_count);
		TextView gNameText = (TextView) view.findViewById(R.id.tv_groupname);
		gNameText.setText(groupName);
		TextView desText = (TextView) view.findViewById(R.id.tv_groupdes);
		desText.setText(bundle.getString("des"));

	}

	@Override
	protected View createView() {
		setTitleText(R.string.setupgroup);
		View view = inflateView(R.layout.activity_setupgroup_detail, null);
		initViews(view);
		// The detail request goes out as soon as the view exists; its reply sets role and fills
		// the grid in handleEvent.
		loadGroupDetail();
		return view;
	}

	private void shareGroup(String url) {
		final OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));
		// 分享标题
		oks.setTitle("better" + "群组： " + groupName + " 正在创建，真爱快来推一把");
		// 分享文本
		oks.setText(groupName);
		// 没有群图片时使用默认图片的本地路径
		if (url.equals("")) {
			// saveResourceAsFile sets imagePath as a side effect, so it has to run before
			// imagePath is read on the next line.
			saveResourceAsFile(R.drawable.ic_group_default);
			oks.setImagePath(imagePath);
		} else {
			oks.setImageUrl(url);
		}
		final String title = "better" + "群组： " + groupName + " 正在创建，真爱快来推一把";
		final String shareUrl = String.format("http://share.example/wap/getCreateGroup4wap.do?group_id=%s", groupId);
		// Overrides applied once a target is chosen: the two Weibo platforms get the title with
		// the link appended, QZone has its image path cleared, and short message gets the title,
		// group name and link; other platforms keep the values set on oks.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				String text = title;
				if ("SinaWeibo".equals(platform.getName()) || "TencentWeibo".equals(platform.getName())) {
					paramsToShare.setText(text + shareUrl);
				} else if (platform.getName().equals(QZone.NAME)) {
					paramsToShare.setImagePath(null);
				} else if (platform.getName().equals(ShortMessage.NAME)) {
					paramsToShare.setText(text + "群名：" + groupName + "\n\n" + "详情点击： "
							+ shareUrl);
				}

			}
		});
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
				showToast(getString(R.string.share_success));
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				showToast(getString(R.string.share_failed));
			}

			@Override
			public void onCancel(Platform platform, int i) {
				showToast(getString(R.string.share_cancel));
			}
		});
		oks.setUrl(shareUrl);
		Bitmap customerLogo = BitmapFactory.decodeResource(getResources(),R.drawable.ic_attachment_normal);
		// Adds an extra entry to the share panel that copies the share link to the clipboard
		// instead of sharing.
		oks.setCustomerLogo(customerLogo,customerLogo, getResources().getString(R.string.share_copy),new OnClickListener() {
			@Override
			public void onClick(View view) {
				// 复制分享链接
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(shareUrl);
			}
		});

		oks.show(this);
	}

	@Override
	protected void handleEvent(EventType eventName, JSONObject obj) {
		// Every request here starts with showLoading, so each reply dismisses it first.
		dismissLoading();
		if (eventName == EventType.EventAddGroupMember) {

			// Only an exact count of 5 shows the completion dialog, whose only action closes the
			// activity; any other count reloads the details to refresh the grid and the
			// remaining-count text.
			int rtn = 0;
			try {
				rtn = obj.getJSONObject("data").getInt("count");
				// 满5人即创建成功
				if (rtn == 5) {
					String promptText = String.format(
							getResources().getString(R.string.dlg_title_sahua),
							groupName);
					new AlertDialog.Builder(this).setTitle("创建成功")
							.setMessage(promptText)
							.setPositiveButton("立即开聊", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).create().show();
				} else {
					loadGroupDetail();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		if (eventName == EventType.EventGetGroupDetail) {
			// A fresh list is built for each reply, so reloading replaces the members rather than
			// appending to them.
			memberList = new ArrayList<HashMap<String, Object>>();
			if (obj.has("data") && !obj.isNull("data")) {
				JSONObject objJson;
				try {
					objJson =  obj.getJSONObject("data");
					// A reply without a role leaves the previous value in place rather than
					// clearing it.
					if (objJson.has("role")
							&& !objJson.isNull("role")) {
						this.role = objJson.getString("role");
					} 
					
					if (this.role.equals("")) {
						friendButton.setText(R.string.joincreating); // 参加创建
					} else {
						friendButton.setText(R.string.groupsetupfriend); // 邀请好友
					}
					JSONArray jsonArr = objJson.getJSONArray("member_list");
					int count = jsonArr.length();
					// When members exist, the remaining-count text becomes 5 minus the count, so 3
					// members shows 2; an empty list leaves the text as it was.
					if (count > 0) {
						for (int i = 0; i < count; i++) {
							JSONObject item = jsonArr.getJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("ItemText", item.getString("nickname"));
							map.put("ItemImage", item.getString("avatar"));
							map.put("role", item.getString("role"));
							memberList.add(map);
						}
						// 距5人还差的人数
						countText.setText((5 - count) + "位");
						
					}

					// The adapter is rebuilt on each reply, even for an empty list, so the grid
					// shows only the latest response.
					adapter = new MemberGridAdapter(this, memberList);
					gridView.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	private String imagePath;
	private String picUrl = "";

	public void saveResourceAsFile(Integer imgRes) {
		try {
			// Every call writes to the same file name, overwriting the previous copy, and copies
			// the raw resource in 8192-byte chunks.
			imagePath = AppConfig.IMAGE_DIR + "IMG_GROUP.png";
			File dir = new File(AppConfig.IMAGE_DIR);
			if (!dir.exists())
				dir.mkdirs();
			InputStream in = getResources().openRawResource(imgRes);
			FileOutputStream out = new FileOutputStream(imagePath);
			byte[] buff = new byte[8192];
			int read = 0;
			while ((read = in.read(buff)) > 0) {
				out.write(buff, 0, read);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadGroupDetail() {
		showLoading();
		ApiClient.getInstance(this).getGroupDetail(this,groupId);
	}

	public void joinGroup(String groupId) {
		showLoading();
		// The reply comes back through handleEvent as EventAddGroupMember and carries the new
		// member count.
		ApiClient.getInstance(this).addGroupMember(this,groupId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_friend:
			// An empty role means the user has not joined yet, so the button joins; once a role is
			// known it shares, using picUrl or the default image.
			if (role.equals("")) {
				joinGroup(groupId);
			} else {
				shareGroup(picUrl);
			}
			break;

		}
	}

}
