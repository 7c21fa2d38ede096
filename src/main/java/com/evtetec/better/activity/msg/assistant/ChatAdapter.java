/*
 * Turns a list of chat messages into ListView rows, picking one of eight view types from the
 * message type (text, image, audio, user data) and from whether the sender is the current user.
 * getView inflates a row through createView, caches its child views in a MessageViewHolder tag,
 * and then calls a per-type bind method. Each bind method sets the send status, looks up the
 * sender in the local UserEntity table for a name and avatar, and attaches click listeners that
 * receive this adapter. A date header appears above the first row and above any message at least a
 * minute after the one before it. The message list is held by reference and changed through
 * appendMessage, setMessages and replaceUnsentMessage, which refresh the view when the list
 * changes.
 */
package com.evtetec.better.activity.msg.assistant;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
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
import com.evtetec.better.activity.msg.ChatUserActivity;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.UserEntity;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.BitmapCache;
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

public class ChatAdapter extends BaseAdapter {
	
	/**
	 * Screenshots go under the external storage root in Better/images/screenshots, and saveImage
	 * creates that folder the first time it is needed.
	 */
	public final static File externalStorageDir = Environment.getExternalStorageDirectory();
	
	public final static File betterDir = new File(externalStorageDir, "Better");

	public final static File screenshotDir = new File(betterDir, "images/screenshots");
	
	/**
	 * Static, so all adapter instances share it, and each constructor call overwrites it from the
	 * current activity's AppThumbnailSize dimension; it is used as both width and height of link
	 * preview thumbnails.
	 */
	private static int thumbnailSize;

	ChatUserActivity activity;
	
	ActionSheetDialog widget;

	private LayoutInflater inflater;

	/**
	 * Sender names carry the group prefix, since the bind methods strip it for database lookups,
	 * so the own member ID is prefixed here to compare equal in getSenderSide.
	 */
	private String currentUserName;

	/**
	 * Stored as given, not copied, so appendMessage and replaceUnsentMessage change the caller's
	 * list.
	 */
	private List<GotyeMessage> messages;

	/**
	 * Pixel size truncated from the UserAvatarSize dimension, used as both width and height of the
	 * sender avatar thumbnail URLs.
	 */
	private int userAvatarSize;

	public ChatAdapter(ChatUserActivity activity, List<GotyeMessage> messages) {
		this.activity = activity;
		this.messages = messages;
		this.inflater = activity.getLayoutInflater();
		this.currentUserName = AppUtils.addGroupPrefix(AppPreferences.getInstance(activity).getMemberId());
		userAvatarSize = (int) this.activity.getResources().getDimension(R.dimen.UserAvatarSize);
		thumbnailSize = (int) this.activity.getResources().getDimension(R.dimen.AppThumbnailSize);
	}

