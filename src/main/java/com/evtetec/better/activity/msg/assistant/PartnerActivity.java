/*
 * List adapter behind the assistant system messages of AssistantSystemActivity. Messages are
 * appended by addMessages, and getView picks the texts and which icon to show by message type.
 * Each row click comes back to onClick, which reads the message tagged on the row's content view
 * and, by type, opens a screen, logs a MobclickAgent event, or sends a request with a callback
 * holding this adapter. The "partner" entry in cacheManager is shared with those callbacks: when
 * present it is used directly, otherwise it is fetched first.
 */
package com.evtetec.better.activity.msg.assistant;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.activity.group.SearchGroupListActivity;
import com.evtetec.better.activity.msg.AssistantSystemActivity;
import com.evtetec.better.activity.msg.ChatUserActivity;
import com.evtetec.better.activity.partner.PartnerHasFlightActivity;
import com.evtetec.better.activity.partner.PartnerHomeActivity;
import com.evtetec.better.activity.partner.PartnerNotFlightActivity;
import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.activity.user.UploadOfferActivity;
import com.evtetec.better.model.AssistantSystemMessage;
import com.evtetec.better.model.PartnerIfHasInfo;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import data.cache.store.CacheManager;
import com.evtetec.better.channel.MemberRequest;
import com.evtetec.better.channel.PartnerRequest;
import com.evtetec.better.manager.AppPreferences;

public class PartnerActivity extends BaseAdapter implements View.OnClickListener {

	/**
	 * Rows in display order; addMessages appends, clearMessages empties, and both notify the list
	 * to redraw.
	 */
	private List<AssistantSystemMessage> messages;
	private int avatarSize;
	private LayoutInflater inflater;
	/**
	 * Package-visible so the listener and callback classes can start screens and show toasts
	 * through it.
	 */
	AssistantSystemActivity activity;
	/**
	 * Carries the cached partner record to the partner screens; onClick type 14 replaces it with a
	 * fresh instance before filling it.
	 */
	PartnerInfo partnerInfo;
	/**
	 * Holds the "partner" record that onClick types 9 and 14 read and PartnerCheckCallback writes.
	 */
	CacheManager cacheManager;


	/**
	 * Reads the inflater, thumbnail dimension and shared cache from the activity once; the list
	 * starts empty rather than null.
	 */
	public PartnerActivity(AssistantSystemActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.messages = new ArrayList<>();
		this.avatarSize = (int) activity.getResources().getDimension(
				R.dimen.imageThumbSize);
		this.cacheManager=CacheManager.getInstance(activity);
		this.partnerInfo = new PartnerInfo();

	}
	/**
	 * Copies the content section of a cached partner record into partnerInfo, turning school and
	 * city ids into strings with String.valueOf, so an id of 12 becomes "12". A record whose
	 * getContent() is null throws here, which onClick type 14 catches.
	 */
	void fillPartnerInfo(PartnerIfHasInfo myinfo){

		partnerInfo.setSchoolId(String.valueOf(myinfo.getContent()
				.getSchool_id()));

		partnerInfo.setSchoolName(myinfo.getContent().getSchool_name());

		partnerInfo.setFlightNo(myinfo.getContent().getFlight_no());

		partnerInfo.setStartDate(myinfo.getContent().getStart_date());
		partnerInfo.setEndDate(myinfo.getContent().getEnd_date());

		partnerInfo.setStartCityId(String.valueOf(myinfo.getContent().getStart_city_id()));
		partnerInfo.setEndCityId(String.valueOf(myinfo.getContent().getEnd_city_id()));

		partnerInfo.setStartCityName(myinfo.getContent().getStart_city_name());
		partnerInfo.setEndCityName(myinfo.getContent().getEnd_city_name());

		partnerInfo.setMydescribe(myinfo.getContent().getMydescribe());

	}

	/**
	 * Position must lie in 0..getCount()-1, otherwise the list throws IndexOutOfBoundsException.
	 */
	public AssistantSystemMessage getMessage(int position) {
		return messages.get(position);
	}

