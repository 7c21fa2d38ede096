/*
 * Shows one group's chat screen on top of the GotyeAPI SDK. createContentView reads the "group_id"
 * and "name" extras, registers the delegate, activates the group session and requests history, and
 * onDestroy undoes the registration and the session. Typed text is sent through GotyeAPI and
 * appended to the local adapter at once; images are rotated and handed to GroupImageSendTask.
 * Pull-to-refresh repeats the history request and sets loadingMore so that dismissLoading can end
 * the refresh animation.
 */
package com.evtetec.better.activity.group;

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
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.group.adapter.ChatMessageAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.UserEntity;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.FilePathUtils;
import com.evtetec.better.utils.GroupImageSendTask;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.PhotoHelper;
import com.evtetec.better.widget.OnLoadMoreListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.evtetec.better.widget.chat.ChatInputToolBox;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Listens for clicks on the title's right button and for pull-to-refresh on the message list.
 */
public class ChatGroupActivity extends BaseActivity2 implements View.OnClickListener, OnLoadMoreListener {

    PullToRefreshListView listView;
    public ChatMessageAdapter adapter;
    ChatInputToolBox chatToolBox;

    /**
     * Set by onLoadMore and read by dismissLoading to decide whether the list's refresh header
     * must be closed.
     */
    boolean loadingMore = false;
    int scrollPosition = 0;

    private GotyeUser gotyeUser;

    private String groupName;

    /**
     * Built with this activity at construction; it only receives events between addListener in
     * createContentView and removeListener in onDestroy.
     */
    private GotyeDelegate gotyeDelegate = new ChatGroupListener(this);

