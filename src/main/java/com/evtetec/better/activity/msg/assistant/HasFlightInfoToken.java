/*
 * Gson type token for PartnerIfHasInfo that keeps a reference to the HasFlightTicketCallback it
 * was built for.
 */
package com.evtetec.better.activity.msg.assistant;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.PartnerIfHasInfo;

class HasFlightInfoToken extends TypeToken<PartnerIfHasInfo> {
    final HasFlightTicketCallback owner;
    HasFlightInfoToken(HasFlightTicketCallback owner){
        this.owner = owner;
    }
}
