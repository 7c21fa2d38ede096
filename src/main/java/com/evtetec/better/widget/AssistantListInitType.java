/*
 * Captures the generic type List<Assistant> for Gson, keeping the AssistantHeaderView passed to
 * its constructor.
 */
package com.evtetec.better.widget;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.Assistant;

import java.util.List;

class AssistantListInitType extends TypeToken<List<Assistant>> {
	final AssistantHeaderView header;

	AssistantListInitType(AssistantHeaderView header) {
		this.header = header;
	}
}
