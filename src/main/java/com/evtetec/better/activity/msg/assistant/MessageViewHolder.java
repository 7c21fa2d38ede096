/*
 * Holds the child views of a message row: avatar, image, name, badge, content text and progress
 * bar. Unlike the other holders, it keeps no reference to an owning adapter.
 */
package com.evtetec.better.activity.msg.assistant;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.widget.RoundImageView;

public class MessageViewHolder
{
	TextView timeView;
	RelativeLayout container;
	SimpleDraweeView avatar;
	SimpleDraweeView imageView;
	RoundImageView roundAvatar;
	TextView nameView;
	TextView badgeView;
	TextView contentView;
	ProgressBar progressBar;
}
