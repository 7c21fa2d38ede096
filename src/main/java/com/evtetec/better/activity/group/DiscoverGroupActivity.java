/*
 * Hosts four group-discovery tabs that share one fragment container, with a sliding indicator
 * image under the tab row. showTab swaps the fragment for a tab index, and animateIndicator slides
 * the indicator from currentTab to the new index. Each tab's click listener is given its index.
 * The title's right button asks GroupManager whether the user may create a group; handleResponse
 * then either opens CreateGroupActivity or shows the server's message.
 */
package com.evtetec.better.activity.group;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseFragmentActivity2;
import com.evtetec.better.activity.group.discover.GroupListFragment;
import com.evtetec.better.activity.group.discover.OfferGroupFragment;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverGroupActivity extends BaseFragmentActivity2 {

    private TextView schoolTab;
    private TextView openTab;
    private TextView interestTab;
    private TextView todoTab;

    private ImageView indicator;

    /**
     * Both are set in initIndicator: the indicator bitmap's width, and the margin that centres it
     * in a quarter of the screen.
     */
    private int indicatorWidth;
    private int indicatorOffset;

    /**
     * Read from the intent in createContentView and passed to OfferGroupFragment for the school
     * tab.
     */
    private boolean hasOffer;

    /**
     * Changed only by animateIndicator; showTab does not update it.
     */
    int currentTab = 0;

    private final int TAB_OPEN = 1;
    private final int TAB_TODO = 3;
    private final int TAB_INTEREST = 2;
    private final int TAB_SCHOOL = 0;

    private void initViews(final View v) {
        this.schoolTab = (TextView) v.findViewById(R.id.groups_school);
        this.openTab = (TextView) v.findViewById(R.id.groups_open);
        this.interestTab = (TextView) v.findViewById(R.id.groups_interest);
        this.todoTab = (TextView) v.findViewById(R.id.groups_todo);

        this.schoolTab.setOnClickListener(new DiscoverTabClickListener(this, TAB_SCHOOL));
        this.openTab.setOnClickListener(new DiscoverTabClickListener(this, TAB_OPEN));
        this.interestTab.setOnClickListener(new DiscoverTabClickListener(this, TAB_INTEREST));
        this.todoTab.setOnClickListener(new DiscoverTabClickListener(this, TAB_TODO));

        this.indicator = (ImageView) v.findViewById(R.id.indicator_discover);

        initIndicator();
        
        // The first tab is shown without animation, matching the initial currentTab of 0.
        showTab(0);
    }

    /**
     * The school tab gets OfferGroupFragment. The other three get GroupListFragment with a type
     * string and a title. Any exception is caught and printed.
     */
    void showTab(final int i) {
        try {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            if (i == TAB_SCHOOL) {
                ft.replace(R.id.fragment_layout, OfferGroupFragment.newInstance(hasOffer));
                MobclickAgent.onEvent(this, "dis_grp_tab_school");
            } else if (i == TAB_OPEN) {
                ft.replace(R.id.fragment_layout, GroupListFragment.newInstance(String.valueOf(3), this.getString(R.string.text_open_group_title)));
                MobclickAgent.onEvent(this, "dis_grp_tab_open");
            } else if (i == TAB_INTEREST) {
                ft.replace(R.id.fragment_layout, GroupListFragment.newInstance(String.valueOf(2), this.getString(R.string.text_recommended_group)));
                MobclickAgent.onEvent(this, "dis_grp_tab_interest");
            } else if (i == TAB_TODO) {
                ft.replace(R.id.fragment_layout, GroupListFragment.newInstance(String.valueOf(0), this.getString(R.string.text_upcoming_util)));
                MobclickAgent.onEvent(this, "dis_grp_tab_todo");
            }
            // commitAllowingStateLoss does not throw if the activity state has already been saved,
            // but the change can then be lost on restore.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One slot is 2 * indicatorOffset + indicatorWidth. With a 1080 px screen and a 120 px
     * indicator, the offset is 75 and one slot is 270, so moving from open to interest slides 270
     * to 540.
     */
    void animateIndicator(final int i) {
        TranslateAnimation animation = null;
        int one = 2 * indicatorOffset + indicatorWidth;
        int two = one * 2;
        int three = one * 3;
        switch (i) {
            case TAB_SCHOOL:
                if (this.currentTab == TAB_OPEN) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                } else if (this.currentTab == TAB_INTEREST) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                } else if (this.currentTab == TAB_TODO) {
                    animation = new TranslateAnimation(three, 0, 0, 0);
                }
                break;
            case TAB_OPEN:
                if (this.currentTab == TAB_SCHOOL) {
                    animation = new TranslateAnimation(indicatorOffset, one, 0, 0);
                } else if (this.currentTab == TAB_INTEREST) {
                    animation = new TranslateAnimation(two, one, 0, 0);
                } else if (this.currentTab == TAB_TODO) {
                    animation = new TranslateAnimation(three, one, 0, 0);
                }
                break;
            case TAB_INTEREST:
                if (this.currentTab == TAB_SCHOOL) {
                    animation = new TranslateAnimation(indicatorOffset, two, 0, 0);
                } else if (this.currentTab == TAB_OPEN) {
                    animation = new TranslateAnimation(one, two, 0, 0);
                } else if (this.currentTab == TAB_TODO) {
                    animation = new TranslateAnimation(three, two, 0, 0);
                }
                break;
            case TAB_TODO:
                if (this.currentTab == TAB_SCHOOL) {
                    animation = new TranslateAnimation(indicatorOffset, three, 0, 0);
                } else if (this.currentTab == TAB_OPEN) {
                    animation = new TranslateAnimation(one, three, 0, 0);
                } else if (this.currentTab == TAB_INTEREST) {
                    animation = new TranslateAnimation(two, three, 0, 0);
                }
                break;
            default:
                break;
        }
        // The new index is recorded before the animation starts, so the next call measures from
        // this tab.
        currentTab = i;
        // fillAfter keeps the indicator at its end position after the 300 ms slide.
        animation.setFillAfter(true);
        animation.setDuration(300);
        indicator.startAnimation(animation);
    }

    @Override
    protected void handleResponse(final EventCode event, final JSONObject data) {
        switch (event) {
            case EventCheckIfCreateGroup:
                // Ends the loading shown by openGroupCreation.
                dismissLoading();
                if (data.has("data") && !data.isNull("data")) {
                    try {
                        JSONObject dataObj = new JSONObject(data.getString("data"));
                        // A "create_flag" of "1" opens the creation form; any other value shows
                        // the outer object's "msg". A malformed reply is caught and printed.
                        if (dataObj.getString("create_flag").equals("1")) {
                            AppUtils.startActivity(this, CreateGroupActivity.class);
                        } else {
                            showToast(data.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onRightClick(final View v) {
        // Runs the base handling first, then starts the permission check.
        super.onRightClick(v);
        openGroupCreation();

        MobclickAgent.onEvent(this, "grp_create");
    }

    @Override
    protected View createContentView() {
        // Must be read before initViews, because showTab(0) there passes hasOffer to the first
        // fragment.
        hasOffer = getIntent().getBooleanExtra("hasOffer", false);

        this.setTitleText(R.string.tab_group);
        this.setRightButton(R.string.text_new_group);
        final View v = inflateView(R.layout.activity_group_list2, null);
        initViews(v);
        return v;
    }

    public void initIndicator() {
        int screenW = AppUtils.getScreenWidth(this);
        // The bitmap is decoded only to measure its width and is recycled right after.
        Bitmap bmp = BitmapFactory.decodeResource(DiscoverGroupActivity.this.getResources(), R.drawable.group_tab_indicator);
        // 设置动画初始位置
        indicatorWidth = bmp.getWidth();
        bmp.recycle();
        // Centres the indicator in the first quarter of the screen: for 1080 px and a 120 px
        // bitmap, (270 - 120) / 2 = 75.
        indicatorOffset = (screenW / 4 - indicatorWidth) / 2;

        Matrix matrix = new Matrix();
        // Shifts the image by the offset so the indicator starts under the first tab.
        matrix.postTranslate(indicatorOffset, 0);
        indicator.setImageMatrix(matrix);
    }

    public void openGroupCreation() {
        // This loading is dismissed in handleResponse when EventCheckIfCreateGroup arrives.
        super.showLoading();
        GroupManager.getInstance(this).checkIfCanCreateGroup(this);
    }
}
