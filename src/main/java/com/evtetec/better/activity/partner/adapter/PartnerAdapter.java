/*
 * Binds partner entries to list rows showing avatar, nickname, sex icon, school, flight number,
 * travel dates and description. Each row compares the partner's school with the signed-in user's
 * school to show a same-school badge. Taps on the avatar, profile area and chat button go to
 * listeners built around that row's partner. Rows are recycled through a view holder stored in the
 * view tag. setPartners replaces the list and appendPartners grows the current one.
 */
package com.evtetec.better.activity.partner.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.utils.AppUtils;

import java.util.List;

public class PartnerAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	/**
	 * Pixel size of R.dimen.small_padding, read once at construction and truncated to an int.
	 */
	private int itemPadding;

	private List<PartnerInfo> partners;

	/**
	 * Must be set through setCurrentUser before any non-null partner is bound, because bindView
	 * reads its school name.
	 */
	private PartnerInfo currentUser;

	public PartnerAdapter(Context context, List<PartnerInfo> partners) {
		super();
		this.context = context;
		this.partners = partners;
		inflater = LayoutInflater.from(context);
		itemPadding = (int) context.getResources().getDimension(R.dimen.small_padding);
	}

	/**
	 * Every field of the row is set on each bind, whether shown or hidden, so a recycled row keeps
	 * nothing from its previous partner.
	 */
	private View bindView(final int index, View view, ViewGroup viewGroup, PartnerInfo partner) {
		PartnerListViewHolder holder = null;
		if (null == view) {
			holder = new PartnerListViewHolder(this);
			view = inflater.inflate(R.layout.partner_list_item, viewGroup, false);
			holder.container = (LinearLayout) view.findViewById(R.id.container_layout);
			holder.avatar = (SimpleDraweeView) view.findViewById(R.id.partner_item_avatar);
			holder.nicknameText = (TextView) view.findViewById(R.id.partner_item_nickname_text);
			holder.sexIcon = (ImageView) view.findViewById(R.id.partner_item_sex_icon);
			holder.sameSchoolText = (TextView) view.findViewById(R.id.partner_item_sameschool_text);
			holder.schoolText = (TextView) view.findViewById(R.id.partner_item_school_text);
			holder.chatButton = (TextView) view.findViewById(R.id.partner_item_togather_button);
			holder.flightText = (TextView) view.findViewById(R.id.akeep_list_item_flight_txt);
			holder.dateText = (TextView) view.findViewById(R.id.akeep_list_item_date_txt);
			holder.describeText = (TextView) view.findViewById(R.id.partner_item_describe_text);
			holder.moreLayout = (LinearLayout) view.findViewById(R.id.more_layout);
			// The more section is hidden only when a row is first inflated; binds never change it.
			holder.moreLayout.setVisibility(View.GONE);
			holder.profileLayout = (LinearLayout) view.findViewById(R.id.user_layout);

			view.setTag(holder);
		} else {
			holder = (PartnerListViewHolder) view.getTag();
		}

		if (partner != null) {
			// An empty avatar clears the image, so a recycled row does not keep the previous
			// partner's picture.
			if (!TextUtils.isEmpty(partner.getAvatar()))
				holder.avatar.setImageURI(Uri.parse(partner.getAvatar()));
			else
				holder.avatar.setImageURI(null);
			holder.nicknameText.setText(partner.getNickname());
			// "1" selects the male icon; any other value selects the female icon.
			if (partner.getSex().equals("1"))
				holder.sexIcon.setImageResource(R.drawable.male);
			else
				holder.sexIcon.setImageResource(R.drawable.female);
			// The badge is shown only when the current user has a school name and it equals the
			// partner's.
			if (currentUser.getSchoolName() != null && currentUser.getSchoolName().equals(partner.getSchoolName()))
				holder.sameSchoolText.setVisibility(View.VISIBLE);
			else
				holder.sameSchoolText.setVisibility(View.GONE);
			holder.schoolText.setText(partner.getSchoolName());

			// The flight number is inserted into the format_ticket string; an empty one hides the
			// line.
			if (!TextUtils.isEmpty(partner.getFlightNo())) {
				holder.flightText.setVisibility(View.VISIBLE);
				holder.flightText.setText(context.getString(R.string.format_ticket, partner.getFlightNo()));
			} else
				holder.flightText.setVisibility(View.GONE);
			// The line is hidden only when both dates are empty. If the start and end format to
			// the same month-day, the single-date string is used; otherwise both values fill the
			// range string.
			if (TextUtils.isEmpty(partner.getStartDate()) && TextUtils.isEmpty(partner.getEndDate()))
				holder.dateText.setVisibility(View.GONE);
			else {
				holder.dateText.setVisibility(View.VISIBLE);
				String startText = AppUtils.formatMonthDay(partner.getStartDate());
				String endText = AppUtils.formatMonthDay(partner.getEndDate());
				if (startText.equals(endText)) {
					holder.dateText.setText(context.getString(R.string.tip_akeep_time_one, startText));
				} else {
					holder.dateText.setText(context.getString(R.string.tip_akeep_time, startText, endText));
				}
			}
			if (!TextUtils.isEmpty(partner.getMydescribe())) {
				holder.describeText.setVisibility(View.VISIBLE);
				holder.describeText.setText(partner.getMydescribe());
			} else {
				holder.describeText.setVisibility(View.GONE);
			}

			// New listeners on each bind point a recycled row at its current partner.
			holder.avatar.setOnClickListener(new PartnerProfileClickListener(this, partner));
			holder.profileLayout.setOnClickListener(new PartnerListOpenProfileListener(this, partner));
			holder.chatButton.setOnClickListener(new PartnerListOpenChatListener(this, partner));
		}
		return view;
	}

	public PartnerInfo getPartnerItem(int position) {
		return partners.get(position);
	}

	public void setCurrentUser(PartnerInfo currentUser) {
		this.currentUser = currentUser;
	}

	/**
	 * The given list replaces the held one.
	 */
	public void setPartners(List<PartnerInfo> travelNotes) {
		this.partners = travelNotes;
		this.notifyDataSetChanged();
	}

	/**
	 * Adds to the list the adapter holds, which may be the caller's own list object.
	 */
	public void appendPartners(List<PartnerInfo> travelNotes) {
		this.partners.addAll(travelNotes);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return partners.size();
	}

	@Override
	public Object getItem(int index) {
		return getPartnerItem(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is bound from the partner at its position.
		return bindView(position, convertView, parent, getPartnerItem(position));
	}
}
