/*
 * Runs a group chat screen on the Gotye IM SDK. createContentView builds the views and registers a
 * listener. It then reads chatType, group_id and name from the launching intent; when chatType is
 * 2 it fetches the group, activates its session and fills the list from stored history. Typed text
 * is sent through the SDK and appended locally, picked images go to SendGroupImageTask, and
 * incoming messages for the same group arrive through the delegate. onDestroy undoes the listener
 * and session that createContentView set up, and pull-to-refresh reloads the whole history list.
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
import com.gotye.api.GotyeChatTargetType;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseChatActivity;
import com.evtetec.better.adapter.ChatMessageAdapter;
import com.evtetec.better.api.ApiClient;
import com.evtetec.better.api.AppSession;
import com.evtetec.better.api.BaseClientHandler;
import com.evtetec.better.api.EventType;
import com.evtetec.better.model.UsersEntity;
import com.evtetec.better.utils.AppConfig;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.IOUtils;
import com.evtetec.better.utils.SendGroupImageTask;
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

public class ChatActivity extends BaseChatActivity implements OnClickListener,
        ChatRefreshListener {

    /**
     * Set when a refresh starts or when the list comes to rest at its first row; onRefresh and
     * stopLoading read it to decide whether to close the pull-to-refresh header.
     */
    private boolean loadingMore = false;
    /**
     * Row that onRefresh selects after reloading; 0 means leave the selection where it is.
     */
    private int firstNewIndex = 0;

    public ChatMessageAdapter messageAdapter;

    private GotyeAPI api = GotyeAPI.getInstance();
    PullToRefreshListView listView;
    ChatInputToolBox inputToolBox;


    private GotyeUser loginUser;
    GotyeGroup group;

    private String groupIdText; // groupid

    private long groupId; // groupid

    // 1 单聊，2 群聊
    public int chatType = 0;

    private String chatName;

    /**
     * Registered in createContentView and removed in onDestroy. Only messages sent to this
     * screen's group are appended as they arrive.
     */
    private GotyeDelegate delegate = new GotyeDelegate() {

        @Override
        public void onReceiveMessage(GotyeMessage message) {
            // The receiver null check comes first so getType and getId are never called on null;
            // messages to users or to other groups are dropped, and so is everything that arrives
            // before chatType is read in createContentView.
            if (chatType == 2 && message.getReceiver() != null
                    && message.getReceiver().getType() == GotyeChatTargetType.GOTYEChatTargetTypeGroup
                    && message.getReceiver().getId() == groupId) {
                addMessage(message);
            }
        }

    };

    /**
     * 点击屏幕，隐藏键盘
     */
    private void hideKeyboard(IBinder windowToken) {
        // A null token does nothing at all, so the toolbox is not reset either.
        if (windowToken != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) ChatActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // onScroll hides the toolbox by setting it GONE, so it is shown again here before its
            // panel is reset.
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
            // Only the top edge counts: with the EditText's top at 1500 px, a tap at y=400 returns
            // true and a tap at y=1600 returns false, whatever the x position.
            return event.getY() > top ? false : true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Undoes the addListener in createContentView so the delegate stops adding rows once the
        // screen is gone.
        api.removeListener(delegate);
        api.deactiveSession(group);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        messageAdapter.notifyDataSetChanged();
        super.onResume();
    }

    private void initViews(View parent) {
        getRightButton().setOnClickListener(this);

        listView = (PullToRefreshListView) parent
                .findViewById(R.id.listview);

        // The adapter starts empty; loadHistory and onRefresh later replace its whole list with
        // setMessages.
        messageAdapter = new ChatMessageAdapter(this, new ArrayList<GotyeMessage>());
        listView.setSelection(messageAdapter.getCount());
        listView.setAdapter(this.messageAdapter);

        inputToolBox = (ChatInputToolBox) parent
                .findViewById(R.id.reply_article);

        // INPUT_TEXT sends the current edit text, INPUT_VOICE does nothing, and INPUT_IMAGE opens
        // a content picker whose result comes back to onActivityResult under request code 1.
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
                        getImageByCamera = new Intent(
                                Intent.ACTION_GET_CONTENT, null);
                        getImageByCamera.setType("image/*");
                        startActivityForResult(getImageByCamera, 1);
                        break;
                    default:
                        break;
                }

            }
        });
        listView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only flags loadingMore when scrolling stops on the first row; the actual reload
                // is driven by the pull-to-refresh callback onRefresh.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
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
                // Any scroll callback hides the whole toolbox; hideKeyboard shows it again on the
                // next qualifying touch.
                if (inputToolBox.getVisibility() == View.VISIBLE) {
                    inputToolBox.setVisibility(View.GONE);
                }
            }
        });

        inputToolBox.resetPanel();
        // Makes this activity's onRefresh the handler for the list's pull-down gesture.
        listView.setonRefreshListener(this);
    }

    /**
     * Builds a message only for chatType 2, sends it, makes sure the current user exists in the
     * local database, then appends the message locally whatever the send call returned.
     */
    final void sendText(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            GotyeMessage goty = null;
            if (chatType == 2) {
                goty = GotyeMessage.createTextMessage(loginUser, group, msg);
            }

            String[] strs;
            String par = null;
            // The text between the first and second '#' is attached as extra bytes in the platform
            // default charset: "hi#topic#x" attaches "topic", while "hi#" splits to just ["hi"]
            // and attaches nothing.
            if (msg.contains("#")) {
                strs = msg.split("#");
                if (strs.length > 1) {
                    par = strs[1];
                }
            } else if (msg.contains("#")) {
                strs = msg.split("#");
                if (strs.length > 1) {
                    par = strs[1];
                }
            }
            if (par != null) {
                goty.putExtraData(par.getBytes());
            }

            // Logs the value returned by sendMessage under an empty tag.
            Log.d("", String.valueOf(api.sendMessage(goty)));

            UsersEntity localUsers;
            String sessionUserId = AppSession.UserSession.getInstance(this).getUserId();
            try {
                // Looks up the logged-in user by the userId column; when no row exists, their info
                // is requested from the server through loadUserInfo.
                localUsers = AppConfig.db.findFirst(Selector.from(UsersEntity.class).where("userId", "=", sessionUserId));
                if (localUsers == null)
                    loadUserInfo(sessionUserId);
            } catch (DbException e) {
                e.printStackTrace();
            }
            messageAdapter.addMessage(goty);
            scrollToBottom();
        }
    }

    private void sendImageFile(String path) {
        // Hands the file path to SendGroupImageTask, built with this screen and its group.
        new SendGroupImageTask(this, group).execute(path);
    }

    /**
     * Fills the list from the SDK's stored history for the group and requests server info for any
     * sender not in the local user table.
     */
    private void loadHistory() {
        List<GotyeMessage> messageList = null;

        if (group != null) {
            messageList = api.getMessageList(group, true);
        }

        if (messageList == null) {
            messageList = new ArrayList<GotyeMessage>();
        }
        for (int i = 0; i < messageList.size(); i++) {
            // Sender names carry the "better_m_" prefix, so "better_m_42" gives member id "42"; a
            // name of "better_m_null" gives "null" and is skipped below.
            String memberPortrait = messageList.get(i).getSender().getName().replace("better_m_", "");
            if (memberPortrait != null && !memberPortrait.equals("null")) {
                try {
                    // Here the lookup is by the id column, unlike sendText, which looks up by
                    // userId.
                    UsersEntity tempMember = AppConfig.db.findFirst(Selector.from(UsersEntity.class).where("id", "=", memberPortrait));
                    if (tempMember == null)
                        loadUserInfo(memberPortrait);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }

        messageAdapter.setMessages(messageList);
        // Jumps to the last row so the newest message is shown after loading.
        listView.setSelection(listView.getCount() - 1);
    }

    @Override
    public void onRefresh() {
        loadingMore = true;
        List<GotyeMessage> messageList = null;
        if (chatType == 2) {
            messageList = api.getMessageList(group, true);
        }
        if (messageList != null) {

            // Example: 20 rows shown and 30 returned gives 30 - 20 + 1 = 11; when 20 or fewer are
            // returned the result is 0 and the selection is not moved.
            firstNewIndex = messageList.size() - messageAdapter.getCount() > 0 ? messageList
                    .size() - messageAdapter.getCount() + 1
                    : 0;

            messageAdapter.setMessages(messageList);

        }
        // loadingMore was set true at the top of this method, so this block runs on every refresh
        // and always closes the header.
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
        // The loading indicator shown here is hidden again in onRequestResult when ApiClient
        // reports back to this activity.
        showLoading();
        ApiClient.getInstance(this).reportMember(this, recipientId, reportRecipientType, reason);
    }

    @Override
    protected View createContentView() {
        // initViews runs before the extras are read so the list and adapter exist by the time
        // loadHistory fills them.
        View parent = inflateView(R.layout.chat, null);
        initViews(parent);

        api.addListener(delegate);

        Bundle bundle = new Bundle();
        // The launching intent must carry extras; the empty Bundle created just above is replaced
        // at once.
        bundle = getIntent().getExtras();

        chatType = bundle.getInt("chatType");

        if (chatType == 2) {
            groupIdText = bundle.getString("group_id");
            // group_id must be a decimal number string; Long.parseLong throws
            // NumberFormatException on null or on any other text.
            groupId = Long.parseLong(groupIdText);
            getRightButton().setBackgroundResource(R.drawable.ic_groupdetail);
        }

        chatName = bundle.getString("name");
        setTitleText(chatName);

        loginUser = api.getLoginUser();
        if (chatType == 2) {
            group = api.getGroupDetail(new GotyeGroup(groupId), true);
            // The session is activated before history is loaded, and onDestroy deactivates the
            // same group.
            api.activeSession(group);
            loadHistory();
        }

        return parent;
    }

    public void loadUserInfo(String memberId) {
        // Only failures are visible here, as a toast with the server message; the success handler
        // does nothing with the response.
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
        // Closes the pull-to-refresh header only if a load was flagged; loadingMore itself is left
        // unchanged here.
        if (loadingMore) {
            listView.onRefreshComplete();
        }
    }

    public void scrollToBottom() {
        if (this.messageAdapter != null) {
            // Span of visible rows, e.g. rows 5 to 12 give 7; being at most the total count, it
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
            // Selects the last adapter row counted after the header views, e.g. 40 messages under
            // one header gives position 40.
            listView.setSelection(messageAdapter.getCount()
                    + listView.getHeaderViewsCount() - 1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected, and the event is always passed on to super, so the touch
        // still reaches its target view.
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

        // Every case here needs RESULT_OK: code 1 is the picker result converted to a file path,
        // code 2 sends AppConfig.tempImageFile after IOUtils.processImage, and code 14 comes from
        // GroupDetailActivity and closes this chat.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        Uri selectedImageUri = data.getData();
                        if (selectedImageUri != null) {
                            sendImageFile(UriUtils.getPath(ChatActivity.this,
                                    selectedImageUri));
                        }
                    }
                    break;
                case 2:
                    if (resultCode == RESULT_OK) {
                        if (AppConfig.tempImageFile != null && AppConfig.tempImageFile.exists()) {
                            IOUtils.processImage(AppConfig.tempImageFile.getAbsolutePath());
                            sendImageFile(AppConfig.tempImageFile.getAbsolutePath());
                        }
                    }
                    break;
                case 14:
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
        // The right title button opens group details with request code 14, so a RESULT_OK from
        // that screen finishes this chat through onActivityResult.
        switch (v.getId()) {
            case R.id.tv_right: // 右边按钮
                hideSoftInput(v);

                Bundle bundle = new Bundle();
                if (chatType == 2) {// 群组
                    bundle.putString("group_id", String.valueOf(groupId));
                    bundle.putString("name", chatName);
                    AppUtils.startActivityForResult(this, GroupDetailActivity.class, bundle, 14);
                }

                break;
            default:
                break;
        }
    }
}
