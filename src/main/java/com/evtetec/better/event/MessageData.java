/*
 * Pairs an integer code with an Android Bundle of extra values, both set when the object is built.
 */
package com.evtetec.better.event;

import android.os.Bundle;

public class MessageData {

    private int code;
    private Bundle extras;

    public MessageData(int code, Bundle data) {
        this.code = code;
        this.extras = data;
    }

    public int getCode() {
        return code;
    }

    public Bundle getExtras() {
        return extras;
    }
}