    private String groupIdText;
    /**
     * Parsed from groupIdText; Long.parseLong throws NumberFormatException if the extra is missing
     * or not numeric.
     */
    long groupId;
    GotyeGroup gotyeGroup;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard; every event still reaches super, so taps on
        // other views keep working.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch y is at or above the
     * field's top edge in window coordinates. For example, with the field's top at 1200, a touch
     * at y=800 gives true and a touch at y=1300 gives false.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        boolean result = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return ev.getY() > top ? false : true;
        }
        return result;
    }

    /**
     * A null token does nothing. Otherwise the soft keyboard is hidden and the tool box is put
     * back into keyboard mode, with its input bar shown again if it was GONE.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            if (this.chatToolBox.getVisibility() == View.GONE) {
                chatToolBox.showInputBar();
            }
            chatToolBox.showKeyboardMode();
        }
    }

    private void initViews(final View v) {
        this.getRightButton().setOnClickListener(this);

        this.listView = (PullToRefreshListView) v.findViewById(R.id.listview_msg);

        // Starts with an empty list that addMessage and sendTextMessage append to.
        this.adapter = new ChatMessageAdapter(this, new ArrayList<GotyeMessage>());
        listView.setSelection(adapter.getCount());
        listView.setAdapter(adapter);

        this.chatToolBox = (ChatInputToolBox) v.findViewById(R.id.chat_input_tool_box);
        chatToolBox.setChatType(2);
        chatToolBox.setChatInputToolBoxListener(new ChatGroupEventListener(this));

        this.listView.setOnScrollListener(new ChatGroupRefreshListener(this));

        chatToolBox.showKeyboardMode();

        this.listView.setonRefreshListener(this);
    }

    /**
     * Null or empty text is ignored. The send result code is only logged, and the message is added
     * to the adapter whatever the code is.
     */
    final void sendTextMessage(final String text) {
        if (!TextUtils.isEmpty(text)) {
            // Uses gotyeUser and gotyeGroup, so this may only run after createContentView has set
            // them.
            final GotyeMessage message = GotyeMessage.createTextMessage(gotyeUser, gotyeGroup, text);
            Logger.logInfo("sendMessage result code:" + String.valueOf(GotyeAPI.getInstance().sendMessage(message)));

            String userId = AppPreferences.getInstance(this).getMemberId();
            UserEntity userEntity = null;
            try {
                // If the current member has no local UserEntity row, loadUserInfo fetches it. A
                // DbException is printed and the message is still shown.
                userEntity = AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class).where("userId", "=", userId));
                if (userEntity == null) {
                    loadUserInfo(userId);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            adapter.addMessage(message);
            scrollToBottom();
        }
    }

    private void sendImageFile(final String imagePath) {
        // A new task is made for each image, bound to the group created in createContentView.
        final GroupImageSendTask sendTask = new GroupImageSendTask(this, gotyeGroup);
        sendTask.execute(imagePath);
    }

    @Override
    protected View createContentView() {
        final View v = inflateView(R.layout.fragment_group_chat, null);

        // Views and the adapter exist before the listener is registered and history is requested.
        initViews(v);

        // register for incoming chat events
        GotyeAPI.getInstance().addListener(gotyeDelegate);

        Bundle extras = this.getIntent().getExtras();

        // If the intent carries no extras, extras is null and this line throws.
        this.groupIdText = extras.getString("group_id");
        this.groupId = Long.parseLong(groupIdText);

        this.getRightButton().setBackgroundResource(R.drawable.img_title_user);
        this.getRightButton().setText("群信息");

        this.groupName = extras.getString("name");
        this.setTitleText(groupName);

        // The chat identity is the stored member id passed through AppUtils.addGroupPrefix.
        this.gotyeUser = new GotyeUser(AppUtils.addGroupPrefix(AppPreferences.getInstance(this).getMemberId()));

        this.gotyeGroup = new GotyeGroup(groupId);
        // Activated here and deactivated in onDestroy.
        GotyeAPI.getInstance().activeSession(gotyeGroup);

        //ask sdk for existing messages
        GotyeAPI.getInstance().getMessageList(gotyeGroup, true);

        return v;
    }

    /**
     * Appends one message and keeps the list pinned to the newest row.
     */
    public void addMessage(final GotyeMessage message) {
        adapter.addMessage(message);
        scrollToBottom();
    }

    @Override
    protected void handleResponse(final EventCode event, final JSONObject data) {
        // Loading is dismissed for every event, but only EventReportMember shows a toast.
        super.dismissLoading();

        if (event == EventCode.EventReportMember) {
            showToast("举报成功");
        }
    }

    public void reportMember(final String userId, final String timestamp, final String appId) {
        // The progress shown here is dismissed in handleResponse.
        super.showLoading();
        GroupManager.getInstance(this).reportMember(this, userId, timestamp, appId);
    }

    /**
     * Created with the activity on the main thread and used for the delayed scroll below.
     */
    Handler handler = new Handler();

    /**
     * Selects the last row at once and again after 300 ms, so the move is repeated after the list
     * has had time to lay out. The target is adapter count plus header count minus one: with 10
     * messages and 1 header that is position 10.
     */
    public void scrollToBottom() {
        if (adapter != null) {
            // Chooses stack-from-bottom by comparing the visible row span with the list's item
            // count.
            if (listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() <= listView.getCount()) {
                listView.setStackFromBottom(false);
            } else {
                listView.setStackFromBottom(true);
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(adapter.getCount() + listView.getHeaderViewsCount() - 1);
                }
            }, 300);
            listView.setSelection(adapter.getCount() + listView.getHeaderViewsCount() - 1);
        }
    }

    /*
     *
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Reuses the same history request as the first load; the flag lets dismissLoading end
        // the pull-to-refresh animation.
        loadingMore = true;
        // Same arguments as the first request in createContentView.
        GotyeAPI.getInstance().getMessageList(gotyeGroup, true);
    }

    @Override
    public void dismissLoading() {
        // The refresh header is closed only once onLoadMore has set loadingMore.
        super.dismissLoading();
        if (loadingMore) {
            listView.onRefreshComplete();
        }
    }

    // 获取返回的图片地址
    private Uri imageUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String folderPath;
        // Only RESULT_OK results are handled; super.onActivityResult is called in every case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 2 takes the path of AppConfig2.appFileDir as the image: it is rotated if it
                // exists, then sent.
                case 2:
                    if (resultCode == RESULT_OK) {
                        if (AppConfig2.appFileDir != null && AppConfig2.appFileDir.exists()) {
                            PhotoHelper.rotateImageFile(AppConfig2.appFileDir.getAbsolutePath());
                        }
                        if (AppConfig2.appFileDir != null) {
                            sendImageFile(AppConfig2.appFileDir.getAbsolutePath());
                        }
                    }
                    break;
                // Code 1 keeps the returned image URI and opens PicCheckActivity with it under
                // request code 260.
                case 1:
                    if (data != null) {
                        imageUri = data.getData();
                        Intent checkIntent = new Intent(this, PicCheckActivity.class);
                        checkIntent.putExtra("imageUri", data.getData());
                        checkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(checkIntent, 260);
                    }
                    break;
                // The URI from code 1 is turned into a file path, rotated and sent.
                case 260:
                    folderPath = FilePathUtils.getFilePath(ChatGroupActivity.this, imageUri);
                    PhotoHelper.rotateImageFile(folderPath);
                    sendImageFile(folderPath);
                    break;
                // Code 14 is the request used by onClick for GroupDetailActivity, so an OK result
                // from that screen closes the chat.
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
        switch (v.getId()) {
            case R.id.baseTitleRightTextView:
                AppUtils.hideKeyboard(this);
                Bundle bundle = new Bundle();
                // Uses the same "group_id" and "name" keys that createContentView reads.
                bundle.putString("group_id", String.valueOf(groupId));
                bundle.putString("name", this.groupName);
                AppUtils.startActivityForResultWithBundle(this, GroupDetailActivity.class, bundle, 14);
                MobclickAgent.onEvent(this, "grp_chat_view_grp_info");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The delegate and the session are released before super.onDestroy runs.
        GotyeAPI.getInstance().removeListener(gotyeDelegate);
        // deactivate the group session when leaving
        GotyeAPI.getInstance().deactiveSession(gotyeGroup);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Redraws existing rows each time the screen returns to the front.
        this.adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * ChatGroupMemberInfoCallback receives the member info result for this activity.
     */
    public void loadUserInfo(String userId) {
        GroupManager.getInstance(this).fetchMemberSimpleInfo(new ChatGroupMemberInfoCallback(this), userId);
    }
}
