/*
 * Turns friends grouped by first letter into one flat list of letter headers and friend rows, and
 * answers SectionIndexer lookups so a letter side bar can jump to a header. setData walks
 * LetterSideBar.letters in order. For each letter it appends a header item (type 1) and then that
 * letter's friend items (type 0) to items, and it fills sectionItems with one entry per letter.
 * getView builds a TextView header or inflates a friend row according to the type, and a friend
 * row reads friendsByLetter again to decide its divider. Call clear before setData when reloading,
 * because setData appends to items.
 */
package com.evtetec.better.activity.user.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.model.Friend;
import com.evtetec.better.widget.LetterSideBar;
import com.evtetec.better.widget.SectionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendListAdapter extends BaseAdapter implements SectionIndexer, SectionAdapter {
    private LayoutInflater inflater;
    private BaseActivity activity;
    /**
     * Flat row list; each FriendListItem carries its type, its section index and its own position
     * in this list.
     */
    private List<FriendListItem> items;

    /**
     * Header padding, read once from the dimensions in the constructor.
     */
    private int horizontalPadding;
    private int verticalPadding;

    /**
     * The map last passed to setData, kept so that friend rows can find the last friend under
     * their letter.
     */
    private HashMap<String, List<Friend>> friendsByLetter;

    /**
     * One entry per letter of LetterSideBar.letters, in the same order; empty before the first
     * setData.
     */
    private FriendListItem[] sectionItems;

    public FriendListAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = new ArrayList<FriendListItem>();
        sectionItems = new FriendListItem[0];
        horizontalPadding = (int) this.activity.getResources().getDimension(R.dimen.padding_letter_horizontal);
        verticalPadding = (int) this.activity.getResources().getDimension(R.dimen.padding_vertical);
    }

    /**
     * Also clears the map given to setData, because the adapter holds that same instance; the list
     * is redrawn by the setData call that follows.
     */
    public void clear() {
        if (friendsByLetter != null) {
            friendsByLetter.clear();
        }
        if (items != null) {
            items.clear();
        }
    }

    protected void initSections(int count) {
        sectionItems = new FriendListItem[count];
    }

    protected void setSection(FriendListItem section, int position) {
        sectionItems[position] = section;
    }

    /**
     * 根据首字母索引把好友格式化成表
     *
     * @param friendsByLetter 按首字母分组的好友
     */
    public void setData(HashMap<String, List<Friend>> friendsByLetter) {
        this.friendsByLetter = friendsByLetter;

        // 初始化索引数组
        int len = LetterSideBar.letters.length;
        // A slot's index in sectionItems equals the letter's index in LetterSideBar.letters,
        // because index advances for every letter, empty or not.
        initSections(len);

        // position counts rows added to items; index counts letters.
        int position = 0;
        int index = 0;
        for (int i = 0; i < len; i++) {
            String letter = String.valueOf(LetterSideBar.letters[i]);
            FriendListItem section = new FriendListItem(1, letter);
            List<Friend> contacts = friendsByLetter.get(letter);

            // 如果该首字母下没有联系人
            if (contacts == null || contacts.isEmpty()) {
                section.section = 0;
                section.index = -1;
                section.count = 0;
                setSection(section, index++);
            } else {
                // 添加首字母表头到对应的集合
                section.section = index;
                // Example with letters A, B and C, where A has two friends, B none and C one:
                // items become the A header at 0, its friends at 1 and 2, the C header at 3 and
                // its friend at 4. sectionItems then hold indexes 0, -1 and 3, and C's rows have
                // section 2.
                section.index = position++;
                section.count = contacts.size();
                setSection(section, index);
                items.add(section);

                // 添加联系人信息到对应字母的集合
                if (contacts != null) {
                    for (int j = 0, size = contacts.size(); j < size; j++) {
                        // A friend row's text is the friend's own first letter, and the row shares
                        // the header's section index.
                        FriendListItem item = new FriendListItem(0, contacts.get(j).getFirstLetter());
                        item.friend = contacts.get(j);
                        item.section = index;
                        item.index = position++;
                        items.add(item);
                    }
                }
                index++;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public boolean isSectionHeader(int viewType) {
        // Type 1 marks a header, matching the type setData gives to headers.
        return viewType == 1;
    }

    /**
     * Returns section array formed while partioning elements into sections
     */
    public FriendListItem[] getSectionArray() {
        return sectionItems;
    }

    public FriendListItem getItemAt(int position) {
        return items.get(position);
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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, 0 for friends and 1 for headers, so the ListView hands a recycled header
        // only to a header and a recycled friend row only to a friend.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).type;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers cannot be clicked or selected.
        return getItemAt(position).type != 1;
    }

    @Override
    public int getPositionForSection(int section) {
        // Negative sections give -1, and sections past the end are clamped to the last letter.
        if (section < 0) {
            return -1;
        }

        if (section >= sectionItems.length) {
            section = sectionItems.length - 1;
        }

        // Flat position of the letter's header, or -1 when that letter has no friends.
        return sectionItems[section].index;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions are clamped into the list range, and negative positions give section 0.
        if (position < 0) {
            return 0;
        }

        if (position >= getCount()) {
            position = getCount() - 1;
        }
        FriendListItem item = getItemAt(position);
        return item.section;
    }

    @Override
    public Object[] getSections() {
        // Returns the FriendListItem array itself, one object per letter.
        return getSectionArray();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendListItem item = getItemAt(position);
        if (item.type == 1) {
            return getSectionView(position, convertView, parent, item);
        } else {
            return getFriendView(position, convertView, parent, item);
        }
    }

    private View getFriendView(int position, View convertView, ViewGroup parent, FriendListItem item) {
        FriendViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_friend_list, null);
            viewHolder = new FriendViewHolder(this);
            viewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.name);
            viewHolder.level = (TextView) convertView.findViewById(R.id.level);
            viewHolder.sex = (ImageView) convertView.findViewById(R.id.sex);
            viewHolder.school = (TextView) convertView.findViewById(R.id.campus);
            viewHolder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FriendViewHolder) convertView.getTag();
        }
        Friend friend = item.friend;
        // contacts is the friend's letter group, and its last entry ends the group.
        List<Friend> contacts = friendsByLetter.get(friend.getFirstLetter());

        // 判断是否是该首字母下最后一条联系人信息，
        // 如果是，则隐藏分割线
        if (friend.getNickname().equals(contacts.get(contacts.size() - 1).getNickname())) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        viewHolder.nickname.setText(friend.getNickname());
        viewHolder.avatar.setImageURI(Uri.parse(friend.getAvatar()));
        // e.g. level 5 is shown as LV5.
        viewHolder.level.setText(String.format("LV%d", friend.getLevel()));

        // 根据当前用户的性别填充boy或girl图标
        if (friend.getSex() == 1) {
            viewHolder.sex.setImageResource(R.drawable.boy);
        } else {
            viewHolder.sex.setImageResource(R.drawable.girl);
        }
        // The school line collapses with GONE when empty and is made visible again otherwise,
        // because a recycled row may have hidden it.
        if (TextUtils.isEmpty(friend.getNewSchoolName())) {
            viewHolder.school.setVisibility(View.GONE);
        } else {
            viewHolder.school.setVisibility(View.VISIBLE);
            viewHolder.school.setText(friend.getNewSchoolName());
        }
        return convertView;
    }

    private View getSectionView(int position, View convertView, ViewGroup parent,
            FriendListItem item) {
        SectionViewHolder viewHolder;
        if (null == convertView) {
            // Header rows are plain TextViews built in code and given AbsListView.LayoutParams,
            // since they are placed directly in the list view.
            convertView = new TextView(activity);
            viewHolder = new SectionViewHolder(this);
            viewHolder.title = (TextView) convertView;
            viewHolder.title.setBackgroundColor(activity.getResources().getColor(R.color.app_background));
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.title.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            viewHolder.title.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SectionViewHolder) convertView.getTag();
        }
        // Header text comes from R.string.section_title, filled with the letter and its friend
        // count.
        viewHolder.title.setText(activity.getString(R.string.section_title,
                new Object[] {item.text, item.count }));
        return convertView;
    }
}
