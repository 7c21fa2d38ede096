/*
 * Shows recommended articles to a visitor who has not registered, with a limited number of
 * next-batch refreshes per day. initViews sets up the list and a footer button, starts the loading
 * animation and requests page 1 of 10 articles. handleResponse replaces the list with each
 * non-empty returned batch. When a batch came from the footer button, it also scrolls to the top
 * and spends one refresh, saving the count and today's date in UserSession. When no refreshes
 * remain, the footer opens JoinDialogActivity instead. Any EventConstants event closes the
 * activity, first reposting the adapter's jump target if its mode is not 0.
 */
package com.evtetec.better.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.adapter.GuestArticleAdapter;
import com.evtetec.better.channel.ArticleRequest;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.event.EventConstants;
import com.evtetec.better.model.Article;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 游客首页Activity
 */
public class GuestActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    private GuestArticleAdapter guestAdapter;
    private List<Article> articles = new ArrayList<Article>();
    private View footerView;
    private TextView loadMoreButton;
    /**
     * Page number sent with each request. It is incremented before every footer-triggered load, so
     * batches go 1, 2, 3.
     */
    private int page = 1;
    /**
     * Refreshes left today. It stays 2 unless initViews finds a count for the current date.
     */
    private int remainingCount = 2;
    /**
     * Set by the footer button so the next non-empty response counts as a refresh. The first load
     * leaves it false and costs nothing.
     */
    private boolean scrollToTop;

    private void initViews() {
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_guest_load_more, null);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_include_loading_layout);
        loadingIcon = (ImageView) findViewById(R.id.iv_include_loading_layout_animation);
        // The loading drawable starts here and stops when the first response hides loadingLayout.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingIcon.getDrawable();
        animationDrawable.start();
        listView = (ListView) findViewById(R.id.lv_home_article_list);
        listView.addFooterView(footerView);
        guestAdapter = new GuestArticleAdapter(this, articles);
        listView.setAdapter(guestAdapter);
        listView.setRecyclerListener(new GuestRecyclerListener(this));
        loadMoreButton = (TextView) footerView.findViewById(R.id.tv_guest_load_more_article);
        loadMoreButton.setOnClickListener(this);
        // The request is sent before remainingCount is restored below. The count is only read on
        // later footer clicks.
        loadArticles();

        // Example: a saved count of 1 for today leaves one more refresh; on any other day the
        // default 2 stays.
        if (AppUtils.getCurrentDate().equals(UserSession.getTodayDate())) {
            remainingCount = UserSession.getClickRefreshNum();
        }

    }

    private void loadArticles() {
        ArticleRequest.getInstance(this).getRecommendUnregistered(10, page, this);
    }

    @Override
    public void handleResponse(EventCode event, JSONObject object) {
        switch (event) {
        case EventUnregisteredRecommendArticle:
            // Ends the loading indicator shown by a footer click.
            dismissLoading();
            // Snake_case JSON keys are mapped onto the camelCase fields of Article.
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            try {
                JSONArray newDataArray = object.getJSONArray("data");
                Type type = new ArticleListTypeToken(this).getType();
                List<Article> newData = gson.fromJson(newDataArray.toString(), type);
                // An empty batch leaves the old articles shown and scrollToTop still set. No
                // refresh is spent until a later non-empty response arrives.
                if (newData.size() > 0) {
                    guestAdapter.replaceArticles(newData);
                    if (scrollToTop) {
                        listView.setSelection(0);
                        scrollToTop = false;
                        // Example: with 2 left, two successful footer loads bring it to 0, and 0
                        // is saved with today's date.
                        remainingCount--;
                        UserSession.setClickRefreshNum(remainingCount);
                        UserSession.setTodayDate(AppUtils.getCurrentDate());
                    }
                }
                // Only the first response finds the full-screen loading layout visible; later ones
                // skip hiding it.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                    AnimationDrawable ad = (AnimationDrawable) loadingIcon.getDrawable();
                    ad.stop();
                }
            } catch (Exception e) {
                // Any parse failure, including a missing data array, is logged and reported with a
                // toast.
                Logger.logError(e.toString());
                showToast(R.string.parse_data_info_error);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_guest_load_more_article:
            // With refreshes left, the click fetches the next page. At 0, the visitor is sent to
            // JoinDialogActivity and no request is made.
            if (remainingCount > 0) {
                scrollToTop = true;
                showLoading();
                page++;
                loadArticles();
            } else {
                AppUtils.startActivity(this, JoinDialogActivity.class);
            }
            // Logged on every footer click, whether it loaded a batch or opened the join dialog.
            MobclickAgent.onEvent(this, "guest_click_next_batch");
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest);
        initViews();
        // Registration here and unregistration in onDestroy bound the time during which
        // onEventMainThread receives events.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(EventConstants event) {
        // At mode 0 nothing is reposted. Otherwise the adapter's jump target is posted on the
        // default bus before the activity finishes.
        if (guestAdapter.getMode() != 0) {
            EventBus.getDefault().post(guestAdapter.getJumpTarget());
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
