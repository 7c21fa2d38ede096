/*
 * Receives push broadcasts and dispatches on the integer action in their extras. Action 10001
 * carries a pass-through payload, which is decoded to a string and handed to
 * PushRequest.handlePushMessage. Action 10002 carries the client id: it is saved for later when no
 * member is logged in, or else registered with the server at once. Other actions are ignored.
 */
package com.evtetec.better.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtetec.better.channel.PushRequest;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;

import java.util.Vector;

/**
 * 该类用于接收推送数据。
 * 
 */
public class PushMessageReceiver extends BroadcastReceiver {
	public static Vector<CompleteCallback> listeners = new Vector<CompleteCallback>();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Expects the intent to carry extras, since the bundle is read without a null check.
		Logger.logInfo("onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				// Decoded with the platform default charset.
				String data = new String(payload);
				Logger.logInfo("--->receiver payload : " + data);
				PushRequest.handlePushMessage(context, data);
			}

			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Logger.logInfo("--->GET_CLIENTID:" + cid);
			// With no member id yet, the client id is only stored in preferences; otherwise the
			// device is registered right away.
			if (AppUtils.isEmpty(AppPreferences.getInstance(context).getMemberId())) {
				AppPreferences.getInstance(context).setCid(cid);
			} else {
				PushRequest.getInstance(context).registerDevice(cid);
			}
			break;

		default:
			break;
		}

	}

}
