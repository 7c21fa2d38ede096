/*
 * Sends a broadcast with the shared partner action and an int extra "type" of 1 or 2. Receivers of
 * that action tell the two events apart by reading the extra.
 */
package com.evtetec.better.utils;

import android.content.Context;
import android.content.Intent;

public class PartnerBroadcast {

    public static void sendTypeOneBroadcast(Context context) {

        Intent receiverIntent = new Intent();
        receiverIntent.putExtra("type", 1);
        receiverIntent.setAction("com.evtetec.better.partner");
        context.sendBroadcast(receiverIntent);


    }

    public static void sendTypeTwoBroadcast(Context context) {

        Intent receiverIntent = new Intent();
        receiverIntent.putExtra("type", 2);
        receiverIntent.setAction("com.evtetec.better.partner");
        context.sendBroadcast(receiverIntent);


    }


}