	/**
	 * Returns null when the file is missing and when decoding throws; BitmapFactory.decodeFile
	 * also returns null for undecodable data, so callers must check the result.
	 */
	Bitmap loadBitmap(String path) {
		try {
			File file = new File(path);
			if (file.exists()) {
				return BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * User data gets the link layouts, images get the imageview layouts, and every other type,
	 * audio included, gets the textview layouts. Side 1 selects the chatting_sender_side layouts
	 * and side 0 the chatting_recipient_side ones. Inflating with a null parent means the root
	 * layout_* attributes in the XML are not applied.
	 */
	private View createView(GotyeMessage msg, int position) {
		View v = null;
		switch (msg.getType()) {
		default:
			if (getSenderSide(msg) == 1) {
				v = inflater.inflate(R.layout.chatting_sender_side_textview, null);
			} else {
				v = inflater.inflate(R.layout.chatting_recipient_side_textview, null);
			}
			break;
		case GotyeMessageTypeUserData:
			if (getSenderSide(msg) == 1) {
				v = inflater.inflate(R.layout.chatting_sender_side_link, null);
			} else {
				v = inflater.inflate(R.layout.chatting_recipient_side_link, null);
			}
			break;
		case GotyeMessageTypeImage:
			if (getSenderSide(msg) == 1) {
				v = inflater.inflate(R.layout.chatting_sender_side_imageview, null);
			} else {
				v = inflater.inflate(R.layout.chatting_recipient_side_imageview, null);
			}
			break;
		}
		return v;
	}

	/**
	 * Expects milliseconds, which is why callers multiply message dates by 1000, and formats with
	 * the pattern MM-dd HH:mm in the default locale and time zone.
	 */
	public static String formatTime(long timestamp) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(timestamp));
	}

	/**
	 * Resets the view to wrap-content size and the failure placeholder first, so a recycled row
	 * never keeps the previous image or size when neither the cache nor the file yields a bitmap.
	 */
	@SuppressWarnings("deprecation")
	private void loadImageInto(ImageView iv, GotyeMessage message, MessageViewHolder holder) {
		iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		iv.setImageResource(R.drawable.nim_default_img_failed);
		// The cache is keyed by media file path, and a hit skips decoding the file.
		Bitmap bitmap = BitmapCache.getInstance().get(message.getMedia().getPath());

		if (bitmap != null) {
			int imgWidth = 0;

			// Images wider than tall take the item-width dimension as their width, and all others
			// take the item-height dimension; the height then follows the aspect ratio.
			if (bitmap.getWidth() > bitmap.getHeight()) {
				imgWidth = (int) activity.getResources().getDimension(R.dimen.nim_chat_image_item_width);
			} else {
				imgWidth = (int) activity.getResources().getDimension(R.dimen.nim_chat_image_item_height);
			}
			// Multiplying before dividing keeps integer precision; with imgWidth 300 and an
			// 800x600 bitmap the height is 300*600/800 = 225.
			int imgHeight = imgWidth * bitmap.getHeight() / bitmap.getWidth();

			iv.setLayoutParams(new RelativeLayout.LayoutParams(imgWidth, imgHeight));
			iv.setImageBitmap(bitmap);
		} else if (message.getMedia().getPath() != null) {
			// On a cache miss the file is decoded, and a successful result is sized the same way
			// and stored in the cache, so the next bind of this path takes the first branch.
			Bitmap thumbnail = BitmapCache.decodeFileSafely(message.getMedia().getPath());

			if (thumbnail != null)

			{
				int imgWidth = 0;

				if (thumbnail.getWidth() > thumbnail.getHeight()) {
					imgWidth = (int) activity.getResources().getDimension(R.dimen.nim_chat_image_item_width);
				} else {
					imgWidth = (int) activity.getResources().getDimension(R.dimen.nim_chat_image_item_height);
				}
				int imgHeight = imgWidth * thumbnail.getHeight() / thumbnail.getWidth();

				iv.setLayoutParams(new RelativeLayout.LayoutParams(imgWidth, imgHeight));

				iv.setImageBitmap(thumbnail);

				BitmapCache.getInstance().put(message.getMedia().getPath(), thumbnail);
			}

		}

		// Set on every call, even when no bitmap was found, so tapping the placeholder still
		// reaches the preview listener.
		iv.setOnClickListener(new ImagePreviewClickListener(this, message));
	}

	
	/**
	 * Audio is not played here: the bubble gets a fixed prompt text, and only the send status,
	 * sender name and avatar are bound.
	 */
	private void bindAudioMessage(GotyeMessage msg, MessageViewHolder holder) {
		
		
		holder.badgeView.setText("升级客户端后，查看语音消息");
		
		

		// Side 0 means the current user sent the message, the only case in which the progress bar
		// and status label are updated. Because getItemViewType gives each side its own view type,
		// rows from others never had these set.
		if (getSenderSide(msg) == 0) {
			
			switch (msg.getStatus()) {

			case GotyeMessageStatusSent:
				holder.progressBar.setVisibility(View.GONE);
				if (holder.contentView != null) {
					holder.contentView.setText("发送成功");
					holder.contentView.setVisibility(View.GONE);
				}
				break;
			case GotyeMessageStatusSendingFailed:
				holder.progressBar.setVisibility(View.GONE);
				if (holder.contentView != null) {
					holder.contentView.setText("发送失败");
					holder.contentView.setVisibility(View.VISIBLE);
				}
				break;
			case GotyeMessageStatusSending:
				holder.progressBar.setVisibility(View.VISIBLE);
				if (holder.contentView != null) {
					holder.contentView.setText("发送成功");
					holder.contentView.setVisibility(View.GONE);
				}
				break;
			default:
				holder.progressBar.setVisibility(View.GONE);
				if (holder.contentView != null) {
					holder.contentView.setText("发送成功");
					holder.contentView.setVisibility(View.VISIBLE);
				}
				break;
			}
		}

		try {
			
			
			// The user ID is the sender name with the group prefix removed. With no match, name
			// and avatar stay as inflated, or as bound for an earlier message in a recycled view.
			UserEntity contact = AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class).where("userId", "=", AppUtils.removeGroupPrefix(msg.getSender().getName())));

			if (contact != null) {
				// timeView holds the sender's display name in these rows, and it is hidden when
				// that name equals the user's own nickname.
				if (contact.getUserName().equals(AppPreferences.getInstance(activity).getNickname())) {
					holder.timeView.setVisibility(View.GONE);
				} else {
					holder.timeView.setText(contact.getUserName());
					
				}

				
				// The avatar is loaded by the drawee view from a thumbnail URL sized
				// userAvatarSize square.
				holder.imageView.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl(false, contact.getUserPic(), userAvatarSize, userAvatarSize)));
				
				
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Visibility is restored first because a recycled row may have had timeView hidden for an
	 * own-nickname sender; getView fills the link title, description and image afterwards from the
	 * message's JSON payload.
	 */
	@SuppressWarnings("deprecation")
	private void bindUserDataMessage(GotyeMessage msg, MessageViewHolder holder, final int position) {
		holder.imageView.setVisibility(View.VISIBLE);
		holder.badgeView.setVisibility(View.VISIBLE);
		holder.timeView.setVisibility(View.VISIBLE);

		// Unlike the text and image binders, an unlisted status here shows the success label
		// instead of hiding the status text.
		if (getSenderSide(msg) == 0) {
			
			switch (msg.getStatus()) {

			case GotyeMessageStatusSent:
				holder.progressBar.setVisibility(View.GONE);
				if (holder.contentView != null) {
					
					holder.contentView.setVisibility(View.GONE);
					
				}
				break;
			case GotyeMessageStatusSendingFailed:
				holder.progressBar.setVisibility(View.GONE);
				if (holder.contentView != null) {
					holder.contentView.setText("发送失败");
					holder.contentView.setVisibility(View.VISIBLE);
				}
				break;
			case GotyeMessageStatusSending:
				holder.progressBar.setVisibility(View.VISIBLE);
				if (holder.contentView != null) {
					holder.contentView.setVisibility(View.GONE);
				}
				break;
			default:
				holder.progressBar.setVisibility(View.GONE);
				if (holder.contentView != null) {
					holder.contentView.setText("发送成功");
					holder.contentView.setVisibility(View.VISIBLE);
				}
				break;
			}
		}

		try {
			
			
			// Same sender lookup and own-nickname rule as the audio binder.
			UserEntity contact = AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class).where("userId", "=", AppUtils.removeGroupPrefix(msg.getSender().getName())));

