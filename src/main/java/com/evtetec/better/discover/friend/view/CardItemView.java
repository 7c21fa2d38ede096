/*
 * Inflates its own card layout and fills it from a FriendInfo; because bind writes the avatar,
 * nickname, gender icon and introduction on every path, a card can be rebound to another friend
 * with nothing stale left behind.
 */
package com.evtetec.better.discover.friend.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.TextFormatter;
import com.evtetec.better.discover.friend.model.FriendInfo;
import com.rockerhieu.emojicon.EmojiconTextView;

public class CardItemView extends LinearLayout {
    /**
     * Public so the containing panel can attach its click listener straight to the avatar.
     */
    public SimpleDraweeView avatar;
    private EmojiconTextView nickname;
    private ImageView genderIcon;
    private EmojiconTextView introduction;

    public CardItemView(Context context) {
        this(context, null);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this view as root attaches the layout as children, so the lookups below
        // search inside this card.
        inflate(context, R.layout.view_card_item, this);
        avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        nickname = (EmojiconTextView) findViewById(R.id.nickname);
        genderIcon = (ImageView) findViewById(R.id.gender_icon);
        introduction = (EmojiconTextView) findViewById(R.id.introduction);
    }

    public void bind(FriendInfo friendInfo) {
        if (!AppUtils.isEmpty((CharSequence) friendInfo.getAvatar())) {
            avatar.setImageURI(Uri.parse(friendInfo.getAvatar()));
        } else {
            // A null URI clears an image left from an earlier bind.
            avatar.setImageURI(null);
        }
        nickname.setText(friendInfo.getNickname());
        // Only sex 1 gets the male icon; every other value, including 0 or unknown codes, shows
        // the female icon.
        if (friendInfo.getSex() == 1) {
            genderIcon.setImageResource(R.drawable.icon_sex_male);
        } else {
            genderIcon.setImageResource(R.drawable.icon_sex_female);
        }
        if (!AppUtils.isEmpty((CharSequence) friendInfo.getMemberIntroduction())) {
            introduction.setText(TextFormatter.getInstance().format(friendInfo.getMemberIntroduction()));
        } else {
            introduction.setText(R.string.text_empty);
        }
    }

}
