/*
 * Gson type token whose subclass captures PartnerIfHasInfo, so getType() yields that class for
 * PartnerCheckCallback's parse.
 */
package com.evtetec.better.activity.msg.assistant;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.PartnerIfHasInfo;

class PartnerInfoTypeToken extends TypeToken<PartnerIfHasInfo>{
    final PartnerCheckCallback callback;

    PartnerInfoTypeToken(PartnerCheckCallback callback) {
        this.callback = callback;
    }
}