			if (contact != null) {
				if (contact.getUserName().equals(AppPreferences.getInstance(activity).getNickname())) {
					holder.timeView.setVisibility(View.GONE);
				} else {
					holder.timeView.setText(contact.getUserName());
					
				}

				
				holder.imageView.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl(false, contact.getUserPic(), userAvatarSize, userAvatarSize)));
				
				
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The message picture goes into roundAvatar through loadImageInto, while imageView keeps
	 * showing the sender's avatar.
	 */
	private void bindImageMessage(GotyeMessage msg, MessageViewHolder holder, final int position, View convertView) {

		loadImageInto(holder.roundAvatar, msg, holder);

		if (getSenderSide(msg) == 0) {
			
			switch (msg.getStatus()) {

			case GotyeMessageStatusSent:
				holder.progressBar.setVisibility(View.GONE);
				if (holder.contentView != null) {
					
					holder.contentView.setVisibility(View.GONE);
					
				}
				break;
			case GotyeMessageStatusSendingFailed:
				holder.progressBar.setVisibility(View.GONE);
				if (holder.contentView != null) {
					holder.contentView.setText("发送失败");
					holder.contentView.setVisibility(View.VISIBLE);
				}
				break;
			case GotyeMessageStatusSending:
				holder.progressBar.setVisibility(View.VISIBLE);
				if (holder.contentView != null) {
					holder.contentView.setVisibility(View.GONE);
				}
				break;
			default:
				holder.progressBar.setVisibility(View.GONE);
				if (holder.contentView != null) {
					holder.contentView.setVisibility(View.GONE);
				}
				break;
			}
		}

		try {
			
			
			UserEntity contact = AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class).where("userId", "=", AppUtils.removeGroupPrefix(msg.getSender().getName())));

			if (contact != null) {
				if (contact.getUserName().equals(AppPreferences.getInstance(activity).getNickname())) {
					holder.timeView.setVisibility(View.GONE);
				} else {
					holder.timeView.setText(contact.getUserName());
					
				}

				
				holder.imageView.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl( false, contact.getUserPic(), userAvatarSize, userAvatarSize)));
				
				
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The text goes through SmileyManager.replaceSmileys before it is shown in badgeView.
	 */
	private void bindTextMessage(GotyeMessage msg, MessageViewHolder holder, int position) {
		holder.badgeView.setText(SmileyManager.getInstance().replaceSmileys(msg.getText()));

		if (getSenderSide(msg) == 0) {
			
			switch (msg.getStatus()) {

			case GotyeMessageStatusSent:
				holder.progressBar.setVisibility(View.GONE);
				if (holder.contentView != null) {
					
					holder.contentView.setVisibility(View.GONE);
					
				}
				break;
			case GotyeMessageStatusSendingFailed:
				holder.progressBar.setVisibility(View.GONE);
				if (holder.contentView != null) {
					holder.contentView.setText("发送失败");
					holder.contentView.setVisibility(View.VISIBLE);
				}
				break;
			case GotyeMessageStatusSending:
				holder.progressBar.setVisibility(View.VISIBLE);
				if (holder.contentView != null) {
					holder.contentView.setVisibility(View.GONE);
				}
				break;
			default:
				holder.progressBar.setVisibility(View.GONE);
				if (holder.contentView != null) {
					holder.contentView.setVisibility(View.GONE);
				}
				break;
			}
		}

		try {
			
			
			UserEntity contact = AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class).where("userId", "=", AppUtils.removeGroupPrefix(msg.getSender().getName())));

			if (contact != null) {
				if (contact.getUserName().equals(AppPreferences.getInstance(activity).getNickname())) {
					holder.timeView.setVisibility(View.GONE);
				} else {
					holder.timeView.setText(contact.getUserName());
					
				}

				
				holder.imageView.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl( false, contact.getUserPic(), userAvatarSize, userAvatarSize)));
				
				
			} else {
				// Clearing the name and avatar when no contact matches stops a recycled row from
				// showing the previous sender.
				holder.timeView.setText("");
				
				holder.imageView.setImageURI(null);
				
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 when the sender name equals the prefixed current user ID and 1 otherwise; the bind
	 * methods treat 0 as the user's own message.
	 */
	private int getSenderSide(GotyeMessage msg) {
		return (msg.getSender().getName().equals(currentUserName)) ? 0 : 1;
	}

	/**
	 * Bounds-checked: an index below 0 or at or past the size gives null instead of throwing,
	 * which getView relies on when it reads the previous row.
	 */
	public GotyeMessage getMessage(int i) {
		return (i >= 0 && i < messages.size()) ? messages.get(i) : null;
	}

	
	/**
	 * Writes the bitmap as a PNG named after the current time in milliseconds; the quality value
	 * 100 has no effect because PNG is lossless. FileNotFoundException and IOException raised
	 * while writing are caught and printed, not passed to the caller.
	 */
	public void saveImage(Bitmap bmp) throws IOException {
		String name = new Date().getTime() + ".png";
		File ssFolder = screenshotDir;
		if (!ssFolder.exists()) {
			ssFolder.mkdirs();
		}
		File file = new File(ssFolder, name);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			boolean ret = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			if (ret) {
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always refreshes, and the stored list must accept additions because it is the caller's own
	 * list.
	 */
	public void appendMessage(GotyeMessage message) {
		messages.add(message);
		notifyDataSetChanged();
	}

	/**
	 * A null argument is ignored, which keeps the current list and skips the refresh.
	 */
	public void setMessages(List<GotyeMessage> messages) {
		if (messages != null) {
			this.messages = messages;
			notifyDataSetChanged();
		}
	}

	/**
	 * Scans from newest to oldest for a message with ID 0 and the same type, and replaces only the
	 * first one it finds; with no match the list and the display are left unchanged.
	 */
	public void replaceUnsentMessage(GotyeMessage newMessage) {
		for (int i = messages.size() - 1; i > -1; i--) {
			GotyeMessage oldMessage = messages.get(i);
			if (oldMessage.getId() == 0 && oldMessage.getType() == newMessage.getType()) {
				messages.set(i, newMessage);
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
		// The position serves as the ID, so IDs shift when messages are inserted earlier in the
		// list.
		return position;
	}


	/**
	 * Text maps to 0 or 4, image to 1 or 5, audio to 2 or 6 and user data to 3 or 7, where the
	 * lower value is for side 1. This keeps each recycled view matched to the layout and holder
	 * fields that createView and getView set up for it.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = -1;
		GotyeMessage message = getMessage(position);

		if (message.getType() == GotyeMessageType.GotyeMessageTypeText) {
			type = getSenderSide(message) == 1 ? 0 : 4;
		} else if (message.getType() == GotyeMessageType.GotyeMessageTypeImage) {
			type = getSenderSide(message) == 1 ? 1 : 5;
		} else if (message.getType() == GotyeMessageType.GotyeMessageTypeAudio) {
			type = getSenderSide(message) == 1 ? 2 : 6;
		} else if (message.getType() == GotyeMessageType.GotyeMessageTypeUserData) {
			type = getSenderSide(message) == 1 ? 3 : 7;
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the eight values getItemViewType returns for the known types.
		return 8;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GotyeMessage msg = getMessage(position);
		
		
		MessageViewHolder holder;

		// Holder fields are looked up once per inflated view and depend on the layout: image rows
		// have no badgeView or container, and only image rows have roundAvatar.
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = createView(msg, position);
			
			
			 if(msg.getType() == GotyeMessageType.GotyeMessageTypeImage){ 
				 holder.roundAvatar = (RoundImageView) convertView.findViewById(R.id.chatting_item_avatar);
				 holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.address_item_avatar);
				 holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chatting_item_status_progressbar);
				 holder.timeView = (TextView) convertView.findViewById(R.id.address_item_relationship);
				 holder.contentView = (TextView) convertView.findViewById(R.id.chatting_item_status_textview);
			 }else if(msg.getType() == GotyeMessageType.GotyeMessageTypeUserData){
				 holder.nameView = (TextView) convertView.findViewById(R.id.news_item_title);
				 holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.news_item_image);
				 holder.container = (RelativeLayout) convertView.findViewById(R.id.chatting_item_link_ll);
				 holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chatting_item_status_progressbar);
				 holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.address_item_avatar);
				 holder.badgeView = (TextView) convertView.findViewById(R.id.chatting_item_link_desc);
				 holder.timeView = (TextView) convertView.findViewById(R.id.address_item_relationship);
				 holder.contentView = (TextView) convertView.findViewById(R.id.chatting_item_status_textview);
			 }else{
				 
				 holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chatting_item_status_progressbar);
				 holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.address_item_avatar);
				 holder.badgeView = (TextView) convertView.findViewById(R.id.chatting_item_link_desc);
				 holder.timeView = (TextView) convertView.findViewById(R.id.address_item_relationship);
				 holder.contentView = (TextView) convertView.findViewById(R.id.chatting_item_status_textview);
			 }
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		

		
		// Unlisted types bind nothing here but still get the date header and the avatar listener
		// below.
		switch (msg.getType()) {
		case GotyeMessageTypeImage:
			bindImageMessage(msg, holder, position, convertView);
			break;
		case GotyeMessageTypeAudio:
			bindAudioMessage(msg, holder);
			break;
		case GotyeMessageTypeUserData:
			bindUserDataMessage(msg, holder, position);
			
			try {
				
				// The user data payload is UTF-8 JSON with title, desc and img_url keys. A missing
				// key or a parse error is printed and skips the rest of the block, so fields set
				// before the failure stay.
				String userStr = new String(msg.getUserData(), "UTF8");
				JSONObject json = new JSONObject(userStr);
				
				holder.nameView.setText(SmileyManager.getInstance().replaceSmileys(json.getString("title")));
				holder.badgeView.setText(SmileyManager.getInstance().replaceSmileys(json.getString("desc")));
				
				
				// With an empty img_url the preview keeps whatever image it showed before.
				if(!AppUtils.isEmpty(json.getString("img_url"))){
					holder.avatar.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl(false, json.getString("img_url"), thumbnailSize, thumbnailSize)));
				}

				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// These listeners are attached after the try block, so they are set even when the
			// payload fails to parse.
			holder.container.setOnClickListener(new ShareLinkClickListener(this, msg));
			holder.badgeView.setOnClickListener(new ShareLinkOnClickListener(this, msg));
			
			if(holder.badgeView != null){
				holder.badgeView.setOnLongClickListener(new TextLongClickListener(this, msg));
			}
			
			if(holder.container != null){
				holder.container.setOnLongClickListener(new TextLongClickListenerAlt(this, msg));
			}
			
			break;
		case GotyeMessageTypeText:
			bindTextMessage(msg, holder, position);
			if(holder.badgeView != null){
				holder.badgeView.setOnLongClickListener(new LongClickMenuListener(this, holder, msg));
			}
			break;
		default:
			break;
		}

		// Dates are in seconds, and the header shows on the first row or when the whole-minute gap
		// is above zero. For example, 190 s after a message at 100 s gives (190000 - 100000) /
		// 60000 = 1, so it is shown; 150 s gives 0, so it is hidden; an earlier time gives zero or
		// less, so it is hidden.
		TextView time = (TextView) convertView.findViewById(R.id.chatting_item_date);
		if (position == 0) {
			time.setText(formatTime(msg.getDate() * 1000L));
			time.setVisibility(View.VISIBLE);
		} else {
			GotyeMessage previous = getMessage(position - 1);
			if (previous == null) {
				time.setVisibility(View.GONE);
			} else {
				long timeDelta = (msg.getDate() * 1000L - previous.getDate() * 1000L) / (1000L * 60L);
				if (timeDelta > 0) {
					time.setText(formatTime(msg.getDate() * 1000L));
					time.setVisibility(View.VISIBLE);
				} else {
					time.setVisibility(View.GONE);
				}
			}
		}
		
		// A new listener bound to this message replaces whatever a recycled view held; only image
		// rows have roundAvatar, hence the null check.
		holder.imageView.setOnClickListener(new ChatAvatarClickListener(this, msg));
		if(holder.roundAvatar != null  ){
			holder.roundAvatar.setOnLongClickListener(new MediaLongClickListener(this, msg));
		}

		return convertView;
	}
	

	
}
