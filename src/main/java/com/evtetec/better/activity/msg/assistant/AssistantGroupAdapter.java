/*
 * Shows group-assistant notifications in a list and turns taps on them into group actions. getView
 * picks the layout for each row from the message's numeric type, and stores the row's message as
 * the tag of its action button. onClick reads that tag back for taps on either the button or the
 * whole row, and then joins the group directly, opens a join screen, or asks GroupManager about
 * group membership with a callback chosen by type. The hosting Context must be an
 * AssistantGroupActivity, because several click paths cast it to call joinGroup, showLoading or
 * dismissLoading.
 */
package com.evtetec.better.activity.msg.assistant;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.activity.msg.AssistantGroupActivity;
import com.evtetec.better.activity.msg.AssistantGroupJoinActivity;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.model.AssistantGroupMessage;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AssistantGroupAdapter extends BaseAdapter implements View.OnClickListener
{
	private LayoutInflater inflater;

	/**
	 * Package-private so that GroupAvatarClickListener and JoinGroupCallback can reach it through
	 * their owner field to start activities and show toasts.
	 */
	Context context;

	/**
	 * Backing list for the rows; it is created empty in the constructor and is only changed
	 * through clearMessages and addMessages.
	 */
	private List<AssistantGroupMessage> messages;

	private int avatarSize;

	public AssistantGroupAdapter(Context context)
	{
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.messages = new ArrayList<AssistantGroupMessage>();
		this.avatarSize = (int) context.getResources().getDimension(R.dimen.avatar_size_larger);
	}

	public AssistantGroupMessage getMessage(int pos)
	{
		return messages.get(pos);
	}

	public void clearMessages()
	{
		messages.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Appends without checking for duplicates, so adding the same page twice shows every message
	 * twice.
	 */
	public void addMessages(List<AssistantGroupMessage> msgs)
	{
		messages.addAll(msgs);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getMessage(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AssistantGroupViewHolder holder;
		// A new row wires its child views into a holder once; a recycled row reuses the holder
		// from its tag.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_assistant_group, null);
			holder = new AssistantGroupViewHolder(this);
			holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
			holder.groupAvatar = (SimpleDraweeView) convertView.findViewById(R.id.group_avatar);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.messageView = (TextView) convertView.findViewById(R.id.message);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.actionButton = (TextView) convertView.findViewById(R.id.acceptance);
			holder.resultView = (TextView) convertView.findViewById(R.id.result);
			// Both the button and the whole row send taps to this adapter's onClick, which finds
			// the message through the button's tag in either case.
			holder.actionButton.setOnClickListener(this);
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		} else
		{
			holder = (AssistantGroupViewHolder) convertView.getTag();
			// Only type 1 rows attach an avatar listener, so the recycled row's listener is
			// removed first; otherwise a row of another type could open the profile of the message
			// it showed before.
			holder.avatar.setOnClickListener(null);
		}
		AssistantGroupMessage msg = getMessage(position);
		holder.messageView.setText(msg.getMessage2());
		holder.timeView.setText(AppUtils.formatRelativeTime(context, msg.getCreateTime()));
		// Type 1 rows with a recorded result disable the button, so every bind enables it again
		// before the type is handled.
		holder.actionButton.setEnabled(true);
		switch (msg.getType())
		{
		case 1:
			holder.avatar.setVisibility(View.VISIBLE);
			holder.groupAvatar.setVisibility(View.GONE);
			holder.avatar.setOnClickListener(new GroupAvatarClickListener(this, msg));
			holder.nameView.setText(msg.getEventNickname());
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.avatar.setImageURI(Uri.parse(msg.getEventAvatar()));
			// An empty event result means the request is still pending and offers the accept
			// button. Otherwise the button is disabled and hidden, and a result of "1" shows the
			// accepted text while "0" shows the refused text.
			if (AppUtils.isEmpty(msg.getEventResult()))
			{
				holder.actionButton.setText(R.string.assistant_accept);
				holder.resultView.setVisibility(View.GONE);
			} else
			{
				holder.actionButton.setEnabled(false);
				if (msg.getEventResult().equals("1"))
				{
					holder.resultView.setVisibility(View.VISIBLE);
					holder.resultView.setText(R.string.assistant_accepted);
					holder.actionButton.setVisibility(View.INVISIBLE);
				} else if (msg.getEventResult().equals("0"))
				{
					holder.actionButton.setVisibility(View.INVISIBLE);
					holder.resultView.setText(R.string.assistant_refused);
					holder.resultView.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 2:
			holder.resultView.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.INVISIBLE);
			holder.avatar.setVisibility(View.GONE);
			holder.groupAvatar.setVisibility(View.VISIBLE);
			holder.nameView.setText(R.string.assistant_group_info);
			holder.groupAvatar.setImageResource(R.drawable.ic_default_group);
			break;
		case 3:
			holder.resultView.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.INVISIBLE);
			holder.avatar.setVisibility(View.VISIBLE);
			holder.groupAvatar.setVisibility(View.GONE);
			holder.nameView.setText(msg.getEventNickname());
			holder.avatar.setImageURI(Uri.parse(msg.getEventAvatar()));
			break;
		// Type 4 is the only group-style row apart from type 8 that shows the action button, here
		// with the audit label. Its group picture falls back to the default group icon when the
		// URL is empty.
		case 4:
			holder.resultView.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.actionButton.setText(R.string.assistant_group_audit);
			holder.avatar.setVisibility(View.GONE);
			holder.nameView.setText(R.string.assistant_group_info);
			holder.groupAvatar.setVisibility(View.VISIBLE);
			if (!AppUtils.isEmpty(msg.getGroupPic()))
				holder.groupAvatar.setImageURI(Uri.parse(msg.getGroupPic()));
			else
				holder.groupAvatar.setImageResource(R.drawable.ic_default_group);
			break;
		case 5:
			holder.resultView.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.INVISIBLE);
			holder.avatar.setVisibility(View.GONE);
			holder.nameView.setText(R.string.assistant_group_info);
			holder.groupAvatar.setVisibility(View.VISIBLE);
			if (!AppUtils.isEmpty(msg.getGroupPic()))
				holder.groupAvatar.setImageURI(Uri.parse(msg.getGroupPic()));
			else
				holder.groupAvatar.setImageResource(R.drawable.ic_default_group);
			break;
		case 6:
			holder.resultView.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.INVISIBLE);
			holder.avatar.setVisibility(View.GONE);
			holder.nameView.setText(R.string.assistant_group_info);
			holder.groupAvatar.setVisibility(View.VISIBLE);
			if (!AppUtils.isEmpty(msg.getGroupPic()))
				holder.groupAvatar.setImageURI(Uri.parse(msg.getGroupPic()));
			else
				holder.groupAvatar.setImageResource(R.drawable.ic_default_group);
			break;
		case 7:
			holder.resultView.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.INVISIBLE);
			holder.avatar.setVisibility(View.GONE);
			holder.nameView.setText(R.string.assistant_group_info);
			holder.groupAvatar.setVisibility(View.VISIBLE);
			if (!AppUtils.isEmpty(msg.getGroupPic()))
				holder.groupAvatar.setImageURI(Uri.parse(msg.getGroupPic()));
			else
				holder.groupAvatar.setImageResource(R.drawable.ic_default_group);
			break;
		// Type 8 shows the action button with the miles label and always uses the default group
		// icon, even when the message has a group picture.
		case 8:
			holder.resultView.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.actionButton.setText(R.string.assistant_group_miles);
			holder.avatar.setVisibility(View.GONE);
			holder.nameView.setText(R.string.assistant_group_info);
			holder.groupAvatar.setVisibility(View.VISIBLE);
			holder.groupAvatar.setImageResource(R.drawable.ic_default_group);
			break;
		case 9:
			holder.resultView.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.INVISIBLE);
			holder.avatar.setVisibility(View.GONE);
			holder.nameView.setText(R.string.assistant_group_info);
			holder.groupAvatar.setVisibility(View.VISIBLE);
			holder.groupAvatar.setImageResource(R.drawable.ic_default_group);
			break;
		case 10:
			holder.resultView.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.INVISIBLE);
			holder.avatar.setVisibility(View.GONE);
			holder.nameView.setText(R.string.assistant_group_info);
			holder.groupAvatar.setVisibility(View.VISIBLE);
			holder.groupAvatar.setImageResource(R.drawable.ic_default_group);
			break;
		default:
			break;
		}
		// Set after every bind so that onClick always sees the message now shown in this row, not
		// the one the recycled view held earlier.
		holder.actionButton.setTag(msg);
		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		Bundle bundle = new Bundle();
		AssistantGroupMessage msg;
		// A tap on the button carries the tag directly; a tap on the row looks up the button
		// inside the row and reads the same tag.
		if (v.getId() == R.id.acceptance)
			msg = (AssistantGroupMessage) v.getTag();
		else
			msg = (AssistantGroupMessage) v.findViewById(R.id.acceptance).getTag();
		switch (msg.getType())
		{
		case 1:
			// Type 1 reacts only while the request is pending. The button joins the group at once
			// through the activity, while a row tap opens the join screen with the requester's
			// name, message, avatar, group id and member id.
			if (AppUtils.isEmpty(msg.getEventResult()))
			{
				if (v.getId() == R.id.acceptance)
				{
					((AssistantGroupActivity) context).joinGroup(msg.getGroupId(), msg.getEventMemberId());
				} else
				{
					bundle.putString("username", msg.getEventNickname());
					bundle.putString("message", msg.getMessage2());
					bundle.putString("iv", msg.getEventAvatar());
					bundle.putString("groupid", msg.getGroupId());
					bundle.putString("memberid", msg.getEventMemberId());
					AppUtils.startActivityForResultWithBundle(context, AssistantGroupJoinActivity.class, bundle,
							15);
				}
			}
			break;
		// Types 4, 7 and 8 show a loading indicator and then ask GroupManager about membership of
		// the message's group; each callback is expected to dismiss the indicator. The switch
		// tests only the type, so a row tap triggers this as well, and for type 7 it is the only
		// way, since its button is hidden.
		case 4:
			((AssistantGroupActivity) context).showLoading();
			GroupManager.getInstance(context).checkIfAddGroup(new JoinGroupCallback(this, msg), msg.getGroupId());
			break;
		case 7:
			((AssistantGroupActivity) context).showLoading();
			GroupManager.getInstance(context).checkIfAddGroup(new GroupActionCallback(this, msg), msg.getGroupId());
			break;
		case 8:
			((AssistantGroupActivity) context).showLoading();
			GroupManager.getInstance(context).checkIfAddGroup(new CreateGroupCallback(this, msg), msg.getGroupId());
			// Logged as soon as the check is sent, before any server reply arrives.
			MobclickAgent.onEvent(context, "msg_grp_created_success");
			break;
		default:
			break;
		}
	}
}
