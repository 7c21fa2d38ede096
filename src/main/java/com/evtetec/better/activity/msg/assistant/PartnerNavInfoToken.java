/*
 * Gson type token for PartnerIfHasInfo that holds the PartnerNavCallback it was built for.
 */
package com.evtetec.better.activity.msg.assistant;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.PartnerIfHasInfo;

class PartnerNavInfoToken extends TypeToken<PartnerIfHasInfo> {
    final PartnerNavCallback owner;
    PartnerNavInfoToken(PartnerNavCallback owner){
        this.owner = owner;
    }
}
