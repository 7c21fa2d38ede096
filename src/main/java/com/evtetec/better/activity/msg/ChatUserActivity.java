/*
 * Runs a one-to-one chat through the Gotye SDK. createContentView registers ChatMessageDelegate,
 * builds prefixed Gotye users for self and the peer from the "uid" extra, and fetches profile info
 * for either one missing from the local database. It then activates the session and requests the
 * message list. Incoming messages reach onMessageReceived, and typed text is sent and appended
 * locally. Images reach sendImage either from the gallery, after confirmation in PicCheckActivity,
 * or from the camera. onDestroy must undo the listener registration and the session activation.
 */
package com.evtetec.better.activity.msg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.evtetec.better.R;
import com.evtetec.better.activity.UserSession;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.group.PicCheckActivity;
import com.evtetec.better.activity.msg.assistant.ChatAdapter;
import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.model.UserEntity;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.FilePathUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.PhotoHelper;
import com.evtetec.better.utils.UserImageSendTask;
import com.evtetec.better.widget.OnLoadMoreListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.evtetec.better.widget.chat.ChatInputToolBox;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 消息界面
 */
public class ChatUserActivity extends BaseActivity2 implements View.OnClickListener, OnLoadMoreListener {
	public ChatAdapter adapter;
	PullToRefreshListView listView;
	ChatInputToolBox toolBox;
	/**
	 * Set by onLoadMore and read by dismissLoading to decide whether to end the pull-down
	 * animation.
	 */
	boolean loadingMore = false;// 是否在加载更多
	int initialCount = 0;
	private String userName;
	private String uid;
	GotyeUser chatUser;//聊天对象
	GotyeUser selfUser;//自己
	
	/**
	 * Registered in createContentView and removed in onDestroy, so SDK callbacks stop once the
	 * screen is destroyed.
	 */
	private GotyeDelegate gotyeDelegate = new ChatMessageDelegate(this);

	Handler handler = new Handler();
	private Uri imageUri;

