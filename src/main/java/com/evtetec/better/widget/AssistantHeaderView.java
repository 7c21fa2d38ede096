package com.evtetec.better.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.msg.AssistantChannelActivity;
import com.evtetec.better.activity.msg.AssistantGroupActivity;
import com.evtetec.better.activity.msg.AssistantSystemActivity;
import com.evtetec.better.channel.AssistantRequest;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.Assistant;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.receiver.CompleteCallback;
import com.evtetec.better.receiver.PushMessageReceiver;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;
import data.cache.store.CacheManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示系统、频道和群组助手最新消息的Header
 */
public class AssistantHeaderView extends RelativeLayout implements View.OnClickListener, ResultListener,
        CompleteCallback {
    private Context context;
    private LinearLayout systemContainer;
    private LinearLayout channelContainer;
    private LinearLayout groupContainer;
    private TextView systemMessage;
    private TextView channelMessage;
    private TextView groupMessage;
    private TextView systemTime;
    private TextView channelTime;
    private TextView groupTime;
    private TextView systemUnread;
    private TextView channelUnread;
    private TextView groupUnread;

    /**
     * The cache key is per member id, e.g. "assis_info_42", so each member has their own cached
     * list.
     */
    private String cacheKey;
    private CacheManager cache;
    private List<Assistant> assistants;
    private OnUnreadCountListener callback;


    public AssistantHeaderView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_assistant_header, this);
        bindViews();

        // Added to the receiver's shared listener list. Its onComplete refetches the latest
        // messages.
        PushMessageReceiver.listeners.add(this);

        cacheKey = String.format("assis_info_%s", AppPreferences.getInstance(context).getMemberId());
        cache = CacheManager.getInstance(context);
        // Cached data is shown at once, and the network request below may then replace it. With no
        // cache, rows keep their layout defaults until a response arrives.
        JSONArray cacheData = cache.getAsJSONArray(cacheKey);

        if (cacheData != null) {
            // The underscore policy maps JSON keys like some_field to Java fields like someField.
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            assistants = gson.fromJson(cacheData.toString(), new AssistantListInitType(this).getType());
            refreshViews();
        }
        AssistantRequest.getInstance(context).getLatestAssistantMessage(this);
    }

    // 类型: 1 系统, 2 频道, 3 群组
    private void clearUnread(int type) {
        // Every assistant of the given type is reset to 0 unread, and the whole list is written
        // back to the cache.
        if (assistants != null) {
            for (Assistant a : assistants) {
                if (a.getAssistantType() == type) {
                    a.setUnread(0);
                    cache.put(cacheKey, new Gson().toJson(assistants));
                }
            }
        }

        // The badge is hidden even when no data is loaded. Values other than 1–3 hide nothing.
        switch (type) {
            case 1:
                systemUnread.setVisibility(View.GONE);
                break;
            case 2:
                channelUnread.setVisibility(View.GONE);
                break;
            case 3:
                groupUnread.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each container row is clickable and handled in onClick.
     */
    private void bindViews() {
        systemContainer = (LinearLayout) findViewById(R.id.system_container);
        systemContainer.setOnClickListener(this);
        systemMessage = (TextView) findViewById(R.id.system_message);
        systemTime = (TextView) findViewById(R.id.system_time);
        systemUnread = (TextView) findViewById(R.id.system_unread);

        channelContainer = (LinearLayout) findViewById(R.id.channel_container);
        channelContainer.setOnClickListener(this);
        channelMessage = (TextView) findViewById(R.id.channel_message);
        channelTime = (TextView) findViewById(R.id.channel_time);
        channelUnread = (TextView) findViewById(R.id.channel_unread);

        groupContainer = (LinearLayout) findViewById(R.id.group_container);
        groupContainer.setOnClickListener(this);
        groupMessage = (TextView) findViewById(R.id.group_message);
        groupTime = (TextView) findViewById(R.id.group_time);
        groupUnread = (TextView) findViewById(R.id.group_unread);
    }

    /**
     * Each type 1–3 fills its own row. A later entry of the same type overwrites an earlier one,
     * and other types are skipped.
     */
    private void refreshViews() {
        if (assistants != null) {
            for (int i = 0; i < assistants.size(); i++) {
                Assistant assistant = assistants.get(i);
                if (assistant.getAssistantType() == 1) {
                    systemMessage.setText(assistant.getMessage1());
                    systemTime.setVisibility(View.VISIBLE);
                    systemTime.setText(AppUtils.formatRelativeTime(context, assistant.getCreateTime()));
                    int unreadCount = assistant.getUnread();
                    if (unreadCount > 0) {
                        systemUnread.setVisibility(View.VISIBLE);
                        systemUnread.setText(AppUtils.formatUnreadCount(unreadCount));
                    } else {
                        systemUnread.setVisibility(View.GONE);
                    }
                } else if (assistant.getAssistantType() == 2) {
                    channelMessage.setText(assistant.getMessage1());
                    channelTime.setVisibility(View.VISIBLE);
                    channelTime.setText(AppUtils.formatRelativeTime(context, assistant.getCreateTime()));
                    int unreadCount = assistant.getUnread();
                    if (unreadCount > 0) {
                        channelUnread.setVisibility(View.VISIBLE);
                        channelUnread.setText(AppUtils.formatUnreadCount(unreadCount));
                    } else {
                        channelUnread.setVisibility(View.GONE);
                    }
                } else if (assistant.getAssistantType() == 3) {
                    groupMessage.setText(assistant.getMessage1());
                    groupTime.setVisibility(View.VISIBLE);
                    groupTime.setText(AppUtils.formatRelativeTime(context, assistant.getCreateTime()));
                    int unreadCount = assistant.getUnread();
                    if (unreadCount > 0) {
                        groupUnread.setVisibility(View.VISIBLE);
                        groupUnread.setText(AppUtils.formatUnreadCount(unreadCount));
                    } else {
                        groupUnread.setVisibility(View.GONE);
                    }
                }
            }
            // The callback gets the total unread count across all entries, including skipped
            // types. A null list reports nothing.
            if (callback != null) {
                callback.onUnreadCountChanged(getUnreadCount());
            }
        }
    }

    /**
     * A null or empty array is ignored, and the rows shown stay unchanged.
     */
    private void setData(JSONArray data) {
        if (data != null && data.length() > 0) {
            if (assistants == null) {
                // On first load the raw server array is cached as received.
                cache.put(cacheKey, data);
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                assistants = gson.fromJson(data.toString(), new AssistantListSetType(this).getType());
                refreshViews();
            } else {
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                List<Assistant> newAssistants = gson.fromJson(data.toString(), new AssistantListUpdateType(this).getType());
                // The cache and views are rewritten only when the string forms of the old and new
                // lists differ.
                if (!assistants.toString().equals(newAssistants.toString())) {
                    cache.put(cacheKey, data);
                    assistants = newAssistants;
                    refreshViews();
                }
            }
        }
    }

    @Override
    public void onComplete() {
        registerListener();
    }

    /**
     * Failures are ignored, so cached or current rows remain on screen.
     */
    @Override
    public void onFailure(EventCode eventCode, HttpException e, String error) {
    }

    @Override
    public void onSuccess(EventCode eventCode, ResponseInfo<String> response) {
        try {
            JSONObject jsonObj = new JSONObject(response.result);
            // A missing or non-integer "code" throws JSONException, which is logged. Codes other
            // than 200 and 402 are ignored.
            int code = jsonObj.getInt("code");
            if (code == 200) {
                // Only the latest-assistant event carries data for this header.
                if (eventCode == EventCode.EventCodeGetLatestAssistantMsg) {
                    setData(jsonObj.getJSONArray("data"));
                }
            } else if (code == 402) {
                // Code 402 shows the server's "msg" text in a dialog.
                AppUtils.showMessageDialog(context, jsonObj.getString("msg"));
            }
        } catch (JSONException e) {
            Logger.logError(e.toString());
        }
    }

    /**
     * 增加对助手的getLatestAssistantMessage方法的监听
     */
    public void registerListener() {
        AssistantRequest.getInstance(context).getLatestAssistantMessage(this);
    }

    /**
     * The sum of unread counts over all entries, or 0 when nothing is loaded.
     */
    public int getUnreadCount() {
        int count = 0;
        if (assistants != null) {
            for (Assistant assistant : assistants) {
                count += assistant.getUnread();
            }
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        // The matching screen opens before the row's badge is cleared, and each row logs its own
        // analytics event.
        switch (v.getId()) {
            case R.id.system_container:
                AppUtils.startActivity(context, AssistantSystemActivity.class);
                clearUnread(1);
                MobclickAgent.onEvent(context, "msg_assist_sys");
                break;
            case R.id.channel_container:
                AppUtils.startActivity(context, AssistantChannelActivity.class);
                clearUnread(2);
                MobclickAgent.onEvent(context, "msg_assist_chn");
                break;
            case R.id.group_container:
                AppUtils.startActivity(context, AssistantGroupActivity.class);
                clearUnread(3);
                MobclickAgent.onEvent(context, "msg_assist_grp");
                break;
        }
    }

    /**
     * 设置未读数变化的回调
     */
    public void setAssistantHeaderCallback(OnUnreadCountListener callback) {
        // Only refreshViews calls the callback, and clearing a row does not. Because it is set
        // after construction, the refresh from cache in the constructor is not reported.
        this.callback = callback;
    }
}
