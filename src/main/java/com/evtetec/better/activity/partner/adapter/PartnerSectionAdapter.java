/*
 * Backs a sectioned ListView whose entries are PartnerItem objects of two kinds: type 1 is a
 * section header showing the section name and count, and any other type is a partner row. getView
 * dispatches on item.type to bindSectionHeader or bindItemView, and each one inflates its own
 * layout once and keeps its view lookups in a holder stored in the row's tag. Partner rows show
 * the same fields as the plain partner list plus a date range, and a section's last row shows a
 * "more" link when the section holds more than five partners. setCurrentInfo supplies the viewer's
 * profile, which drives the same-school mark and is handed on by the more link.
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
import com.evtetec.better.model.PartnerItem;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.SectionAdapter;

import java.util.List;

public class PartnerSectionAdapter extends BaseAdapter implements SectionAdapter {

    /**
     * Read once from dimens in pixels; the cast drops the fraction.
     */
    private int avatarSize;
    /**
     * Package-visible so the section click listeners can start activities and log events with it.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so clear changes the caller's list.
     */
    private List<PartnerItem> items;
    /**
     * Package-visible because PartnerSectionMoreClickListener reads it when the link is tapped,
     * not when the row is bound, so a later setCurrentInfo also affects rows that are already
     * bound.
     */
    PartnerInfo currentInfo;


    public PartnerSectionAdapter(Context context, List<PartnerItem> items) {
        this.context = context;
        this.items = items;

        inflater = LayoutInflater.from(context);

        avatarSize = (int) context.getResources().getDimension(R.dimen.list_avatar_size);
    }

    /**
     * Section headers recycle only into header rows because getItemViewType separates the two
     * kinds, so the tag always holds a CityNameHolder here.
     */
    private View bindSectionHeader(int position, View convertView, ViewGroup parent, PartnerItem item) {
        CityNameHolder holder;
        if(convertView==null){
            holder = new CityNameHolder(this);
            convertView = inflater.inflate(R.layout.item_partner_section_header, parent, false);

            holder.cityName = (TextView)convertView.findViewById(R.id.subtitle);

            convertView.setTag(holder);
        }else{
            holder = (CityNameHolder)convertView.getTag();
        }

        // Name and count are joined with no space: sectionName "Shanghai" with count 12 shows
        // "Shanghai(12)".
        holder.cityName.setText(item.sectionName + "(" + item.count + ")");
        return convertView;
    }


    /**
     * A recycled convertView here always comes from another partner row, so its tag is a
     * PartnerSectionItemViewHolder.
     */
    private View bindItemView(int position, View convertView, ViewGroup parent, PartnerItem item) {
        PartnerSectionItemViewHolder holder;
        if(convertView==null){
            holder = new PartnerSectionItemViewHolder(this);
            convertView = inflater.inflate(R.layout.item_partner_list_more, parent, false);

            holder.container = (LinearLayout)convertView.findViewById(R.id.container);
            holder.avatar = (SimpleDraweeView)convertView.findViewById(R.id.avatar);
            holder.nicknameText = (TextView)convertView.findViewById(R.id.nickname);
            holder.sexIcon = (ImageView)convertView.findViewById(R.id.sex);
            holder.sameSchoolText = (TextView)convertView.findViewById(R.id.sameSchool);
            holder.schoolText = (TextView)convertView.findViewById(R.id.schoolName);
            holder.chatButton = (TextView)convertView.findViewById(R.id.openChat);
            holder.flightText = (TextView)convertView.findViewById(R.id.flightNo);
            holder.dateText = (TextView)convertView.findViewById(R.id.myDate);
            // Made visible at inflate, but the per-row date check below sets its final visibility
            // on every bind.
            holder.dateText.setVisibility(View.VISIBLE);
            holder.describeText = (TextView)convertView.findViewById(R.id.myDescribe);
            holder.moreLayout = (LinearLayout)convertView.findViewById(R.id.loadMore);
            holder.profileLayout = (LinearLayout)convertView.findViewById(R.id.profileContainer);
            convertView.setTag(holder);
        }else{
            holder = (PartnerSectionItemViewHolder)convertView.getTag();
        }

        // Reset on every bind because a recycled row may still show the more link from an earlier
        // section's last row; the sectionPosition switch below decides its final state.
        holder.moreLayout.setVisibility(View.GONE);
        holder.container.setVisibility(View.VISIBLE);

        // When the item has no PartnerInfo, only the more link and the container reset above are
        // applied.
        final PartnerInfo info = item.getPartnerInfo();
        if(info!=null){
            holder.avatar.setImageURI(info.getAvatar() != null ? Uri.parse(info.getAvatar()) : null);
            holder.nicknameText.setText(info.getNickname());
            // A sex value of "1" picks the male icon and any other value picks female; getSex()
            // must not return null.
            if(info.getSex().equals("1"))  holder.sexIcon.setImageResource(R.drawable.male);
            else  holder.sexIcon.setImageResource(R.drawable.female);
            // The mark needs both school names non-empty and equal under case-sensitive equals;
            // currentInfo must already be set or this line throws.
            if(TextUtils.isEmpty(currentInfo.getSchoolName()) || TextUtils.isEmpty(info.getSchoolName())){
                holder.sameSchoolText.setVisibility(View.GONE);
            }else{
                if(currentInfo.getSchoolName().equals(info.getSchoolName())) holder.sameSchoolText.setVisibility(View.VISIBLE);
                else  holder.sameSchoolText.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(info.getSchoolName())){
                holder.schoolText.setVisibility(View.VISIBLE);
                holder.schoolText.setText(info.getSchoolName());
            }else{
                holder.schoolText.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(info.getFlightNo())){
                holder.flightText.setVisibility(View.VISIBLE);
                holder.flightText.setText(context.getString(R.string.tv_flight_content, info.getFlightNo()));
            }else{
                holder.flightText.setVisibility(View.GONE);
            }

            // The date line shows when at least one of the start and end dates is non-empty.
            if(!TextUtils.isEmpty(info.getStartDate()) || !TextUtils.isEmpty(info.getEndDate())){
                holder.dateText.setVisibility(View.VISIBLE);

                String dateStart = AppUtils.formatMonthDay(info.getStartDate());
                String dateEnd = AppUtils.formatMonthDay(info.getEndDate());
                // When both dates format to the same month-day, the single-date string is used;
                // otherwise both go into the range string.
                if(dateStart.equals(dateEnd)){
                    holder.dateText.setText(context.getString(R.string.tv_date_content_single, dateStart));
                }else{
                    holder.dateText.setText(context.getString(R.string.tv_date_content, dateStart, dateEnd));
                }
            }else{
                holder.dateText.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(info.getMydescribe())){
                holder.describeText.setVisibility(View.VISIBLE);
                holder.describeText.setText(info.getMydescribe());
            }else{
                holder.describeText.setVisibility(View.GONE);
            }

            // For sectionPosition 0, 1 or 2 the link shows only on a section's last row with count
            // above five: count 8 on the last row shows it, count 5 or a middle row hides it. Any
            // other value keeps the GONE set above.
            switch (item.sectionPosition) {
                case 0:
                    if (item.count > 5 && item.isSectionLast)
                        holder.moreLayout.setVisibility(View.VISIBLE);
                    else holder.moreLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    if (item.count > 5 && item.isSectionLast)
                        holder.moreLayout.setVisibility(View.VISIBLE);
                    else
                        holder.moreLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    if (item.count > 5 && item.isSectionLast)
                        holder.moreLayout.setVisibility(View.VISIBLE);
                    else
                        holder.moreLayout.setVisibility(View.GONE);
                    break;
            }

            holder.avatar.setOnClickListener(new PartnerSectionAvatarClickListener(this, info));
            holder.profileLayout.setOnClickListener(new PartnerSectionProfileClickListener(this, info));
            holder.chatButton.setOnClickListener(new PartnerSectionChatClickListener(this, info));
            // This listener takes the whole PartnerItem because it needs sectionType and
            // sectionName, not the partner.
            holder.moreLayout.setOnClickListener(new PartnerSectionMoreClickListener(this, item));
        }

        return convertView;
    }


    public void clear() {
        items.clear();
        // Rebinds the now-empty list.
        notifyDataSetChanged();
    }

    public void setCurrentInfo(PartnerInfo info) {
        this.currentInfo = info;
    }

    public void setItems(List<PartnerItem> infos) {
        // Swaps in the new list by reference and redraws the rows.
        this.items = infos;
        notifyDataSetChanged();
    }

    @Override
    public boolean isSectionHeader(int position) {
        switch (position) {
            case 1:
                return true;
            default:
                return false;
        }
    }

    public PartnerItem getItemAt(int index){
        return items.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With getViewTypeCount at 2, every item.type must be 0 or 1, or the ListView's recycler
        // gets a type index out of range.
        return getItemAt(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 1 decides the header layout here and in isEnabled, so both keep the same split.
        PartnerItem item = items.get(position);

        // type 1 is a section header
        if(item.type == 1){
            return bindSectionHeader(position, convertView, parent, item);
        }else{
            return bindItemView(position, convertView, parent, item);
        }
    }

    @Override
    public int getViewTypeCount() {
        // One view type for section headers and one for partner rows.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {

        // Headers are disabled, so the list does not treat them as clickable or selectable.
        return  getItemAt(position).type != 1;
    }

}