	private void initViews(View v) {
		getRightButton().setOnClickListener(this);
		listView = (PullToRefreshListView) v.findViewById(R.id.chat_message_list);
		adapter = new ChatAdapter(this, new ArrayList<GotyeMessage>());
		listView.setSelection(adapter.getCount());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ChatToolbarListener(this));
		toolBox = (ChatInputToolBox) v.findViewById(R.id.toolbox);
		toolBox.setChatType(1);
		toolBox.setChatInputToolBoxListener(new ChatPanelListener(this));
		toolBox.showKeyboardMode();
		// Pulling down the list calls onLoadMore, which asks Gotye for the peer's message list
		// again.
		listView.setonRefreshListener(this);
	}
	@Override
	protected View createContentView() {
		View v = inflateView(R.layout.activity_msg_chat, null);
		initViews(v);
		GotyeAPI api = GotyeAPI.getInstance();
		api.addListener(gotyeDelegate);
		Bundle bundle = getIntent().getExtras();
		uid = bundle.getString("uid");
		getRightButton().setBackgroundResource(R.drawable.btn_member);
		getRightButton().setText("个人主页");
		userName = bundle.getString("name");
		setTitleText(userName);
		// Self and peer both use AppUtils.addGroupPrefix ids, so isFromChatUser compares the
		// prefixed names.
		selfUser = new GotyeUser(AppUtils.addGroupPrefix(UserSession.getMemberId())); 
		try {
			// Profile info is requested from the server only when no UserEntity row exists locally
			// for the id. A database error is logged and skips the request.
			UserEntity userEntity = AppConfig2.dbUtils.findFirst(Selector
					.from(UserEntity.class)
					.where("userId", "=", UserSession.getMemberId()));
			if(userEntity == null){
				requestUserInfo(UserSession.getMemberId());
			}
		} catch (DbException e) {
			Logger.logError(e.getMessage());
		}
		chatUser = new GotyeUser(AppUtils.addGroupPrefix(uid));
		try {
			UserEntity userEntity = AppConfig2.dbUtils.findFirst(Selector
					.from(UserEntity.class)
					.where("userId", "=", uid));
			if(userEntity == null){
				requestUserInfo(uid);
			}
		} catch (DbException e) {
			Logger.logError(e.getMessage());
		}
		// The session is activated before the message list is requested. onDestroy deactivates it.
		api.activeSession(chatUser);
		api.getMessageList(chatUser, true);
		return v;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 12 and 260 act only on RESULT_OK. Code 12 closes the chat. Code 260 rotates and
		// sends the image confirmed in PicCheckActivity, using the Uri saved from the gallery
		// pick.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 12:
				this.finish();
				break;
			case 260: {// 图片确认后发送
				String path = FilePathUtils.getFilePath(this, imageUri);
				PhotoHelper.rotateImageFile(path);
				sendImage(path);
				break;
			}
			default:
				break;
			}
		}
		// This switch runs whatever the result code. A gallery pick (1) that carries data stores
		// the Uri and opens PicCheckActivity under 260. A camera result (2) checks RESULT_OK on
		// its own.
		switch (requestCode) {
		case 1:{// 从相册选择
            if (data != null) {
            	imageUri = data.getData();
            	Intent intent = new Intent(this, PicCheckActivity.class);
				intent.putExtra("imageUri", data.getData());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 260);
			}
			break;
			}
		case 2:{// 拍照
			if (resultCode == RESULT_OK) {
				// The camera photo is read from AppConfig2.appFileDir. Rotation is skipped when
				// that file does not exist.
				if(AppConfig2.appFileDir!=null && AppConfig2.appFileDir.exists()){
					PhotoHelper.rotateImageFile(AppConfig2.appFileDir.getAbsolutePath());
				}
				if(AppConfig2.appFileDir!=null){
					sendImage(AppConfig2.appFileDir.getAbsolutePath());
				}
			}
			break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onMessageReceived(GotyeMessage message) {
		adapter.appendMessage(message);
		scrollToBottom();
	}

	@Override
	protected void handleResponse(EventCode event, JSONObject json) {
		dismissLoading();
		if (event == EventCode.EventReportMember) {
			showToast("举报成功");
		}
	}
	public void reportMember(String iUserId, String iMemberId, String iReason) {
		showLoading();
		GroupManager.getInstance(this).reportMember(this, iUserId, iMemberId,
				iReason);
	}
	final void sendTextMessage(String text) {
		if (TextUtils.isEmpty(text))
			return;
		GotyeMessage message=GotyeMessage.createTextMessage(selfUser, chatUser, text);
		// The message is appended to the list whatever the send result is; the result code is only
		// logged.
		int result = GotyeAPI.getInstance().sendMessage(message);
		Logger.logInfo("===>sendMessage result code:" + result);
		adapter.appendMessage(message);
		scrollToBottom();
	}
	
	private void sendImage(String localPath) {
		new UserImageSendTask(this,chatUser).execute(localPath);
	}
	
	
	public void scrollToBottom() {
		if(adapter!=null){
			// The number of visible rows rarely exceeds the list's total count. For example, 8
			// visible rows out of 20 gives 8 <= 20, so stack-from-bottom is turned off.
			if(listView.getLastVisiblePosition()-listView.getFirstVisiblePosition() <= listView.getCount()){
				listView.setStackFromBottom(false);
			}else{
				listView.setStackFromBottom(true);
			}
			handler.postDelayed(new ScrollToBottomTask(this),300L);
			// The last row's position counts header views. For example, 20 messages and 1 header
			// select position 20. ScrollToBottomTask runs again 300 ms later.
			listView.setSelection(adapter.getCount()+listView.getHeaderViewsCount()-1);
		}
	}

	@Override
	public void onLoadMore() {
		// The request returns nothing here. The flag tells dismissLoading to end the pull
		// animation later.
		loadingMore = true;
		GotyeAPI.getInstance().getMessageList(chatUser, true);

	}

	@Override
	public void dismissLoading() {
		super.dismissLoading();
		if (loadingMore) {
			listView.onRefreshComplete();
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down, hides the keyboard if isTouchOutsideEditText says so. The event is
		// still passed to super either way.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutsideEditText(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void hideKeyboard(IBinder token) {
		// A null token does nothing. Otherwise, after hiding the soft keyboard, the input bar is
		// shown and put back into keyboard mode.
		if (token != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
			if (toolBox.getVisibility() == View.GONE) {
				toolBox.showInputBar();
			}
			toolBox.showKeyboardMode();
		}
	}

	/**
	 * Compares only the vertical position. With the field's top at 1200, a touch at y 900 returns
	 * true and one at y 1300 returns false. Focus on anything other than an EditText returns
	 * false.
	 */
	private boolean isTouchOutsideEditText(View v, MotionEvent e) {
		boolean ret = false;
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (!(e.getY() > top)) {
				ret = true;
			}
		}
		return ret;
	}

	// 判断消息是否由当前聊天对象发给自己
	boolean isFromChatUser(GotyeMessage message) {
		// True only when the sender matches the peer and the receiver matches self, so the user's
		// own outgoing messages return false. A null sender returns false.
		return message.getSender() != null && chatUser.getName().equals(message.getSender().getName())
				&& selfUser.getName().equals(message.getReceiver().getName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baseTitleRightTextView:
		{
			onRightClick(v);
			Bundle bundle = new Bundle();
			bundle.putString("other_member_id", uid);
			AppUtils.startActivityWithBundleFlags(this, OtherCenterActivity.class, bundle,
					Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			MobclickAgent.onEvent(this, "chat_view_ta");
			break;
		}
		default:
			break;
		}

	}
	@Override
	protected void onDestroy() {
		// Removing the listener and deactivating the session undo the registration and
		// activeSession calls made in createContentView.
		GotyeAPI api = GotyeAPI.getInstance();
		api.removeListener(gotyeDelegate);
		api.deactiveSession(chatUser);
		super.onDestroy();
	}
	
	public void requestUserInfo(String iUserId){
		GroupManager.getInstance(this).fetchMemberSimpleInfo(new MemberInfoCallback(this), iUserId);
	}
	
	@Override
	protected void onResume() {
		// Redraws the rows each time the screen returns, so changes made while it was hidden show
		// up.
		adapter.notifyDataSetChanged();
		super.onResume();
	}
}
