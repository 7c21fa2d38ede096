/*
 * Keeps one message listener attached to the shared TIMManager while this service runs, adding it
 * in onCreate or onStartCommand and removing it in onDestroy. A static flag records whether it is
 * attached, so repeated starts never add it twice.
 */
package com.evtetec.better.im;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evtetec.better.common.utils.Logger;
import com.tencent.TIMManager;
import com.tencent.TIMMessageListener;

/**
 * 监听新消息通知（服务版）
 */
public class TIMReceiveMsgService extends Service {

    private TIMMessageListener msgListener;
 
    /**
     * Static, so it is shared by every instance of the service in the process. onCreate,
     * onStartCommand and onDestroy all read and flip it.
     */
    private static boolean hasRegisterMsgListener = false;
 
    public TIMReceiveMsgService(){
        msgListener = new MsgListener(this);
    }
 
    @Override 
    public int onStartCommand(Intent intent, int flags, int startId) {
    	Logger.debug("===> onStartCommand hasRegisterMsgListener:"+hasRegisterMsgListener);
        if(!hasRegisterMsgListener)
        {
            TIMManager.getInstance().addMessageListener(msgListener);
            hasRegisterMsgListener = true;
        }
        // START_STICKY asks Android to recreate the service after it is killed, which runs
        // onCreate again and reattaches the listener.
        return START_STICKY;
    }
 
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
 
    @Override
    public void onCreate()
    {
        super.onCreate();
        Logger.debug("===> onCreate hasRegisterMsgListener:"+hasRegisterMsgListener);
        
        if(!hasRegisterMsgListener)
        {
            TIMManager.getInstance().addMessageListener(msgListener);
            hasRegisterMsgListener = true;
        }
    }
 
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("===> onDestroy hasRegisterMsgListener:"+hasRegisterMsgListener);
        
        if(hasRegisterMsgListener){
            TIMManager.getInstance().removeMessageListener(msgListener);
            hasRegisterMsgListener = false;
        }
    }
}
