/*
 * Checks the home feed on the main screen for a member signed in through MainScreen. The hot list
 * loads and opens the tapped article, the newest tab loads its own list, a pull refreshes it, and
 * scrolling to the end appends the next page. A banner opens either an article screen or a browser
 * page. Lists are read through titles, which keeps only Article items, and the banner is found
 * among the list's child views. The refresh test publishes eleven articles as member 3 and deletes
 * them in a finally block, so other tests see the usual server data.
 */
package com.evtetec.better.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.evtetec.better.AppTestCase;
import com.evtetec.better.R;
import com.evtetec.better.activity.BuiltinBrowserActivity;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.model.Article;
import com.evtetec.better.widget.PullToRefreshListView;
import com.evtetec.better.widget.banner.BannerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

public class HomeFeedTest extends AppTestCase {

    @Test
    public void hotAndNewestArticlesComeFromTheServerAndOpenTheTappedOne() {
        MainActivity main = MainScreen.of("1", "Alice");
        waitUntil("the hot articles", () -> texts(main).contains("Best way to find housing"));
        // Once loaded, the pull header must not show its pull prompt.
        assertFalse("the pull header shows unpulled", texts(main).contains(main.getString(R.string.pull_to_refresh)));
        // An article known to be in the newest list must not appear in the hot list.
        assertFalse(titles(main.findViewById(R.id.article_list)).contains("Part-time jobs on campus"));

        PullToRefreshListView hot = main.findViewById(R.id.article_list);
        // Position 2 counts the list's header views; the assertions below pin which article that
        // row holds.
        hot.performItemClick(null, 2, 0);
        // Only the started intent is checked; no detail screen is built here.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Best way to find housing", ((Article) detail.getParcelableExtra("article")).getTitle());

        main.findViewById(R.id.newest_tab).performClick();
        // The newest tab's list view can be missing until the tab's view is created, so it is
        // checked for null before titles is called.
        waitUntil("the newest articles", () -> main.findViewById(R.id.listview) != null
                && titles(main.findViewById(R.id.listview)).contains("Part-time jobs on campus"));
    }

    @Test
    public void pullRefreshesTheNewestListAndScrollingToTheEndLoadsTheNextPage() throws Exception {
        MainActivity main = MainScreen.of("1", "Alice");
        main.findViewById(R.id.newest_tab).performClick();
        waitUntil("the newest articles", () -> main.findViewById(R.id.listview) != null
                && titles(main.findViewById(R.id.listview)).contains("Part-time jobs on campus"));
        PullToRefreshListView list = main.findViewById(R.id.listview);

        // Collects the ids of the new articles, so the finally block deletes exactly these even if
        // an assertion fails partway.
        List<String> posted = new ArrayList<>();
        try {
            // Eleven new articles are posted in channel 4 as member 3. After the refresh the list
            // holds 15 article rows, not counting its header and footer views, and the older
            // welcome article is not among them until the next page loads.
            for (int i = 1; i <= 11; i++) {
                posted.add(serverPost("/article/publishArticle.do", "login_member_id", "3", "token", LocalServer.tokenFor("3"),
                        "channel_id", "4", "title", "Shift " + i, "content", "Cafe shift " + i)
                        .getAsJsonObject("data").get("article_id").getAsString());
            }
            pull(list);
            // Waits both for the newest title and for the refresh to end, so the count below is
            // taken from the finished list.
            waitUntil("the refreshed list", () -> titles(list).contains("Shift 11") && !list.isRefreshing());
            assertEquals(15, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
            assertFalse(titles(list).contains("Welcome to Study Abroad Q&A"));
            assertFalse("the pull header stays after the refresh", texts(main).contains(main.getString(R.string.pull_to_refresh)));

            // Robolectric does not scroll on its own, so the last row is selected, layout is run,
            // and the idle scroll state is sent to the list by hand to start loading more.
            list.setSelection(list.getCount() - 1);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitUntil("the next page", () -> titles(list).contains("Welcome to Study Abroad Q&A") && !list.isLoadingMore());
            // The first page's articles remain after the next page arrives, so the new page is
            // appended rather than replacing the list.
            assertTrue(titles(list).contains("Shift 11"));
        } finally {
            for (String id : posted) {
                serverPost("/article/deleteArticle.do", "login_member_id", "3", "token", LocalServer.tokenFor("3"), "article_id", id);
            }
        }
    }

    @Test
    public void aBannerOpensItsArticleOrItsPage() {
        MainActivity main = MainScreen.of("1", "Alice");
        PullToRefreshListView hot = main.findViewById(R.id.article_list);
        // Waits until the banner view is attached and has both pages.
        waitUntil("the banners", () -> banner(hot) != null && banner(hot).getChildCount() == 2);
        BannerView banner = banner(hot);

        banner.getChildAt(0).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // The detail screen is built from the banner's intent to check that it loads the banner's
        // article.
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, article).setup().get();
        waitUntil("the banner's article", () -> texts(detail).contains("Welcome to Study Abroad Q&A"));

        banner.getChildAt(1).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BuiltinBrowserActivity.class.getName(), page.getComponent().getClassName());
        // The second banner opens the built-in browser instead, with a help page address.
        assertTrue(page.getStringExtra("uri").endsWith("/help/getHelpById.do?help_id=6"));
    }

    /**
     * Looks only at child views currently attached to the list, so it gives null until the banner
     * row has been laid out.
     */
    private static BannerView banner(PullToRefreshListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof BannerView) {
                return (BannerView) list.getChildAt(i);
            }
        }
        return null;
    }

    /** Titles of the articles the list holds. */
    static List<String> titles(PullToRefreshListView list) {
        // A list with no adapter yet gives an empty list instead of an exception, so this can be
        // polled before the list is filled.
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Article) {
                titles.add(((Article) adapter.getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /** Drags the list down from its top by far more than the header's height and lets go. */
    static void pull(View list) {
        // All events share the down time t, and event times rise with y. The finger goes down at y
        // 10, moves in 24 steps of 50 pixels from 60 to 1210, and lifts at 1210, a drag of 1200
        // pixels.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1210; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1210, 0));
    }
}
