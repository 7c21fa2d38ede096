/*
 * Activity that the ShareSDK WeChat handler forwards incoming WeChat requests to.
 */
package com.evtetec.better.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity
{

    public WXEntryActivity()
    {
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxmediamessage)
    {
        // A request from WeChat relaunches this app through its package launch intent.
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxmediamessage)
    {
        // Only app-extension messages are shown, as a short toast of their extInfo; a null
        // message, a missing media object or any other media type is ignored.
        if(wxmediamessage != null && wxmediamessage.mediaObject != null && (wxmediamessage.mediaObject instanceof WXAppExtendObject))
            Toast.makeText(this, ((WXAppExtendObject)wxmediamessage.mediaObject).extInfo, 0).show();
    }
}
