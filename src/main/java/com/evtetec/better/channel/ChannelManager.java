/*
 * Sends channel-related requests and runs the one-time prompt that asks a user to follow a
 * channel. Each instance method reads the member id from AppPreferences and builds a form map. The
 * map holds member_id, login_member_id, a token signed from that id, and the fields for that call.
 * The map is posted through RequestManager with an EventCode and an ApiUrls endpoint, and results
 * go to the caller's ResultListener. The static confirmFocus checks the stored list of
 * already-prompted channel ids and the cached channel groups. It then either answers false at once
 * or shows a dialog whose FocusYesListener and FocusNoListener deliver the answer.
 */
package com.evtetec.better.channel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.Channel;
import com.evtetec.better.model.ChannelGroup;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import data.cache.store.CacheManager;

import org.json.JSONArray;

public class ChannelManager {
    /**
     * Context from the first getInstance call; every request method uses it for preferences and
     * the RequestManager.
     */
    private Context context;

    private static ChannelManager instance = null;

    private ChannelManager(Context ctx) {
        this.context = ctx;
    }

    /**
     * Lazily creates the single instance; once it exists, the ctx passed by later callers is
     * ignored and the first context stays in use.
     */
    public static ChannelManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new ChannelManager(ctx);
        }
        return instance;
    }

    /**
     * Exact match of channelId against the comma-separated ids kept in AppPreferences. Stored
     * "3,7,12" with channelId "7" gives true; "1" gives false; " 7" with a leading space would not
     * match. An empty stored string splits into one empty entry, so only an empty channelId would
     * match it.
     */
    private static boolean isInSkipList(Context ctx, String channelId) {
        boolean ret = false;

        String guideChannelIds = AppPreferences.getInstance(ctx).getGuideChannelIds();
        String[] ids = guideChannelIds.split(",");

        for (String id : ids) {
            if (id.equals(channelId)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    // true if the channel was not prompted before and is not in the default showing group(hot)
    private static boolean isNotInDefaultGroup(Context ctx, String channelId) {
        boolean ret = false;

        // already prompted before
        if (isInSkipList(ctx, channelId)) {
            return ret;
        }

        CacheManager cm = CacheManager.getInstance(ctx);
        // The cached groups are stored per member, so member id "42" reads the key
        // "index_chn_info_42".
        JSONArray jsonArray = cm.getJsonArray(String.format("index_chn_info_%s", AppPreferences.getInstance(ctx).getMemberId()));
        // With nothing cached there is no way to tell whether the channel is already shown, so the
        // method answers true and the prompt will appear.
        if (null == jsonArray) {
            return true;
        }

        Gson gson = new GsonBuilder().create();
        ArrayList<ChannelGroup> channelGroupList = gson.fromJson(jsonArray.toString(), new ChannelGroupListToken().getType());

        if (channelGroupList != null && !channelGroupList.isEmpty()) {
            // Only the first cached group is checked, and only when its name equals the hot string
            // resource for the current locale. If it has another name, no channel counts as
            // default and the result is true.
            ChannelGroup cg = channelGroupList.get(0);
            String hot = ctx.getResources().getString(R.string.hot);
            if (cg.getGroupName().equals(hot)) {
                for (Channel channel : cg.getChannels()) {
                    if (channel.getId().equals(channelId)) {
                        ret = true;
                        break;
                    }
                }
            }
        }
        // ret means "found in the default group", so it is inverted. With groups [hot: {A, B},
        // ...], channel "B" returns false (no prompt) and "C" returns true.
        return !ret;
    }

    /**
     * Static, so it uses the given context rather than the singleton's. The callback may be null.
     * If the dialog is shown, its answer arrives later through the listeners, after this method
     * has returned.
     */
    public static void confirmFocus(final Context context, final String channelId, final ChannelFocusCallback callback) {
        // check if the channel is in the first channel group(current is "hot")
        if (!isNotInDefaultGroup(context, channelId)) {

            if (callback != null) {
                // No dialog is needed here, so the false result is delivered synchronously, before
                // confirmFocus returns.
                callback.onFocusResult(false);
            }
            return;
        }

        // AlertDialog needs a Context that can show windows, normally an Activity. The channel id
        // is recorded right after show(), whatever the user answers. If the dialog is cancelled
        // with back or an outside tap, the cancel listener reports false.
        new AlertDialog.Builder(context)
                .setTitle(R.string.tip_channel_focus_title)
                .setMessage(R.string.tip_channel_focus_message)
                .setNegativeButton(R.string.cancel, new FocusNoListener(callback, context))
                .setPositiveButton(R.string.btn_yes, new FocusYesListener(context, channelId, callback))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onFocusResult(false);
                        }
                    }
                })
                .show();

        // remember the channel so the dialog is not shown again
        AppPreferences.getInstance(context).addGuideChannelId(channelId);
    }

    /*
     * get all channels
     */
    public void fetchChannels(int pageSize, int page, ResultListener listener) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("member_id", memberId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));
        param.put("currentPage", String.valueOf(page));
        param.put("pagesize", String.valueOf(pageSize));

        RequestManager.getInstance(context).sendPost(EventCode.EventCodeGetChannels, ApiUrls.channelList,
                param, listener);
    }

    /*
     * get all index channels
     */
    public void fetchIndexChannels(ResultListener listener) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("member_id", memberId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventCodeGetIndexChannels, ApiUrls.indexChannels,
                param, listener);
    }

    /*
         * focus one channel
         */
    public void focusChannel(String channelId, int flag, ResultListener listener) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("member_id", memberId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));
        param.put("channel_id", channelId);
        param.put("attention", String.valueOf(flag));

        RequestManager.getInstance(context).sendPost(EventCode.EventCodeFocusChannel, ApiUrls.attentionChannel,
                param, listener);
    }

    /*
      * channel info by channel id
      */
    public void fetchChannelInfo(String channelId, ResultListener listener) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("member_id", memberId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));
        param.put("channel_id", channelId);

        RequestManager.getInstance(context).sendPost(EventCode.EventCodeGetChannelInfo, ApiUrls.channelInfo,
                param, listener);
    }

    /**
     * recommend  channel
     */
    public void fetchSelectedChannels(ResultListener listener) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("member_id", memberId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventCodeSelectChannels, ApiUrls.getSelectedChannels,
                param, listener);
    }

}
