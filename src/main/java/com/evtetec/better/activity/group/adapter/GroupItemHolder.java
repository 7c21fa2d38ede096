/*
 * Bundles package-private references to the views of one row (avatars, a layout, texts, a progress
 * bar and a cover image). It has no constructor logic, so whoever inflates the row must assign
 * each field before use.
 */
package com.evtetec.better.activity.group.adapter;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.widget.RoundImageView;

public class GroupItemHolder{
	RoundImageView roundAvatarView;
	SimpleDraweeView avatarView;
	RelativeLayout layout;
	TextView titleView;
	TextView subtitleView;
	ProgressBar progressBar;
	TextView statusView, stateView, timeView, countView;
	SimpleDraweeView coverView;
}
