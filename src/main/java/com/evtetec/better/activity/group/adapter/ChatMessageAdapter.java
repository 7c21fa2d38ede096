/*
 * Feeds a chat list from a list of GotyeMessage objects. Each row gets one of eight view types,
 * set by the message type (text, image, audio or user data) and by whether the sender matches the
 * current user's prefixed member id. getView inflates a left or right layout once and caches its
 * child views in a GroupItemHolder on the row's tag. It then calls a bind method for the type,
 * which looks the sender up in the local user table for name and avatar. For the user's own
 * messages, it also shows send progress or failure.
 */
package com.evtetec.better.activity.group.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.evtetec.better.R;
import com.evtetec.better.activity.group.ChatGroupActivity;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.UserEntity;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.BitmapCache;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.SmileyManager;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.RoundImageView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ChatMessageAdapter extends BaseAdapter {

	/**
	 * Static, yet every constructor call overwrites it from image_embed_size; it is the square
	 * size requested for invite-card thumbnails.
	 */
	private static int thumbSize;
	ActionSheetDialog actionSheet;
	
	ChatGroupActivity activity;
	private LayoutInflater inflater;
	private List<GotyeMessage> messages;
	/**
	 * The current member id with the group prefix added, in the same form as message sender names,
	 * so getSenderType can compare them directly.
	 */
	private String selfId;
	private int avatarSize;

	/**
	 * The list is kept by reference, so addMessage and updateMessage also change the caller's
	 * list; dimensions are cast to int, dropping any fraction of a pixel.
	 */
	public ChatMessageAdapter(ChatGroupActivity activity, List<GotyeMessage> messages) {
		this.activity = activity;
		this.messages = messages;
		inflater = activity.getLayoutInflater();
		selfId = AppUtils.addGroupPrefix(AppPreferences.getInstance(activity).getMemberId());
		avatarSize = (int) this.activity.getResources().getDimension(R.dimen.chat_avatar_size);
		thumbSize = (int) this.activity.getResources().getDimension(R.dimen.image_embed_size);
	}
	
	/**
	 * Returns a decoded bitmap only when the file exists; a missing file, an undecodable file
	 * (decodeFile gives null) or any thrown exception all yield null.
	 */
	Bitmap resolveFile(String path) {
		try {
			File file = new File(path);
			if (file.exists()) {
				return BitmapFactory.decodeFile(path);
			}
			return null;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Picks the layout by message type, then by side: sender type 1 (someone else) gets the left
	 * layout and 0 (self) the right; text, audio and any other type share the plain message
	 * layout.
	 */
	private View createItemView(GotyeMessage message, int position) {
		View view = null;
		switch (message.getType()) {
			case GotyeMessageTypeImage:
				view = (getSenderType(message) == 1)? inflater.inflate(R.layout.list_item_left_chat_pic, null): inflater.inflate(R.layout.list_item_right_chat_pic, null);
				
				break;

			case GotyeMessageTypeUserData:
				view = (getSenderType(message) == 1)? inflater.inflate(R.layout.list_item_left_chat_invite, null): inflater.inflate(R.layout.list_item_right_chat_invite, null);
				
				break;
				
			default:
				view = (getSenderType(message) == 1)? inflater.inflate(R.layout.list_item_left_chat_msg, null): inflater.inflate(R.layout.list_item_right_chat_msg, null);
				
				break;
		}
		return view;
	}

	/**
	 * A new formatter per call, using the default locale and time zone; the pattern gives
	 * month-day and 24-hour time with no year.
	 */
	public static String formatTime(long timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		Date date = new Date(timestamp);
		return formatter.format(date);
	}

	/**
	 * Resets the view to wrap_content with a placeholder, then shows the bitmap cached under the
	 * media path, or decodes the file and caches it. Width is a fixed dimension chosen by
	 * orientation, and height keeps the aspect ratio; the click listener is attached even when no
	 * bitmap was found.
	 */
	private void loadImage(final ImageView view, final GotyeMessage message, GroupItemHolder holder) {
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		view.setImageResource(R.drawable.chatfrom_bg);
		Bitmap oriBitmap = BitmapCache.getInstance().get(message.getMedia().getPath());
		if (oriBitmap != null) {
			int fw = 0;
			// Only width strictly greater than height counts as landscape, so a square image uses
			// the portrait width.
			if (oriBitmap.getWidth() > oriBitmap.getHeight()) {
				fw = (int) activity.getResources().getDimension(R.dimen.chat_image_landscape);
			} else {
				fw = (int) activity.getResources().getDimension(R.dimen.chat_image_portrait);
			}
			
			// Multiplying before dividing keeps precision: a 800x600 bitmap with a 200px landscape
			// width gets 600*200/800 = 150px high.
			int fh = oriBitmap.getHeight() * fw / oriBitmap.getWidth();
			view.setLayoutParams(new RelativeLayout.LayoutParams(fw, fh));
			view.setImageBitmap(oriBitmap);
				
		} else {
			// With a null path nothing is decoded and the placeholder stays.
			if (message.getMedia().getPath() != null) {
				Bitmap bitmap = BitmapCache.decodeFileSafely(message.getMedia().getPath());
				if (bitmap != null) {
					int fw = 0;
					if (bitmap.getWidth() > bitmap.getHeight()) {
						fw = (int) activity.getResources().getDimension(R.dimen.chat_image_landscape);
					} else {
						fw = (int) activity.getResources().getDimension(R.dimen.chat_image_portrait);
					}
					
					int fh = bitmap.getHeight() * fw / bitmap.getWidth();
					view.setLayoutParams(new RelativeLayout.LayoutParams(fw, fh));
					view.setImageBitmap(bitmap);
					// Only successful decodes are cached, so a file that failed to decode is tried
					// again on the next bind.
					BitmapCache.getInstance().put(message.getMedia().getPath(), bitmap);
				}
			}
		}
		
		view.setOnClickListener(new ImageMessageClickListener(this, message));
	}

	/**
	 * Only the user's own messages (sender type 0) change the spinner and state label. progressBar
	 * is used without a check, so every layout must contain it, while stateView may be absent.
	 */
	private void bindStatus(GotyeMessage message, GroupItemHolder holder) {
		if (getSenderType(message) == 0) {
			switch (message.getStatus()) {
				case GotyeMessageStatusSending:
					holder.progressBar.setVisibility(View.VISIBLE);
					if (holder.stateView != null) {
						holder.stateView.setText("");
						holder.stateView.setVisibility(View.GONE);
					}
					
					break;
					
				case GotyeMessageStatusSendingFailed:
					holder.progressBar.setVisibility(View.GONE);
					if (holder.stateView != null) {
						holder.stateView.setText("发送失败");
						holder.stateView.setVisibility(View.VISIBLE);
					}
					
					break;
					
				case GotyeMessageStatusSent:
					holder.progressBar.setVisibility(View.GONE);
					if (holder.stateView != null) {
						holder.stateView.setText("");
						holder.stateView.setVisibility(View.GONE);
					}
					
					break;
					
				default:
					holder.progressBar.setVisibility(View.GONE);
					if (holder.stateView != null) {
						holder.stateView.setText("");
						holder.stateView.setVisibility(View.VISIBLE);
					}
					
					break;
			}
		}
	}

	/**
	 * Used for user-data (invite card) rows: shows avatar, body and name, hides the title, then
	 * fills the sender's name and avatar. The sender is found by matching userId to the sender
	 * name with the group prefix removed.
	 */
	private void bindSenderInfo(GotyeMessage message,
			GroupItemHolder holder, int position) {
		holder.coverView.setVisibility(View.VISIBLE);
		holder.statusView.setVisibility(View.VISIBLE);
		holder.countView.setVisibility(View.VISIBLE);
		holder.titleView.setVisibility(View.GONE);
		bindStatus(message, holder);
		
		try {
			String senderId = AppUtils.removeGroupPrefix(message.getSender().getName());
			UserEntity user = AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class).where("userId", "=", senderId));
			if (user != null) {
				// Names, not ids, are compared here: a sender whose user name equals the stored
				// nickname has the name label hidden.
				if (!user.getUserName().equals(AppPreferences.getInstance(activity).getNickname())) {
					holder.countView.setText(user.getUserName());
						
				} else {
					holder.countView.setVisibility(View.GONE);
				}
				// Requests a square avatar thumbnail of avatarSize pixels on each side.
				holder.coverView.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl(false, user.getUserPic(), avatarSize, avatarSize)));
			}
		
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Image rows hold no statusView or titleView, so this binding touches only the picture, the
	 * status views, the name and the avatar.
	 */
	private void bindImageMessage(final GotyeMessage message, final GroupItemHolder holder, final int position, final View view) {
		loadImage(holder.roundAvatarView, message, holder);
		bindStatus(message, holder);
		
		try {
			String senderId = AppUtils.removeGroupPrefix(message.getSender().getName());
			UserEntity user = AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class).where("userId", "=", senderId));
			if (user != null) {
				if (!user.getUserName().equals(AppPreferences.getInstance(activity).getNickname())) {
					holder.countView.setText(user.getUserName());
						
				} else {
					holder.countView.setVisibility(View.GONE);
				}
				holder.coverView.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl(false, user.getUserPic(), avatarSize, avatarSize)));
			}
		
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Voice messages are not played; the body shows a fixed notice text in their place, with the
	 * same sender lookup as other rows.
	 */
	private void bindAudioMessage(final GotyeMessage message, final GroupItemHolder holder) {
		holder.coverView.setVisibility(View.VISIBLE);
		holder.statusView.setVisibility(View.VISIBLE);
		holder.countView.setVisibility(View.VISIBLE);
		holder.titleView.setVisibility(View.GONE);
		holder.statusView.setText("升级客户端后，查看语音消息");
		bindStatus(message, holder);
		
		try {
			String senderId = AppUtils.removeGroupPrefix(message.getSender().getName());
			UserEntity user = AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class).where("userId", "=", senderId));
			if (user != null) {
				if (!user.getUserName().equals(AppPreferences.getInstance(activity).getNickname())) {
					holder.countView.setText(user.getUserName());
						
				} else {
					holder.countView.setVisibility(View.GONE);
				}
				holder.coverView.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl(false, user.getUserPic(), avatarSize, avatarSize)));
			}
		
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A message with extra data is shown as a title-only row, with avatar, body and name hidden.
	 * Otherwise it becomes a normal bubble with smileys replaced.
	 */
	private void bindTextMessage(final GotyeMessage message, final GroupItemHolder holder, final int position) {
		String extraData = null;
		if (message.getExtraData() != null) {
			// The bytes are decoded with the platform default charset; only whether extra data
			// exists decides the layout.
			extraData = new String(message.getExtraData());
		}
		
		if (extraData == null) {
			holder.coverView.setVisibility(View.VISIBLE);
			holder.statusView.setVisibility(View.VISIBLE);
			holder.countView.setVisibility(View.VISIBLE);
			holder.titleView.setVisibility(View.GONE);
			if (message.getType() == GotyeMessageType.GotyeMessageTypeText) {
				holder.statusView.setText(SmileyManager.getInstance().replaceSmileys(message.getText()));
			}
			bindStatus(message, holder);
			
			try {
				String senderId = AppUtils.removeGroupPrefix(message.getSender().getName());
				UserEntity user = AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class).where("userId", "=", senderId));
				if (user != null) {
					if (!user.getUserName().equals(AppPreferences.getInstance(activity).getNickname())) {
						holder.countView.setText(user.getUserName());
							
					} else {
						holder.countView.setVisibility(View.GONE);
					}
					holder.coverView.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl(false, user.getUserPic(), avatarSize, avatarSize)));
					
				} else {
					holder.countView.setText("");
					holder.coverView.setImageURI(null);
				}
			
			} catch (DbException e) {
				e.printStackTrace();
			}
			
		} else {
			holder.coverView.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.GONE);
			holder.countView.setVisibility(View.GONE);
			if (message.getType() == GotyeMessageType.GotyeMessageTypeText) {
				holder.titleView.setText(message.getText());
				holder.titleView.setVisibility(View.VISIBLE);
			}
		}
	}

	// 0: sent by the current user, 1: sent by someone else
	private int getSenderType(GotyeMessage message) {
		// The whole prefixed sender name must equal selfId; anything else, including an unprefixed
		// form of the same id, counts as another user.
		return (message.getSender().getName().equals(selfId))? 0 : 1;
	}

	/**
	 * Out-of-range indexes give null instead of throwing; getItem and the previous-message check
	 * in getView rely on this.
	 */
	public GotyeMessage getMessage(int index) {
		return (index >= 0 && index < messages.size())? messages.get(index): null;
	}

	/**
	 * Creates betterDir if needed and writes one timestamp-named file. The bitmap is PNG-encoded,
	 * and Android ignores the quality value for PNG. File and write errors are printed and not
	 * passed on, so callers see no failure.
	 */
	public void saveFile(Bitmap bitmap) throws IOException {
		File directory = new File(AppConfig2.betterDir);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		
		File file = new File(directory, String.format("IMG_%d.jpg", System.currentTimeMillis()));
		try {
			FileOutputStream out = new FileOutputStream(file);
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				out.flush();
				out.close();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends to the shared list and redraws.
	 */
	public void addMessage(GotyeMessage message) {
		messages.add(message);
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the whole backing list with the given one instead of appending. A null argument
	 * leaves the current list and display unchanged.
	 */
	public void addHistoryMessages(List<GotyeMessage> messages) {
		if (messages != null) {
			this.messages = messages;
			notifyDataSetChanged();
		}
	}

	/**
	 * Scans from the newest message backwards and replaces only the first one with id 0 and a
	 * matching type. For example, with [text id 5, image id 0, text id 0], an incoming text
	 * replaces index 2; if nothing matches, nothing changes.
	 */
	public void updateMessage(GotyeMessage message) {
		for (int i = messages.size() - 1; i > -1; i--) {
			GotyeMessage localMessage = messages.get(i);
			if (localMessage.getId() == 0
					&& localMessage.getType() == message.getType()) {
				messages.set(i, message);
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever messages are inserted or the list
		// is replaced.
		return position;
	}

	// Level1: left, right
	// Level2: text, image, audio, user data
	@Override
	public int getItemViewType(int position) {
		// Others' messages map to 0-3 and the user's own to 4-7, the same type order offset by 4;
		// an own image gives 5. Other message types return -1.
		GotyeMessage message = getMessage(position);
		if (message.getType() == GotyeMessageType.GotyeMessageTypeText) {
			return getSenderType(message) == 1? 0: 4;
			
		} else if (message.getType() == GotyeMessageType.GotyeMessageTypeImage) {
			return getSenderType(message) == 1? 1: 5;
			
		} else if (message.getType() == GotyeMessageType.GotyeMessageTypeAudio) {
			return getSenderType(message) == 1? 2: 6;
			
		} else if (message.getType() == GotyeMessageType.GotyeMessageTypeUserData) {
			return getSenderType(message) == 1? 3: 7;
			
		} else {
			return -1;
		}
	}

	// Level1: left, right
	// Level2: text, image, audio, user data
	@Override
	public int getViewTypeCount() {
		// Two sides times four message types; this must cover every value getItemViewType returns
		// for shown rows.
		return 8;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GotyeMessage message = getMessage(position);
		GroupItemHolder holder = null;
		// A holder is built once per inflated row, and which fields are looked up depends on the
		// message type, so the other fields stay null. Reuse relies on the list passing back only
		// rows of the same view type, so a recycled row has a matching layout.
		if (convertView == null) {
			holder = new GroupItemHolder();
			convertView = createItemView(message, position);
			if (message.getType() == GotyeMessageType.GotyeMessageTypeImage) {
				holder.roundAvatarView = (RoundImageView) convertView.findViewById(R.id.image);
				holder.coverView = (SimpleDraweeView) convertView.findViewById(R.id.coverView);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
				holder.countView = (TextView) convertView.findViewById(R.id.countView);
				holder.stateView = (TextView) convertView.findViewById(R.id.stateView);
			
			} else if (message.getType() == GotyeMessageType.GotyeMessageTypeUserData) {
				holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitleView);
				holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.avatarView);
				holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
				holder.coverView = (SimpleDraweeView) convertView.findViewById(R.id.coverView);
				holder.statusView = (TextView) convertView.findViewById(R.id.statusView);
				holder.countView = (TextView) convertView.findViewById(R.id.countView);
				holder.titleView = (TextView) convertView.findViewById(R.id.titleView);
				holder.stateView = (TextView) convertView.findViewById(R.id.stateView);
				
				
			} else {
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
				holder.coverView = (SimpleDraweeView) convertView.findViewById(R.id.coverView);
				holder.statusView = (TextView) convertView.findViewById(R.id.statusView);
				holder.countView = (TextView) convertView.findViewById(R.id.countView);
				holder.titleView = (TextView) convertView.findViewById(R.id.titleView);
				holder.stateView = (TextView) convertView.findViewById(R.id.stateView);
			}
			
			convertView.setTag(holder);
			
		} else {
			holder = (GroupItemHolder) convertView.getTag();
		}
		
		switch (message.getType()) {
			case GotyeMessageTypeText:
				bindTextMessage(message, holder, position);
				if (holder.statusView != null) {
					// The long-press listener gets the holder as well as the message, so it can
					// act on this row's views.
					holder.statusView.setOnLongClickListener(new TextMessageLongClickListener(this, holder, message));
				}
				
				break;
				
			case GotyeMessageTypeImage:
				bindImageMessage(message, holder, position, convertView);
				break;
				
			case GotyeMessageTypeUserData:
				bindSenderInfo(message, holder, position);
				try {
					// The payload is parsed as UTF-8 JSON with "title", "desc" and "img_url". Bad
					// JSON or a missing key is caught and printed, leaving the fields already set.
					// If "desc" is missing, for example, the subtitle is filled but the body and
					// thumbnail are not.
					String jsonStr = new String(message.getUserData(), "UTF8");
					Logger.logDebug("==============亲家message:" + jsonStr);
					JSONObject jsonObject = new JSONObject(jsonStr);
					holder.subtitleView.setText(SmileyManager.getInstance().replaceSmileys(jsonObject.getString("title")));
					holder.statusView.setText(SmileyManager.getInstance().replaceSmileys(jsonObject.getString("desc")));
					Logger.logInfo(jsonObject.getString("img_url"));
					if (!AppUtils.isEmpty(jsonObject.getString("img_url"))) {
						holder.avatarView.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl(false, jsonObject.getString("img_url"), thumbSize, thumbSize)));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// These listeners are attached even when parsing failed.
				holder.layout.setOnClickListener(new ShareMessageClickListener(this, message));
				holder.statusView.setOnClickListener(new ShareMessageTapListener(this, message));
				if (holder.statusView != null) {
					holder.statusView.setOnLongClickListener(new MessageLongClickListener(this, message));
				}
				if (holder.layout != null) {
					holder.layout.setOnLongClickListener(new MessageLongPressListener(this, message));
				}
				
				break;

			case GotyeMessageTypeAudio:
				bindAudioMessage(message, holder);
				
				break;

			default:
				break;
		}
		
		// The time view is looked up on every bind; it is not kept in the holder.
		TextView timeView = (TextView) convertView.findViewById(R.id.timeView);
		if (position == 0) {
			timeView.setText(formatTime(message.getDate() * 1000L));
			timeView.setVisibility(View.VISIBLE);
			
		} else {
			long gap = 0L;
			if (getMessage(position - 1) != null) {
				// Dates are seconds, turned into milliseconds and then whole minutes, truncated. A
				// previous message at 1000s and this one at 1090s give 90000/60000 = 1, so the
				// header shows. This one at 1050s gives 0, and a message older than the previous
				// one gives a negative gap; both hide it.
				gap = (message.getDate() * 1000L - getMessage(position - 1).getDate() * 1000L) / (60 * 1000);
			}
			if (gap > 0) {
				timeView.setText(formatTime(message.getDate() * 1000L));
				timeView.setVisibility(View.VISIBLE);
				
			} else {
				timeView.setVisibility(View.GONE);
			}
		}
		// coverView is looked up in all three holder variants, so every row gets the avatar click
		// listener.
		holder.coverView.setOnClickListener(new AvatarClickListener(this, message));
		if (holder.roundAvatarView != null) {
			// Only image rows fill roundAvatarView, so only they get the file long-press listener.
			holder.roundAvatarView.setOnLongClickListener(new FileMessageLongClickListener(this, message));
		}
		
		return convertView;
	}

}
