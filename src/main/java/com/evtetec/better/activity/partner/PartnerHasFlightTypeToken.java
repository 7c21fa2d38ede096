/*
 * Gson TypeToken subclass that captures List<PartnerInfo> so the full generic type is available at
 * runtime. The activity field is not part of that type.
 */
package com.evtetec.better.activity.partner;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.PartnerInfo;

import java.util.List;

class PartnerHasFlightTypeToken extends TypeToken<List<PartnerInfo>> {
	
	final PartnerHasFlightActivity activity;
	
	PartnerHasFlightTypeToken(PartnerHasFlightActivity activity) {
		this.activity = activity;
	}
	
}
