/*
 * Caches the child views of a one-to-one row in RecentAdapter so that recycled rows can be rebound
 * without looking the views up again.
 */
package com.evtetec.better.activity.msg.assistant;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class ChatRecentViewHolder
{
	final RecentAdapter owner;

	SimpleDraweeView avatar;

	TextView nameView;

	TextView lastMsgView;

	TextView badgeView;

	TextView timeView;

	ChatRecentViewHolder(RecentAdapter owner)
	{
		this.owner = owner;
	}
}
