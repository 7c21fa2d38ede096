/*
 * Opens the target of a link tapped in an article's link list. The link's type chooses the screen:
 * 1 opens another article detail in mode 2, 2 opens the group invitation screen, 3 opens the group
 * page and 4 opens the built-in browser. Each case passes the link target as the id or uri and
 * carries over the caller's extra_from_push flag.
 */
package com.evtetec.better.activity.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.activity.BuiltinBrowserActivity;
import com.evtetec.better.activity.group.GroupDetailActivity;
import com.evtetec.better.activity.group.InviteJoinGroupActivity;
import com.evtetec.better.model.Links;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

class LinkItemClickListener implements AdapterView.OnItemClickListener {
	final ArticleDetailActivity activity;
	final List<Links> links;
	
	LinkItemClickListener(ArticleDetailActivity activity, List<Links> links) {
		this.activity = activity;
		this.links = links;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position indexes links directly, so links must be in the same order as the rows
		// shown.
		Links link = links.get(position);
		switch (link.getType()) {
		case 1:
			Bundle articleBundle = new Bundle();
			articleBundle.putInt("mode", 2);
			articleBundle.putString("article_id", link.getTarget());
			// The push flag defaults to false when the launching intent lacks it.
			articleBundle.putBoolean("extra_from_push", activity.getIntent().getBooleanExtra("extra_from_push", false));
			AppUtils.startActivityWithBundle(activity, ArticleDetailActivity.class, articleBundle);
			break;
		case 2:
			Bundle groupBundle = new Bundle();
			groupBundle.putString("group_id", link.getTarget());
			groupBundle.putBoolean("extra_from_push", activity.getIntent().getBooleanExtra("extra_from_push", false));
			AppUtils.startActivityWithBundle(activity, InviteJoinGroupActivity.class, groupBundle);
			break;
		case 3:
			Bundle groupPageBundle = new Bundle();
			groupPageBundle.putString("group_id", link.getTarget());
			groupPageBundle.putBoolean("extra_from_push", activity.getIntent().getBooleanExtra("extra_from_push", false));
			AppUtils.startActivityWithBundle(activity, GroupDetailActivity.class, groupPageBundle);
			break;
		case 4:
			Bundle linkBundle = new Bundle();
			linkBundle.putString("uri", link.getTarget());
			linkBundle.putBoolean("extra_from_push", activity.getIntent().getBooleanExtra("extra_from_push", false));
			AppUtils.startActivityWithBundle(activity, BuiltinBrowserActivity.class, linkBundle);
			break;
		// Unknown types open nothing, but the click event below is still logged.
		default:
			break;
		}
		// Logged for every tap, whatever the link type.
		MobclickAgent.onEvent(activity, "article_detail_links_click");
	}
}
