/*
 * Runs a one-to-one chat screen on the Gotye IM SDK. createContentView builds the views, registers
 * a delegate and reads chatType, uid and name from the launching intent. When chatType is 1 it
 * resolves the partner as the SDK user "better_m_" plus uid, activates that session and loads
 * stored history. Typed text is sent to the partner, picked images go to SendUserImageTask, and
 * the delegate appends only messages the partner sent to the logged-in user. onDestroy removes the
 * delegate and deactivates the partner session. Pull-to-refresh reloads the full history for
 * chatType 1.
 */
package com.evtetec.better.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseChatActivity;
import com.evtetec.better.adapter.ChatUserMessageAdapter;
import com.evtetec.better.api.ApiClient;
import com.evtetec.better.api.AppSession;
import com.evtetec.better.api.BaseClientHandler;
import com.evtetec.better.api.EventType;
import com.evtetec.better.model.UsersEntity;
import com.evtetec.better.utils.AppConfig;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.SendUserImageTask;
import com.evtetec.better.utils.UriUtils;
import com.evtetec.better.widget.ChatRefreshListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.evtetec.better.widget.chat.ChatInputToolBox;
import com.evtetec.better.widget.chat.ChatInputToolBoxAction;
import com.evtetec.better.widget.chat.OnToolBoxListener;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatUserActivity extends BaseChatActivity implements OnClickListener,
        ChatRefreshListener {

    /**
     * Set when a refresh starts or when the list rests at its first row; onRefresh and stopLoading
     * read it to decide whether to close the refresh header.
     */
    private boolean loadingMore = false;
    /**
     * Row onRefresh selects after reloading; 0 leaves the selection unchanged.
     */
    private int firstNewIndex = 0;

    public ChatUserMessageAdapter messageAdapter;

    PullToRefreshListView listView;
    ChatInputToolBox inputToolBox;

    /**
     * Set only in createContentView for chatType 1; it is null before that and for other chat
     * types, and then isFromCurrentChat rejects every message.
     */
    GotyeUser otherUser;
    private GotyeUser loginUser;
    private GotyeGroup group;
    private long groupId;
    GotyeAPI api = GotyeAPI.getInstance();

    private String otherUid;
    private String chatName;
    // 1 单聊，2 群聊
    public int chatType = 0;

    private GotyeDelegate delegate = new GotyeDelegate() {

        @Override
        public void onReceiveMessage(GotyeMessage message) {
            if (isFromCurrentChat(message)) {
                addMessage(message);
            }
        }

    };

    @Override
    protected void onDestroy() {
        api.removeListener(delegate);
        // Pairs with activeSession in createContentView, as removeListener pairs with addListener.
        api.deactiveSession(otherUser);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        messageAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * 点击屏幕，隐藏键盘
     */
    private void hideKeyboard(IBinder windowToken) {
        // With a null token nothing happens and the toolbox is not reset.
        if (windowToken != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) ChatUserActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // onScroll may have hidden the toolbox with GONE, so it is shown again before
            // resetting its panel.
            if (inputToolBox.getVisibility() == View.GONE) {
                inputToolBox.showToolBox();
            }
            inputToolBox.resetPanel();
        }
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = new int[2];
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // Only the top edge is compared: with the EditText's top at 1500 px, y=400 returns
            // true and y=1600 returns false, whatever the x.
            return event.getY() > top ? false : true;
        }
        return false;
    }

    /**
     * 消息是否由当前聊天对象发给自己
     */
    private boolean isFromCurrentChat(GotyeMessage message) {
        // Matches by user name in both directions: sender must equal the partner and receiver must
        // equal the logged-in user. A null sender or partner gives false, and loginUser and the
        // receiver must be non-null once the sender matches.
        return message.getSender() != null && otherUser != null
                && otherUser.getName().equals(message.getSender().getName())
                && loginUser.getName().equals(message.getReceiver().getName());
    }

    private void initViews(View parent) {
        getRightButton().setOnClickListener(this);

        listView = (PullToRefreshListView) parent
                .findViewById(R.id.listview);

        // Starts empty; loadHistory and onRefresh replace its list with setMessages.
        messageAdapter = new ChatUserMessageAdapter(this, new ArrayList<GotyeMessage>());
        listView.setSelection(messageAdapter.getCount());
        listView.setAdapter(this.messageAdapter);

        listView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // Flags loadingMore when scrolling stops on the first row; the reload itself
                    // happens in onRefresh.
                    if (listView.getFirstVisiblePosition() == 0) {
                        if (loadingMore == false) {
                            loadingMore = true;
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Any scroll callback hides the toolbox; hideKeyboard brings it back on a
                // qualifying touch.
                if (inputToolBox.getVisibility() == View.VISIBLE) {
                    inputToolBox.setVisibility(View.GONE);
                }
            }
        });

        inputToolBox = (ChatInputToolBox) parent
                .findViewById(R.id.reply_article);

        // INPUT_TEXT sends the edit text, INPUT_VOICE does nothing, and INPUT_IMAGE opens a
        // content picker answered in onActivityResult under request code 1.
        inputToolBox.setChatInputToolBoxListener(new OnToolBoxListener() {

            @Override
            public void toolBoxListener(ChatInputToolBoxAction Action,
                                        Object obj) {
                Intent getImageByCamera = null;
                switch (Action) {
                    case INPUT_TEXT:
                        sendText(inputToolBox.getEditText().getText().toString());
                        break;
                    case INPUT_VOICE:
                        break;
                    case INPUT_IMAGE:
                        getImageByCamera = new Intent(Intent.ACTION_GET_CONTENT, null);
                        getImageByCamera.setType("image/*");
                        startActivityForResult(getImageByCamera, 1);
                        break;
                    default:
                        break;
                }

            }
        });

        inputToolBox.resetPanel();
        // Makes this activity's onRefresh the handler for the list's pull-down gesture.
        listView.setonRefreshListener(this);
    }

    /**
     * Builds a message to the partner for chatType 1 or to the group for chatType 2, sends it,
     * checks the local user table, then appends the message locally regardless of the send result.
     */
    final void sendText(String newMessage) {
        if (!TextUtils.isEmpty(newMessage)) {
            GotyeMessage message = null;

            if (chatType == 1) {
                message = GotyeMessage.createTextMessage(loginUser, otherUser, newMessage);
            } else if (chatType == 2) {
                message = GotyeMessage.createTextMessage(loginUser, group, newMessage);
            }

            String[] strs;
            String par = null;
            // Text between the first and second '#' is attached as extra bytes in the platform
            // default charset: "ok#tag#z" attaches "tag", while "ok#" splits to ["ok"] and
            // attaches nothing.
            if (newMessage.contains("#")) {
                strs = newMessage.split("#");
                if (strs.length > 1) {
                    par = strs[1];
                }
            } else if (newMessage.contains("#")) {
                strs = newMessage.split("#");
                if (strs.length > 1) {
                    par = strs[1];
                }
            }
            if (par != null) {
                message.putExtraData(par.getBytes());
            }

            // Logs the value returned by sendMessage under an empty tag.
            Log.d("", String.valueOf(api.sendMessage(message)));

            UsersEntity localUsers;
            String sessionUserId = AppSession.UserSession.getInstance(this).getUserId();
            try {
                // Looks up the logged-in user by the userId column and requests their info from
                // the server when no row exists.
                localUsers = AppConfig.db.findFirst(Selector.from(UsersEntity.class).where("userId", "=", sessionUserId));
                if (localUsers == null)
                    loadUserInfo(sessionUserId);
            } catch (DbException e) {
                e.printStackTrace();
            }
            messageAdapter.addMessage(message);
            scrollToBottom();
        }
    }

    private void sendImageFile(String imagePath) {
        // Images are always addressed to otherUser, whatever the chat type.
        new SendUserImageTask(this, otherUser).execute(imagePath);
    }

    /**
     * Loads the SDK's stored history with the partner and requests server info for every message's
     * sender.
     */
    private void loadHistory() {
        List<GotyeMessage> messageList = null;

        if (otherUser != null) {
            messageList = api.getMessageList(otherUser, true);
        }

        if (messageList == null) {
            messageList = new ArrayList<GotyeMessage>();
        }
        for (int i = 0; i < messageList.size(); i++) {
            // "better_m_42" becomes member id "42"; a sender named "better_m_null" gives "null"
            // and is skipped.
            String memberPortrait = messageList.get(i).getSender().getName().replace("better_m_", "");
            if (memberPortrait != null && !memberPortrait.equals("null")) {
                try {
                    UsersEntity tempMember = AppConfig.db.findFirst(Selector.from(UsersEntity.class).where("id", "=", memberPortrait));
                    // Called for each sender whether or not the lookup above found a row, so a
                    // history of 30 messages from two users makes 30 requests.
                    loadUserInfo(memberPortrait);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }

        messageAdapter.setMessages(messageList);
        // Selects the last row so the newest message is in view.
        listView.setSelection(listView.getCount() - 1);
    }

    @Override
    public void onRefresh() {
        // Reloads the full history only for chatType 1; otherwise messageList stays null and
        // firstNewIndex keeps its earlier value.
        loadingMore = true;
        List<GotyeMessage> messageList = null;
        if (chatType == 1) {
            messageList = api.getMessageList(otherUser, true);
        }

        if (messageList != null) {

            // Example: 20 rows shown and 30 returned gives firstNewIndex 11; 20 or fewer returned
            // gives 0 and no jump.
            firstNewIndex = messageList.size() - messageAdapter.getCount() > 0 ? messageList
                    .size() - messageAdapter.getCount() + 1
                    : 0;

            messageAdapter.setMessages(messageList);

        }
        // Always true here because it was set at the top of this method, so the header is closed
        // on every refresh.
        if (loadingMore) {
            loadingMore = false;
            listView.onRefreshComplete();
            if (firstNewIndex > 0) {
                listView.setSelection(firstNewIndex);
            }
        }
    }

    public void addMessage(GotyeMessage msg) {
        messageAdapter.addMessage(msg);
        scrollToBottom();
    }

    @Override
    protected void onRequestResult(EventType eventType, JSONObject result) {
        hideLoading();
        if (eventType == EventType.EventReportMember) {
            showToast("举报成功");
        }
    }

    /**
     * 举报用户
     *
     * @param recipientId
     * @param reportRecipientType
     * @param reason
     */
    public void reportUser(String recipientId, String reportRecipientType,
                           String reason) {
        // The loading indicator shown here is hidden in onRequestResult when ApiClient reports
        // back to this activity.
        showLoading();
        ApiClient.getInstance(this).reportMember(this, recipientId, reportRecipientType, reason);
    }

    @Override
    protected View createContentView() {
        View parent = inflateView(R.layout.chat, null);
        // Views are built before the extras are read so loadHistory has a list and adapter to
        // fill.
        initViews(parent);

        api.addListener(delegate);

        Bundle bundle = new Bundle();
        // The launching intent must carry extras; the new Bundle above is discarded at once.
        bundle = getIntent().getExtras();

        chatType = bundle.getInt("chatType");

        if (chatType == 1) {
            otherUid = bundle.getString("uid");
            getRightButton().setBackgroundResource(R.drawable.ic_tade);
        }

        chatName = bundle.getString("name");
        setTitleText(chatName);

        loginUser = api.getLoginUser();
        if (chatType == 1) {
            // Partner accounts are named with the "better_m_" prefix, e.g. uid "42" becomes user
            // "better_m_42".
            otherUser = api.getUserDetail(new GotyeUser("better_m_"
                    + otherUid), true);
            api.activeSession(otherUser);
            loadHistory();
        }

        return parent;
    }

    public void loadUserInfo(String memberId) {
        // Only failures are shown, as a toast; the success handler ignores the response.
        ApiClient.getInstance(this).loadMemberInfo(new BaseClientHandler(false) {
            @Override
            protected void onHandleSuccess(JSONObject responseObj) {
            }

            @Override
            protected void onHandleFailure(String message) {
                showToast(message);
            }
        }, memberId);
    }

    @Override
    protected void stopLoading() {
        super.stopLoading();
        // Closes the refresh header only when a load is flagged, without clearing loadingMore.
        if (loadingMore) {
            listView.onRefreshComplete();
        }
    }

    public void scrollToBottom() {
        if (this.messageAdapter != null) {
            // Visible row span, e.g. rows 3 to 10 give 7; being at most the total count, it
            // selects setStackFromBottom(false).
            int sccount = listView.getLastVisiblePosition()
                    - listView.getFirstVisiblePosition();
            if (sccount <= listView.getCount()) {
                listView.setStackFromBottom(false);
            } else {
                listView.setStackFromBottom(true);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 300);
            // Selects the last message counted after the headers, e.g. 25 messages under one
            // header gives position 25.
            listView.setSelection(messageAdapter.getCount()
                    + listView.getHeaderViewsCount() - 1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event always continues to super so the touched view
        // still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Created with the activity, so it posts to the thread that built the activity.
     */
    Handler handler = new Handler();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 12 comes from GroupDetailActivity; RESULT_OK there closes this chat.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12:
                    finish();
                    break;
                default:
                    break;
            }
        }

        // Code 1 is handled without checking resultCode, relying on a cancelled picker returning
        // null data; code 2 still requires RESULT_OK and an existing temp file.
        if (requestCode == 1) {
            if (data != null) {
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    sendImageFile(UriUtils.getPath(ChatUserActivity.this, selectedImageUri));
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (AppConfig.tempImageFile != null && AppConfig.tempImageFile.exists()) {
                    sendImageFile(AppConfig.tempImageFile.getAbsolutePath());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // For chatType 1 the right button opens the partner's profile with other_member_id; for
        // chatType 2 it opens group details with request code 12, answered in onActivityResult.
        switch (v.getId()) {
            case R.id.tv_right: // 右边按钮
                hideSoftInput(v);

                Bundle bundle = new Bundle();
                if (chatType == 1) {// 查看对方资料
                    bundle.putString("other_member_id", otherUid);
                    AppUtils.startActivity(this, OtherCenterActivity.class, bundle);
                } else if (chatType == 2) {// 群组
                    bundle.putString("group_id", String.valueOf(groupId));
                    bundle.putString("name", chatName);
                    AppUtils.startActivityForResult(this, GroupDetailActivity.class, bundle, 12);
                }

                break;
            default:
                break;
        }
    }
}
