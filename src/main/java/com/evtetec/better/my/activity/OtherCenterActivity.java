/*
 * Shows another user's profile: a header with avatar, blurred background, name, level, school and
 * area, above a two-tab pager of that user's articles and groups. The avatar first comes from the
 * intent extra or the local UserEntity cache. FriendApi's profile response then fills the header
 * through bindProfile, which writes name and avatar back to the cache. Follow and chat buttons
 * exist only when the profile is not the session user's own, and the follow state round-trips
 * through FriendApi responses in onDataLoaded. Touches from TouchCallbackLayout go through
 * TouchTracker into onDragMove and onDragRelease, which slide header and pager together between
 * expanded and collapsed.
 */
package com.evtetec.better.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.base.activity.BaseActivity;
import com.evtetec.better.chn.widget.DrawableCenterTextView;
import com.evtetec.better.common.account.AccountManager;
import com.evtetec.better.common.callback.FragmentHolder;
import com.evtetec.better.common.callback.FragmentListener;
import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.ScrollCallback;
import com.evtetec.better.common.utils.TouchTracker;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.common.widget.TouchCallbackLayout;
import com.evtetec.better.common.widget.TouchEventListener;
import com.evtetec.better.im.activity.ChatUserActivity;
import com.evtetec.better.msg.model.UserEntity;
import com.evtetec.better.my.adapter.ArticlePagerAdapter;
import com.evtetec.better.my.api.FriendApi;
import com.evtetec.better.my.fragment.OtherArticleFragment;
import com.evtetec.better.my.fragment.OtherGroupFragment;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;
import com.wingjay.blurimageviewlib.BlurImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人主页
 */
