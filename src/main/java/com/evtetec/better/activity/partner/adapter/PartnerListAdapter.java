/*
 * Feeds a ListView with one partner row per PartnerInfo, inflating item_partner_list_more and
 * filling it through a PartnerListItemViewHolder cached in the row's tag. getView looks up the
 * entry by position and hands it to bindView, which reuses a recycled row when one is given and
 * then sets avatar, nickname, sex icon, school, flight and description, hiding each optional field
 * that is empty. The viewer's own PartnerInfo, supplied through setCurrentInfo, is compared with
 * every row for the same-school mark, so it has to be set before any row with data is bound. Each
 * bound row gets new click listeners that carry that row's PartnerInfo and open the profile or
 * chat screens.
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

import java.util.List;

public class PartnerListAdapter extends BaseAdapter {

    /**
     * Package-visible so the click listeners in this package can read owner.context to start
     * activities and log events.
     */
    Context context;
    /**
     * Read once in the constructor; getDimension returns pixels as a float and the cast drops the
     * fraction, so 48.7px becomes 48.
     */
    private int avatarSize;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so clear and addItems change the list the caller passed in.
     */
    private List<PartnerInfo> items;
    /**
     * The viewer's own profile; it stays null until setCurrentInfo is called.
     */
    private PartnerInfo currentInfo;

    public PartnerListAdapter(Context context, List<PartnerInfo> infos) {
        this.context = context;
        this.items = infos;

        inflater = LayoutInflater.from(context);

        avatarSize = (int)context.getResources().getDimension(R.dimen.list_avatar_size);
    }

    /**
     * On a null convertView a new row is inflated and its child lookups are cached in a holder; a
     * recycled row gets its holder back from the tag and is only rebound.
     */
    private View bindView(int position, View convertView, ViewGroup parent, PartnerInfo info){
        PartnerListItemViewHolder holder;
        if(convertView==null){
            holder = new PartnerListItemViewHolder(this);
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
            holder.describeText = (TextView)convertView.findViewById(R.id.myDescribe);
            holder.moreLayout = (LinearLayout)convertView.findViewById(R.id.loadMore);
            // Hidden once at inflate time; nothing in this adapter makes it visible, so recycled
            // rows keep it hidden.
            holder.moreLayout.setVisibility(View.GONE);
            holder.profileLayout = (LinearLayout)convertView.findViewById(R.id.profileContainer);

            // Storing the holder in the tag lets recycled rows skip the findViewById calls.
            convertView.setTag(holder);
        }else{
            holder = (PartnerListItemViewHolder)convertView.getTag();
        }
        // A null entry returns the row as it is, without rebinding or new listeners.
        if(info!=null){
            // A missing avatar URL passes a null Uri instead of calling Uri.parse on null.
            holder.avatar.setImageURI(info.getAvatar() != null ? Uri.parse(info.getAvatar()) : null);
            holder.nicknameText.setText(info.getNickname());
            // A sex value of "1" gives the male icon and any other value gives female. getSex()
            // must not return null.
            if(info.getSex().equals("1"))  holder.sexIcon.setImageResource(R.drawable.male);
            else  holder.sexIcon.setImageResource(R.drawable.female);
            // The mark shows only when both school names are non-empty and equal under
            // case-sensitive String.equals: "A" against "A" shows it, "A" against "a" hides it.
            // currentInfo is dereferenced here, so it must already be set.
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
                // The flight number is the format argument of the tv_flight_content string
                // resource.
                holder.flightText.setText(context.getString(R.string.tv_flight_content, info.getFlightNo()));
            }else{
                holder.flightText.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(info.getMydescribe())){
                holder.describeText.setVisibility(View.VISIBLE);
                holder.describeText.setText(info.getMydescribe());
            }else{
                holder.describeText.setVisibility(View.GONE);
            }

            // New listeners on every bind make a recycled row act on its current partner instead
            // of the one it showed before.
            holder.avatar.setOnClickListener(new PartnerListAvatarClickListener(this, info));
            holder.profileLayout.setOnClickListener(new PartnerListProfileClickListener(this, info));
            holder.chatButton.setOnClickListener(new PartnerListChatClickListener(this, info));
        }
        return convertView;
    }

    public PartnerInfo getInfoAt(int position){
        // List.get throws IndexOutOfBoundsException for a position outside 0..size-1.
        return items.get(position);
    }

    public void clear(){
        items.clear();
        // notifyDataSetChanged makes the ListView ask getCount again and rebind its visible rows.
        notifyDataSetChanged();
    }

    public void setCurrentInfo(PartnerInfo info){
        this.currentInfo = info;
    }

    public void setItems(List<PartnerInfo> infos){
        // Replaces the reference instead of copying, so later changes the caller makes to this
        // list show up after the next notify.
        this.items = infos;
        notifyDataSetChanged();
    }

    public void addItems(List<PartnerInfo> infos){
        // Appends to the list currently held, which may be the caller's own list from the
        // constructor or setItems.
        this.items.addAll(infos);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getInfoAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every position is a partner row, so there is only one row layout to recycle.
        PartnerInfo info = getInfoAt(position);
        return bindView(position, convertView, parent, info);
    }
}