	public void clearMessages() {
		messages.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends rather than replaces; call clearMessages first to reload from scratch.
	 */
	public void addMessages(List<AssistantSystemMessage> messages) {
		this.messages.addAll(messages);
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
		// The position doubles as the row id, so ids shift when messages are cleared and reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows inflate the layout once and keep the found views in a PartnerViewHolder tag,
		// while recycled rows reuse it. Each branch below therefore sets both icons' visibility,
		// because a recycled row keeps the state of its previous message.
		PartnerViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_partner_item, null);
			holder = new PartnerViewHolder(this);
			holder.draweeView = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_avatar);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.right_image);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_article_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.content);
			// The content text and the whole row share this adapter as listener; onClick tells
			// them apart by view id.
			holder.contentView.setOnClickListener(this);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.status_text);
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (PartnerViewHolder) convertView.getTag();
			// Only types 10 and 11 give the avatar its own listener, so a recycled row drops it
			// here; otherwise it would still open the previous message's profile.
			holder.draweeView.setOnClickListener(null);
		}

		AssistantSystemMessage message = getMessage(position);

		holder.statusView.setText(message.getMessage2());
		holder.timeView.setText(AppUtils.formatRelativeTime(activity,
				message.getCreateTime()));

		// a recycled row may still have the content hidden by type 14
		holder.contentView.setVisibility(View.VISIBLE);
		// Type picks content text, title and the visible icon: type 4 shows the sender's avatar
		// and nickname, while type 1 shows the right image with the event title.
		switch (message.getType()) {
		case 1:

			holder.contentView.setText(R.string.event_nearby_content);
			holder.draweeView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.titleView.setText(R.string.event_activity);

			break;
		case 2:

			holder.contentView.setText(R.string.upcomming_activity_content);
			holder.draweeView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.titleView.setText(R.string.event_activity);

			break;
		case 3:

			holder.contentView.setText(R.string.upload_offer_content);
			holder.draweeView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.titleView.setText(R.string.event_activity);

			break;
		case 4:

			holder.contentView.setText(R.string.add_member_success_content);
			holder.imageView.setVisibility(View.GONE);
			holder.titleView.setText(message.getEventNickname());
			holder.draweeView.setVisibility(View.VISIBLE);
			holder.draweeView.setImageURI(Uri.parse(message.getEventAvatar()));

			break;
		case 5:
		case 6:
		case 7:
		case 8:
			holder.contentView.setText(R.string.new_article_content);
			holder.draweeView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setImageURI(null);
			holder.titleView.setText(R.string.event_activity);


			break;
		case 9:
			holder.contentView.setText(R.string.add_group_content);
			holder.draweeView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);

			holder.titleView.setText(R.string.event_activity);
			break;
		case 10:
		case 11:
			holder.contentView.setText(R.string.receive_message_success_content);
			holder.imageView.setVisibility(View.GONE);
			holder.titleView.setText(message.getEventNickname());
			holder.draweeView.setVisibility(View.VISIBLE);
			holder.draweeView.setImageURI(Uri.parse(message.getEventAvatar()));
			// Here the avatar opens the sender's profile, while a tap elsewhere on the row opens
			// the chat in onClick.
			holder.draweeView.setOnClickListener(new AvatarClickListener(this,message));
			break;
		case 12:
			holder.contentView.setText(R.string.new_route_content);
			holder.draweeView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.titleView.setText(R.string.event_activity);
			break;
		case 13:
			holder.contentView.setText(R.string.new_introduce_content);
			holder.draweeView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.titleView.setText(R.string.event_activity);
			break;
		case 14:
			holder.contentView.setVisibility(View.GONE);
			holder.draweeView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.titleView.setText(R.string.event_activity);
			break;

		// Unknown types reuse the upload-offer wording; onClick ignores them.
		default:
			holder.contentView.setText(R.string.upload_offer_content);
			holder.draweeView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.titleView.setText(R.string.event_activity);
			break;

		}
		// Set on every bind so the tag matches the message now shown; onClick reads it back.
		holder.contentView.setTag(message);
		return convertView;
	}



	/**
	 * A click on the content text carries the message in its own tag; a click on the row finds the
	 * content child and reads the same tag.
	 */
	@Override
	public void onClick(View v) {
		AssistantSystemMessage message;
		if (v.getId() == R.id.content) {
			message = (AssistantSystemMessage)v.getTag();
		}else{
			message = (AssistantSystemMessage)v.findViewById(R.id.content).getTag();
		}
		switch (message.getType()) {
		case 1:
			Bundle nearbyBundle = new Bundle();
			nearbyBundle.putString("keywords", message.getSchoolName());
			AppUtils.startActivityWithBundle(activity,
					SearchGroupListActivity.class, nearbyBundle);
			MobclickAgent.onEvent(activity, "msg_verify_click");
			break;
		case 2:
			activity.checkIfAddGroup(message.getGroupId(),message.getGroupName());
			MobclickAgent.onEvent(activity, "msg_verify_click");
			break;
		case 3:
			AppUtils.startActivity(activity, UploadOfferActivity.class);
			MobclickAgent.onEvent(activity, "msg_verify_click");
			break;
		case 4:
			Bundle uploadBundle = new Bundle();
			uploadBundle.putString("other_member_id", message.getEventMemberId() );
			AppUtils.startActivityWithBundle(activity,
					OtherCenterActivity.class, uploadBundle);
			MobclickAgent.onEvent(activity, "assist_msg_avatar_click");
			MobclickAgent.onEvent(activity, "msg_focused_click");
			break;
		case 5:
			MobclickAgent.onEvent(activity, "msg_admin_click");
			// falls through to open the article
		case 6:
		case 7:
		case 8:
			Bundle articleBundle = new Bundle();
			articleBundle.putInt("mode", 2);
			articleBundle.putString("article_id", message.getArticleId());
			AppUtils.startActivityWithBundle(activity,
					ArticleDetailActivity.class, articleBundle);
			break;
		case 9:
			// With a cached record the home screen opens at once: chk_flag 1 sends submittag
			// "update", any other value "submittag". Without one, PartnerCheckCallback fetches the
			// record and applies the same rule.
			if(cacheManager.get("partner")!=null){




				Bundle bundle=new Bundle();
				final PartnerIfHasInfo partnerIfHasInfo=(PartnerIfHasInfo)cacheManager.get("partner");
				if(partnerIfHasInfo.getChk_flag()==1){
					bundle.putString("submittag", "update");

				}else{
					bundle.putString("submittag", "submittag");
				}
				AppUtils.startActivityWithBundle(activity,PartnerHomeActivity.class,bundle);

			}else{
				PartnerRequest.getInstance(activity).checkPartnerContent(new PartnerCheckCallback(this));
			}

			break;
		case 10:
		case 11:
			// Chat opens only when AppConfig2.sessionId is not 400; otherwise a warning dialog
			// with one confirm button is shown.
			if(AppConfig2.sessionId!=400){
				Bundle chatBundle = new Bundle();
				chatBundle.putString("uid", message.getEventMemberId());
				chatBundle.putString("name", message.getEventNickname());
				AppUtils.startActivityWithBundle(activity, ChatUserActivity.class,chatBundle);
			}else{
				new AlertDialog.Builder(activity).setTitle(R.string.warm_tips).setMessage("聊天功能暂不可用,请稍后再试").setNegativeButton(R.string.confirm, null).show();
			}

			break;
		case 12:
			Bundle wxBundle = new Bundle();
			wxBundle.putInt("mode", 2);
			wxBundle.putString("article_id", message.getArticleId());
			AppUtils.startActivityWithBundle(activity,ArticleDetailActivity.class, wxBundle);
			break;
        case 13:
            Bundle schoolBundle=new Bundle();
            // The empty bundle goes to PartnerLoader, which adds the school list and submittag
            // before choosing a ticket screen.
            MemberRequest.getInstance(activity).getSchoolList(AppPreferences.getInstance(activity).getMemberId(), new PartnerLoader(this,schoolBundle));
            break;
		case 14:
			// A fresh instance, so values from an earlier click are not carried over.
			partnerInfo=new PartnerInfo();
			if (cacheManager.get("partner") != null) {
				try {

					PartnerIfHasInfo  myinfo=(PartnerIfHasInfo) cacheManager.get("partner");
					// A null or empty flight number picks PartnerNotFlightActivity; both branches
					// pass the same "partnerinfo" parcel.
					if (!TextUtils.isEmpty(myinfo.getContent().getFlight_no())) {

						fillPartnerInfo(myinfo);
						Bundle bundles = new Bundle();
						bundles.putParcelable("partnerinfo", partnerInfo);

						AppUtils.startActivityWithBundle(
								activity, PartnerHasFlightActivity.class,
								bundles);

					} else {

						fillPartnerInfo(myinfo);
						Bundle bundles = new Bundle();
						bundles.putParcelable("partnerinfo", partnerInfo);

						AppUtils.startActivityWithBundle(
								activity, PartnerNotFlightActivity.class,
								bundles);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// With no cached record, the partner request is sent with a PartnerNavCallback
				// holding this adapter.
				PartnerRequest.getInstance(activity).checkPartnerContent(new PartnerNavCallback(this));
			}
			break;
		default:
			break;

		}

	}
	
	
}