public class OtherCenterActivity extends BaseActivity implements View.OnClickListener,
        FragmentListener, ScrollCallback, TouchEventListener {

    /**
     * Read from the "other_member_id" extra; compared with the session user id to tell the own
     * profile from someone else's.
     */
    private String userId;
    private String avatarUrl;
    private String schoolName;
    /**
     * Follow state: set from the profile's is_friend, flipped by friendship responses, and handed
     * back to the caller in finishWithResult.
     */
    private boolean isFriend = false;

    private View headerView;
    private ImageView backButton;
    private TextView nameText;
    private TextView levelText;
    private ImageView sexIcon;
    private TextView schoolText;
    private ImageView schoolIcon;
    private TextView areaText;
    private ImageView areaIcon;
    private TextView codeText;
    private BlurImageView blurBackground;
    private SimpleDraweeView avatarView;
    /**
     * focusButton and chatButton are assigned only for another user's profile and stay null on the
     * own profile, so updateFocusButton may only run when userId differs from the session user.
     */
    private DrawableCenterTextView focusButton;
    private DrawableCenterTextView chatButton;
    /**
     * Cached row for userId; null means none was found, and bindProfile then inserts a new row
     * instead of updating.
     */
    private UserEntity userEntity;

    /**
     * Pixel size used for the avatar image URL; the blurred background asks for half of it.
     */
    private int avatarSize;

    ViewPager viewPager;
    OtherArticleFragment articleFragment;
    OtherGroupFragment groupFragment;
    int selectedTab;
    /**
     * Page indexes given to the fragments at creation; setupPager adds the fragments in this same
     * order.
     */
    private final int tabArticle = 0;
    private final int tabGroup = 1;


    //Touch机制
    private int touchZoneOffset;
    private int touchSlop;
    /**
     * How far the header slides up when collapsed; the pager starts translated down by this amount
     * and reaches 0 when collapsed.
     */
    private int collapsedOffset;
    private Interpolator scrollInterpolator = new DecelerateInterpolator();

    /**
     * Scrollable page fragments, registered through addScrollChild under their page index.
     */
    private SparseArrayCompat<FragmentHolder> scrollChildren = new SparseArrayCompat<FragmentHolder>();
    private TouchTracker touchTracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_center);
        // Extras are read before initViews because initHeader already uses userId and avatarUrl.
        userId = getIntent().getStringExtra("other_member_id");
        avatarUrl = getIntent().getStringExtra("extra_avatar");
        initViews();
        // Runs after initViews, which creates avatarView and sets avatarSize, and before
        // requestProfile, so bindProfile can see a cached row.
        loadLocalUser();
        requestProfile();
    }


    private void loadLocalUser() {
        try {
            userEntity = (UserEntity) AppPaths.db.findFirst(Selector.from(UserEntity.class)
                    .where("userId", "=", userId));
            // The cached avatar is used only when no avatar extra was passed, so the URL from the
            // caller takes precedence.
            if (userEntity != null && AppUtils.isEmpty((CharSequence) avatarUrl)) {
                avatarView.setImageURI(Uri.parse(AppUtils.getImageUrl(false, userEntity.getUserPic(), avatarSize, avatarSize)));
                blurBackground.setBlurImageByUrl(AppUtils.getImageUrl(false, userEntity.getUserPic(), avatarSize / 2, avatarSize / 2));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // Order matters: initBasics sets avatarSize and the offsets used by initHeader and
        // initTabs, and the fragments must exist before setupPager adds them.
        initBasics();
        initHeader();
        initFragments();
        initTabs();
    }

    private void initBasics() {
        headerView = findViewById(R.id.headerview);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        touchZoneOffset = getResources().getDimensionPixelSize(R.dimen.fragment_touching_offset);
        collapsedOffset = getResources().getDimensionPixelSize(R.dimen.fragment_collapsed_offset);
        // With the next line this routes touches: the callback layout reports to this activity as
        // TouchEventListener, and onTouchTrack hands events to touchTracker.
        touchTracker = new TouchTracker(this, this);
        ((TouchCallbackLayout) findViewById(R.id.callback_layout)).setTouchEventListener(this);
        // getDimension returns a float in pixels; the cast drops the fraction.
        avatarSize = (int) getResources().getDimension(R.dimen.personal_head_width_height);
    }

    private void initHeader() {
        blurBackground = (BlurImageView) findViewById(R.id.bg_image_view);
        blurBackground.setBlurFactor(2);
        avatarView = (SimpleDraweeView) findViewById(R.id.header_view);
        levelText = (TextView) findViewById(R.id.tv_other_center_user_level);
        nameText = (TextView) findViewById(R.id.tv_other_center_name);
        sexIcon = (ImageView) findViewById(R.id.iv_other_center_sex);
        schoolText = (TextView) findViewById(R.id.tv_other_center_school);
        schoolIcon = (ImageView) findViewById(R.id.iv_other_center_school);
        areaText = (TextView) findViewById(R.id.tv_other_center_area);
        areaIcon = (ImageView) findViewById(R.id.iv_other_center_area);
        codeText = (TextView) findViewById(R.id.tv_other_code);
        backButton = (ImageView) findViewById(R.id.img_other_center_back);
        backButton.setOnClickListener(this);
        if (!AppUtils.isEmpty((CharSequence) avatarUrl)) {
            avatarView.setImageURI(Uri.parse(AppUtils.getImageUrl(false, avatarUrl, avatarSize, avatarSize)));
            blurBackground.setBlurImageByUrl(AppUtils.getImageUrl(false, avatarUrl, avatarSize / 2, avatarSize / 2));
        }

        // On the own profile both toggles are hidden and their buttons are never looked up or
        // given click listeners.
        if (userSession.getUserId().equals(userId)) {
            findViewById(R.id.focus_toggle).setVisibility(View.GONE);
            findViewById(R.id.chat_toggle).setVisibility(View.GONE);
        } else {
            focusButton = (DrawableCenterTextView) findViewById(R.id.tv_other_center_focus);
            focusButton.setOnClickListener(this);
            chatButton = (DrawableCenterTextView) findViewById(R.id.tv_other_center_chat);
            chatButton.setOnClickListener(this);
        }

    }

    private void initFragments() {
        articleFragment = OtherArticleFragment.newInstance(userId, tabArticle);
        groupFragment = OtherGroupFragment.newInstance(userId, tabGroup);
    }

    private void initTabs() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Move the viewpager by the default collapsed offset
        ViewCompat.setTranslationY(viewPager, collapsedOffset);
        setupPager(viewPager);
        TabLayout layout = (TabLayout) findViewById(R.id.tabs);
        layout.setupWithViewPager(viewPager);

        layout.setOnTabSelectedListener(new TabSelectedListener(this));
    }

    private void setupPager(ViewPager viewPager) {
        // Pages come in addFragment order: articles at 0 and groups at 1, matching tabArticle and
        // tabGroup.
        ArticlePagerAdapter adapter = new ArticlePagerAdapter(getSupportFragmentManager());
        adapter.addFragment(articleFragment, getString(R.string.title_other_article));
        adapter.addFragment(groupFragment, getString(R.string.title_other_group));
        viewPager.setAdapter(adapter);
    }

    /**
     * Makes level, sex and area icon visible; bindProfile calls it before reading any field, so
     * these show even if parsing then fails.
     */
    private void showProfileInfo() {
        levelText.setVisibility(View.VISIBLE);
        sexIcon.setVisibility(View.VISIBLE);
        areaIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Each getString or getInt throws JSONException for a missing key, skipping every later step,
     * including the cache save; onDataLoaded then shows the server error toast.
     */
    private void bindProfile(JSONObject profile) throws JSONException {
        showProfileInfo();
        String newAvatarUrl = profile.getString("avatar");
        if (!AppUtils.isEmpty((CharSequence) newAvatarUrl)) {
            avatarView.setImageURI(Uri.parse(AppUtils.getImageUrl(false, newAvatarUrl, avatarSize, avatarSize)));
            blurBackground.setBlurImageByUrl(AppUtils.getImageUrl(false, newAvatarUrl, avatarSize / 2, avatarSize / 2));
            // When viewing the own profile, the new avatar is also stored through AccountManager.
            if (userSession.getUserId().equals(userId)) {
                AccountManager.getInstance(this).setAvatar(newAvatarUrl);
            }
            // The avatar only becomes clickable when the profile carries a non-empty avatar, and
            // the listener gets that URL.
            avatarView.setOnClickListener(new AvatarClickListener(this, newAvatarUrl));
        }


        codeText.setText(getString(R.string.per_center_show_qr_code,
                profile.getString("code")));

        nameText.setText(profile.getString("nickname"));

        // For example, level 7 is shown as "LV7".
        levelText.setText(String.format("LV%d", profile.getInt("level")));


        // Only 1 selects the male icon; 0, 2 or any other value shows the female icon.
        if (profile.getInt("sex") == 1) {
            sexIcon.setImageResource(R.drawable.coral_sex_male_btn);
        } else {
            sexIcon.setImageResource(R.drawable.coral_sex_female_btn);
        }

        schoolName = profile.getString("new_school_name");
        if (AppUtils.isEmpty((CharSequence) schoolName)) {
            schoolText.setVisibility(View.GONE);
            schoolIcon.setVisibility(View.GONE);
        } else {
            schoolText.setVisibility(View.VISIBLE);
            schoolIcon.setVisibility(View.VISIBLE);
            schoolText.setText(schoolName);
        }

        String contryName = profile.getString("countryName");
        String areaName = profile.getString("areaName");
        // The area row is hidden only when both names are empty; if either is set, formatLocation
        // receives both.
        if (AppUtils.isEmpty((CharSequence) contryName) && AppUtils.isEmpty((CharSequence) areaName)) {
            areaText.setVisibility(View.GONE);
            areaIcon.setVisibility(View.GONE);
        } else {
            areaText.setVisibility(View.VISIBLE);
            areaText.setText(AppUtils.formatLocation(contryName, areaName));


            areaIcon.setVisibility(View.VISIBLE);
        }

        // Only for another user's profile, where focusButton exists.
        if (!userSession.getUserId().equals(userId)) {
            isFriend = profile.getInt("is_friend") > 0;
            updateFocusButton();
        }


        // Cache stores the avatar and the nickname just placed in nameText; database errors are
        // only printed and do not affect the screen.
        try {
            if (userEntity == null) {
                userEntity = new UserEntity();
                userEntity.setUserId(userId);
                userEntity.setUserPic(profile.getString("avatar"));
                userEntity.setUserName(nameText.getText().toString());
                AppPaths.db.save(userEntity);
            } else {
                userEntity.setUserPic(profile.getString("avatar"));
                userEntity.setUserName(nameText.getText().toString());
                AppPaths.db.saveOrUpdate(userEntity);
            }
        } catch (DbException exception) {
            // ignore exception here
            exception.printStackTrace();
        }
    }

    private void requestProfile() {
        // The reply comes back through onDataLoaded with EventCodeGetMemberInfo.
        FriendApi.getInstance((Context) this).getMemberInfo(userId, this);
    }

    @Override
    protected void onDataLoaded(EventCode eventCode, JSONObject data) {
        // Event codes other than these three are ignored.
        switch (eventCode) {
            case EventCodeGetMemberInfo:
                // The loading view is hidden before parsing, so it goes away even when bindProfile
                // throws.
                hideLoading();
                try {
                    bindProfile(data.getJSONObject("data"));
                } catch (JSONException e) {
                    Logger.e(e.toString());
                    showToast(R.string.else_error_server);
                }
                break;
            case EventCodeAddFriend:
                // Friendship responses set the state directly and re-enable the button through
                // updateFocusButton.
                isFriend = true;
                updateFocusButton();
                break;
            case EventCodeDelFriend:
                isFriend = false;
                updateFocusButton();
                break;
        }
    }

    /**
     * Chooses drawable and label from isFriend, and re-enables the button that onClick disabled.
     * setBounds is needed because setCompoundDrawables draws with the drawable's own bounds.
     */
    private void updateFocusButton() {
        Drawable drawable;
        if (isFriend) {
            drawable = getResources().getDrawable(R.drawable.coral_user_center_focus_highlight);
            focusButton.setText(R.string.per_center_unfocus);
        } else {
            drawable = getResources().getDrawable(R.drawable.coral_user_center_focus_defalt);
            focusButton.setText(R.string.article_focus);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        focusButton.setCompoundDrawables(drawable, null, null, null);
        focusButton.setEnabled(true);
    }

    /**
     * 按“返回”键
     */
    @Override
    public void onBackPressed() {
        // Both the back key and the header back button end up in finishWithResult.
        finishWithResult();
    }

    private void finishWithResult() {
        // A result is set only when the caller passed from_friend_list; otherwise the activity
        // just finishes.
        if (getIntent().getBooleanExtra("from_friend_list", false)) {
            Intent intent = new Intent();
            intent.putExtra("other_member_id", userId);
            intent.putExtra("extra_has_focused", isFriend);
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_other_center_back:
                onBackPressed();
                break;
            case R.id.tv_other_center_focus:
                // Kept disabled until a friendship response reaches updateFocusButton, so further
                // taps send no extra requests meanwhile.
                v.setEnabled(false);
                toggleFocus();
                break;
            case R.id.tv_other_center_chat:
                Bundle bundle = new Bundle();
                bundle.putString("uid", userId);
                bundle.putString("name", nameText.getText().toString());
                // The name passed is whatever nameText shows, empty if the profile has not been
                // bound yet.
                AppUtils.startActivity(this, ChatUserActivity.class, bundle);
                MobclickAgent.onEvent(this, "ta_send_msg");
                break;
        }
    }

    private void toggleFocus() {
        // Sends 2 when isFriend is true and 1 otherwise; isFriend itself changes only when the
        // matching response arrives in onDataLoaded.
        FriendApi.getInstance((Context) this).updateFriendship(isFriend ? 2 : 1, userId, this);
        if (isFriend) {
            MobclickAgent.onEvent(this, "ta_cancel_focus");
        } else {
            MobclickAgent.onEvent(this, "ta_focus");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is not saved
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


/////////////////////////////触摸处理部分//////////////////////////////////
    @Override
    public boolean dispatchTouchToChild(MotionEvent event) {
        // valueAt takes a position in the sparse array, not a key, so this matches the current
        // page only while the entries are stored in page order.
        return scrollChildren.valueAt(viewPager.getCurrentItem()).handleTouchEvent(event);
    }

    @Override
    public void onDragStart(float position) {
    }

    @Override
    public void onDragMove(float position, float delta) {
        // Header and pager move together, with the pager kept collapsedOffset below the header.
        // Example with collapsedOffset 200: header at -50 and delta -30 give -80, and the pager
        // goes to 120. Past either bound the header snaps there with a 0 ms animation.
        float newTranslation = ViewCompat.getTranslationY(headerView) + delta;

        if (newTranslation >= 0) {
            // The fragment cannot be scroll more than the top bound
            expandHeader(0);

        } else if (newTranslation <= -collapsedOffset) {
            // The fragment cannot be scroll more than the bottom bound
            collapseHeader(0);

        } else {
            // Scroll the whole fragment
            com.d.c.a_2.i(headerView, newTranslation);
            com.d.c.a_2.i(viewPager, newTranslation + collapsedOffset);
        }
    }

    @Override
    public void onDragRelease(boolean hasVelocityX, float xVel) {
        // Nothing happens when the header already sits at 0 or at -collapsedOffset.
        float translation = ViewCompat.getTranslationY(headerView);
        if (translation != 0 && translation != -collapsedOffset) {
            // Finger travel beyond touchSlop decides the direction: upward travel expands and
            // downward travel collapses. Otherwise the midpoint decides; with collapsedOffset 200,
            // -80 is above -100 and expands, while -130 collapses.
            if (touchTracker.getCurrentY() - touchTracker.getStartY() < -touchSlop) {
                expandHeader(computeAnimDuration(true, translation, hasVelocityX, xVel));
            } else if (touchTracker.getCurrentY() - touchTracker.getStartY() > touchSlop) {
                collapseHeader(computeAnimDuration(false, translation, hasVelocityX, xVel));
            } else if (translation > -collapsedOffset / 2f) {
                expandHeader(computeAnimDuration(true, translation, hasVelocityX, xVel));
            } else {
                collapseHeader(computeAnimDuration(false, translation, hasVelocityX, xVel));
            }
        }
    }

    @Override
    public void addScrollChild(FragmentHolder fragment, int index) {
        // Entries are keyed by page index; dispatchTouchToChild reads them back.
        scrollChildren.put(index, fragment);
    }

    @Override
    public void removeScrollChild(FragmentHolder fragment, int index) {
        scrollChildren.remove(index);
    }

    @Override
    public boolean isTouchInHeaderZone(MotionEvent event) {
        // The header zone is touchZoneOffset plus collapsedOffset tall.
        return touchTracker.isInHeaderZone(event, touchZoneOffset + collapsedOffset);
    }

    @Override
    public boolean onTouchTrack(MotionEvent event) {
        return touchTracker.onTouchEvent(event);
    }

    /**
     * Always returns 200 to 300 ms. Without velocity it is 300. With velocity, example:
     * collapsedOffset 200, position -50, expanding, 2000 px/s gives yRange 150, 150 / 2 = 75,
     * times 1.5 is 112, raised to 200. A velocity of 0 divides to infinity and is capped at 300.
     */
    private long computeAnimDuration(boolean expand, float currentPosition,
                                     boolean hasInitialVelocity, float velocity) {
        long duration;
        if (hasInitialVelocity) {
            float yRange = expand ? Math.abs(collapsedOffset) - Math.abs(currentPosition)
                    : Math.abs(currentPosition);
            duration = (long) (yRange / (Math.abs(velocity) / 1000) * 1.5f);
            if (duration > 300L) {
                duration = 300L;
            }
        } else {
            duration = 300L;
        }

        if (duration < 200L) {
            duration = 200L;
        }
        return duration;
    }

    /**
     * Collapse the header
     * @param animDuration Animate duration
     */
    private void collapseHeader(long animDuration) {
        // The header ends at -collapsedOffset and the pager at 0, keeping the same collapsedOffset
        // gap, and touchTracker records the collapsed state.
        ViewCompat.animate(headerView).translationY(-collapsedOffset).setDuration(animDuration)
                .setInterpolator(scrollInterpolator).start();
        ViewCompat.animate(viewPager).translationY(0).setDuration(animDuration)
                .setInterpolator(scrollInterpolator).start();
        touchTracker.setHeaderExpanded(false);
    }

    /**
     * Expand the header
     * @param animDuration Animate duration
     */
    private void expandHeader(long animDuration) {
        // The header returns to 0 and the pager to collapsedOffset, the starting layout set in
        // initTabs, and touchTracker records the expanded state.
        ViewCompat.animate(headerView).translationY(0).setDuration(animDuration)
                .setInterpolator(scrollInterpolator).start();
        ViewCompat.animate(viewPager).translationY(collapsedOffset).setDuration(animDuration)
                .setInterpolator(scrollInterpolator).start();
        touchTracker.setHeaderExpanded(true);
    }
}
