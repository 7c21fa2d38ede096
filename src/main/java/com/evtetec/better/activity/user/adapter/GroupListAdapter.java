/*
 * Shows GroupListDetil groups as rows of R.layout.item_group with a cover image, a name and a
 * member count. Callers use clear and addGroups, and both refresh the list. Rows are recycled
 * through a GroupViewHolder kept in the view tag.
 */
package com.evtetec.better.activity.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.model.GroupListDetil;
import com.evtetec.better.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<GroupListDetil> groups;

    /**
     * Static, so all instances share it and each constructor rewrites it from the dimension; it is
     * used as both the thumbnail width and height.
     */
    private static int avatarSize;

    public GroupListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = new ArrayList<GroupListDetil>();
        avatarSize = (int) this.context.getResources().getDimension(R.dimen.item_group_avatar_size);
    }

    public void clear() {
        groups.clear();
        notifyDataSetChanged();
    }

    public void addGroups(List<GroupListDetil> newGroups) {
        groups.addAll(newGroups);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == groups ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_group, null);
            viewHolder = new GroupViewHolder(this);

            viewHolder.cover = (SimpleDraweeView) convertView.findViewById(R.id.cover);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.count = (TextView) convertView.findViewById(R.id.memeber_count);

            // The unread count, group flag and role label are hidden once at inflation; this
            // adapter never shows them, so recycled rows keep them hidden.
            convertView.findViewById(R.id.unred_count).setVisibility(View.INVISIBLE);
            convertView.findViewById(R.id.group_flag).setVisibility(View.INVISIBLE);
            convertView.findViewById(R.id.role_lable).setVisibility(View.INVISIBLE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        GroupListDetil group = (GroupListDetil) getItem(position);

        // A max of 0 shows only the member number; otherwise the number and the max are joined,
        // e.g. 12 and 50 give 12/50.
        if (group.getP_max() == 0) {
            viewHolder.count.setText(context.getString(R.string.group_memeber_count, String.valueOf(group.getP_num())));
        } else {
            viewHolder.count.setText(context.getString(R.string.group_memeber_count,
                    String.valueOf(group.getP_num()) + "/" + String.valueOf(group.getP_max())));
        }

        // load picture
        if (!AppUtils.isEmpty(group.getPic())) {
            // The thumbnail URL asks for a square image of avatarSize.
            String imgUrl = AppUtils.buildThumbnailUrl(false, group.getPic(), avatarSize, avatarSize);
            viewHolder.cover.setImageURI(Uri.parse(imgUrl));
        } else {
            // Clearing the URI keeps a recycled row from showing the previous group's cover.
            viewHolder.cover.setImageURI(null);
        }
        viewHolder.name.setText(group.getName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change when the list is cleared or added to, so they are
        // reported as not stable.
        return false;
    }
}
