/*
 * Gson type token whose generic superclass records List<PartnerInfo>, so Gson can turn a JSON
 * array into partner objects.
 */
package com.evtetec.better.activity.partner;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.PartnerInfo;

import java.util.List;

class PartnerListTypeToken extends TypeToken<List<PartnerInfo>> {
	final MorePartnerActivity activity;

	PartnerListTypeToken(MorePartnerActivity activity) {
		this.activity = activity;
	}
}
