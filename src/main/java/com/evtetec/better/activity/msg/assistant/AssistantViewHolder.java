/*
 * Holds the child views of one row for an AssistantMessageAdapter list, so binding can skip
 * repeated view lookups, and keeps a reference to the adapter that owns the row.
 */
package com.evtetec.better.activity.msg.assistant;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class AssistantViewHolder
{
	final AssistantMessageAdapter owner;

	TextView timeView;

	SimpleDraweeView avatar;

	TextView nameView;

	TextView actionButton;

	TextView messageView;

	RelativeLayout textContainer;

	RelativeLayout resultContainer;

	SimpleDraweeView groupAvatar;

	TextView resultView;

	TextView subView;

	TextView extraView;

	ImageView statusIcon;

	AssistantViewHolder(AssistantMessageAdapter owner)
	{
		this.owner = owner;
	}
}
