/*
 * Backs a list of assistant notifications, showing one of two cards inside a single inflated row
 * according to the message type. Types 3 and 4 show a comment card with the commenter's avatar,
 * name, time and text. Other types show a result card with either a group avatar and name (7, 8)
 * or a system tip icon (1, 2, 5, 6, 9). Each row stores its message as the tag of extraView, and
 * the shared row click handler reads that tag to open an article or the main screen and log an
 * analytics event.
 */
package com.evtetec.better.activity.msg.assistant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.model.AssistantChannelMessage;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.SmileyManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AssistantMessageAdapter extends BaseAdapter implements View.OnClickListener {
	Context context;
	private LayoutInflater inflater;
	private List<AssistantChannelMessage> messages;
	private int avatarSize;
	
	public AssistantMessageAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		messages = new ArrayList<AssistantChannelMessage>();
		avatarSize = (int) context.getResources().getDimension(R.dimen.avatar_size_md);
	}
	
	public AssistantChannelMessage getMessage(int position) {
		return messages.get(position);
	}
	
	public void clear() {
		messages.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to the end of the current list; call clear() first to replace it.
	 */
	public void addMessages(List<AssistantChannelMessage> msgs) {
		messages.addAll(msgs);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}
	
	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable across clear().
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AssistantViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout_* attributes on the XML root are not
			// applied.
			convertView = inflater.inflate(R.layout.layout_assistant_msg_item, null);
			holder = new AssistantViewHolder(this);
			holder.textContainer = (RelativeLayout) convertView.findViewById(R.id.ass_msg_text_container);
			holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.ass_msg_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.ass_msg_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.ass_msg_time);
			holder.messageView = (TextView) convertView.findViewById(R.id.ass_msg_message);
			holder.actionButton = (TextView) convertView.findViewById(R.id.ass_msg_action);
			holder.resultContainer = (RelativeLayout) convertView.findViewById(R.id.ass_msg_event_container);
			holder.groupAvatar = (SimpleDraweeView) convertView.findViewById(R.id.ass_msg_result_image);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.ass_msg_status);
			holder.resultView = (TextView) convertView.findViewById(R.id.ass_msg_result);
			holder.subView = (TextView) convertView.findViewById(R.id.ass_msg_result_sub);
			holder.extraView = (TextView) convertView.findViewById(R.id.ass_msg_message_sub);
			// The click listener is set once, when the row is created; recycled rows keep it, and
			// onClick finds the current message through the tag set further down.
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (AssistantViewHolder) convertView.getTag();
			// Recycled rows drop the previous avatar listener; only the comment card installs a
			// new one, so result rows never open the old message's channel.
			holder.avatar.setOnClickListener(null);
		}

		AssistantChannelMessage msg = getMessage(position);
		
		// Types 3 and 4 share the comment card. Type 3 names the article title in its tip; type 4
		// quotes the replied-to comment, or an empty string when that comment is empty.
		if (msg.getType() == 3 || msg.getType() == 4) {
			holder.textContainer.setVisibility(View.VISIBLE);
			holder.resultContainer.setVisibility(View.GONE);
			holder.avatar.setOnClickListener(new ChannelAvatarClickListener(this, msg));
			holder.avatar.setImageURI(Uri.parse(msg.getEventAvatar()));
			holder.nameView.setText(msg.getEventNickname());
			holder.timeView.setText(AppUtils.formatRelativeTime(context, msg.getCreateTime()));
			if (msg.getType() == 3) {
				holder.actionButton.setText(SmileyManager.getInstance().replaceSmileys(context.getString(R.string.msg_tip_comment_article, msg.getArticleTitle())));
			} else if (msg.getType() == 4) {
				holder.actionButton.setText(SmileyManager.getInstance().replaceSmileys(context.getString(R.string.msg_tip_reply_me, AppUtils.isEmpty(msg.getToCommentContent()) ? "" : msg.getToCommentContent())));
			}
			holder.messageView.setText(SmileyManager.getInstance().replaceSmileys(msg.getCommentContent()));
		} else {
			holder.textContainer.setVisibility(View.GONE);
			holder.resultContainer.setVisibility(View.VISIBLE);
			// Types not listed here leave statusIcon, groupAvatar and resultView as the recycled
			// row last had them; the text and time below are still set.
			switch (msg.getType()) {
			case 7:
			case 8:
				holder.statusIcon.setVisibility(View.GONE);
				holder.groupAvatar.setVisibility(View.VISIBLE);
				holder.groupAvatar.setImageURI(Uri.parse(msg.getEventAvatar()));
				holder.resultView.setText(msg.getEventNickname());
				break;
			case 1:
			case 2:
			case 5:
			case 6:
			case 9:
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.groupAvatar.setVisibility(View.GONE);
				holder.resultView.setText(R.string.msg_tip_system);
				break;
			}
			holder.extraView.setText(SmileyManager.getInstance().replaceSmileys(msg.getMessage2()));
			holder.subView.setText(AppUtils.formatRelativeTime(context, msg.getCreateTime()));
		}
		// The tag is set on every bind, including recycled rows, so onClick always reads the
		// message now shown in the row.
		holder.extraView.setTag(msg);
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view is the row root, so the tag is looked up through the same extraView id
		// used when binding.
		TextView main = (TextView) v.findViewById(R.id.ass_msg_message_sub);
		AssistantChannelMessage msg = (AssistantChannelMessage) main.getTag();
		Bundle b = new Bundle();
		// Types 1 to 4 all open the article in mode 2 and differ only in the analytics event name.
		// Type 9 returns to MainActivity tab 0, reusing the existing instance. Every other type
		// does nothing.
		switch (msg.getType()) {
		case 1:
			b.putInt("mode", 2);
			b.putString("article_id", msg.getArticleId());
			AppUtils.startActivityWithBundle(context, ArticleDetailActivity.class, b);
			MobclickAgent.onEvent(context, "msg_essence_click");
			break;
		case 2:
			b.putInt("mode", 2);
			b.putString("article_id", msg.getArticleId());
			AppUtils.startActivityWithBundle(context, ArticleDetailActivity.class, b);
			MobclickAgent.onEvent(context, "msg_recom_click");
			break;
		case 3:
			b.putInt("mode", 2);
			b.putString("article_id", msg.getArticleId());
			AppUtils.startActivityWithBundle(context, ArticleDetailActivity.class, b);
			MobclickAgent.onEvent(context, "msg_comment_click");
			break;
		case 4:
			b.putInt("mode", 2);
			b.putString("article_id", msg.getArticleId());
			AppUtils.startActivityWithBundle(context, ArticleDetailActivity.class, b);
			MobclickAgent.onEvent(context, "msg_reply_click");
			break;
		case 9:
			b.putInt("extra_tab", 0);
			AppUtils.startActivityWithBundleFlags(context, MainActivity.class, b, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			break;
		}
	}
}
