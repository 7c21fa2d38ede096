/*
 * Keeps the List<OfferGroup> type at runtime so Gson builds OfferGroup items, not maps.
 */
package com.evtetec.better.activity.group.discover;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.OfferGroup;

import java.util.List;

class OfferGroupTypeToken extends TypeToken<List<OfferGroup>> { 

	final OfferGroupFragment outer;

	OfferGroupTypeToken(OfferGroupFragment outer) { 

		this.outer = outer;

	}
}
