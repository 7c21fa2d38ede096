/*
 * Drives the channel tab of the main screen against the local server through Robolectric. One test
 * opens the first channel of the Hot group and switches its list between all and essence articles.
 * The other opens the full channel list, follows the Jobs channel and reads the server's attention
 * flag after each follow and unfollow. Both sign in through MainScreen, open the tab, idle the
 * main looper so the fragment has a view, and wait for server-backed content before asserting.
 */
package com.evtetec.better.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtetec.better.AppTestCase;
import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.channel.ArticleListActivity;
import com.evtetec.better.activity.channel.ChannelListActivity;
import com.evtetec.better.model.Article;
import com.evtetec.better.model.Channel;
import com.evtetec.better.model.ChannelGroup;
import com.evtetec.better.widget.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import localserver.LocalServer;

public class ChannelTest extends AppTestCase {

    @Test
    public void theChannelTabOpensAChannelWithAllOrOnlyEssenceArticles() {
        MainActivity main = MainScreen.of("2", "Bob");
        main.findViewById(R.id.btn_tab_channel).performClick();
        // Running the main looper lets the work posted by the tab click finish, so
        // findFragmentByTag finds the channel fragment with its view already created.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.getSupportFragmentManager().findFragmentByTag("ChannelFragment").getView();
        ExpandableListView index = tab.findViewById(R.id.listview);
        waitUntil("the index channels", () -> texts(main).contains("Student visas, step by step"));

        // Walks the group headers until the one named Hot; the loop has no upper bound, so the
        // test relies on that group being present.
        int group = 0;
        while (!((ChannelGroup) index.getExpandableListAdapter().getGroup(group)).getGroupName().equals("Hot")) {
            group++;
        }
        // performItemClick takes a flat row position, so the packed (group, child) pair is
        // converted first. For example, with group 0 expanded to three children and Hot as group
        // 1, the rows are header 0, three children, header 1, so child 0 of Hot sits at flat
        // position 5.
        int flat = index.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        index.performItemClick(null, flat, 0);
        ArticleListActivity channel = next(main, ArticleListActivity.class);
        PullToRefreshListView list = channel.findViewById(R.id.listview);
        // Both titles must be present, so the wait ends only once the channel's list holds
        // articles from both filters.
        waitUntil("the channel's articles", () -> HomeFeedTest.titles(list).contains("Welcome to Study Abroad Q&A")
                && HomeFeedTest.titles(list).contains("How did you pick your school?"));
        assertTrue(texts(channel).contains("Study Abroad Q&A"));
        assertTrue(texts(channel).contains("David"));
        // The top row's title can carry image spans, so withoutImages drops the characters under
        // them before comparing to the plain title.
        assertEquals("Welcome to Study Abroad Q&A", withoutImages(topTitle(list)));

        channel.findViewById(R.id.essen_tab).performClick();
        // The wait is for an essence article, and only then is the welcome article checked to be
        // gone, so the assert sees the list after it was replaced.
        waitUntil("the essence articles", () -> HomeFeedTest.titles(list).contains("How did you pick your school?"));
        assertFalse(HomeFeedTest.titles(list).contains("Welcome to Study Abroad Q&A"));

        channel.findViewById(R.id.all_tab).performClick();
        waitUntil("all articles again", () -> HomeFeedTest.titles(list).contains("Welcome to Study Abroad Q&A"));
    }

    @Test
    public void allChannelsListEveryChannelAndFollowingOneIsKeptOnTheServer() throws Exception {
        MainActivity main = MainScreen.of("2", "Bob");
        main.findViewById(R.id.btn_tab_channel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.getSupportFragmentManager().findFragmentByTag("ChannelFragment").getView();
        tab.findViewById(R.id.btn_rightText).performClick();
        ChannelListActivity all = next(main, ChannelListActivity.class);
        ListView list = all.findViewById(R.id.listview);
        // Adapter counts include the list's header and footer views, so they are subtracted to
        // leave exactly the four channel rows.
        waitUntil("all channels", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
        // Starts after the header views, because adapter positions count them and only later rows
        // hold Channel items.
        int jobs = list.getHeaderViewsCount();
        while (!"Jobs".equals(((Channel) list.getAdapter().getItem(jobs)).getName())) {
            jobs++;
        }
        // Passes the adapter's own item id so the click listener receives the same id a real tap
        // would give.
        list.performItemClick(null, jobs, list.getAdapter().getItemId(jobs));
        // The started intent is read but not launched; the channel screen is built from it below.
        Intent open = shadowOf(all).getNextStartedActivity();
        assertEquals("Jobs", ((Channel) open.getParcelableExtra("channel")).getName());

        ArticleListActivity channel = Robolectric.buildActivity(ArticleListActivity.class, open).setup().get();
        waitUntil("the channel", () -> texts(channel).contains("Part-time jobs on campus"));
        String token = LocalServer.tokenFor("2");
        View focus = channel.findViewById(R.id.channel_focus);
        focus.performClick();
        waitUntil("the follow", () -> focus.isEnabled());
        assertEquals(channel.getString(R.string.focused), ((TextView) focus).getText().toString());
        // Asks the server directly for channel 4, the Jobs channel opened above, as member 2 with
        // that member's token; isAttention must read 1 after the follow.
        assertEquals(1, serverPost("/channel/getChannelInfo.do", "login_member_id", "2", "token", token, "channel_id", "4")
                .getAsJsonObject("data").get("isAttention").getAsInt());

        // The second click unfollows, which also returns the server to the state the test started
        // from.
        focus.performClick();
        waitUntil("the unfollow", () -> focus.isEnabled());
        assertEquals(channel.getString(R.string.focus), ((TextView) focus).getText().toString());
        assertEquals(0, serverPost("/channel/getChannelInfo.do", "login_member_id", "2", "token", token, "channel_id", "4")
                .getAsJsonObject("data").get("isAttention").getAsInt());
    }

    /** The title row of the list's first top article. */
    private static Spanned topTitle(PullToRefreshListView list) {
        // Steps over rows that are not Article items or not top articles; like the group scan, it
        // has no bound and needs a top article in the list.
        ListAdapter rows = list.getAdapter();
        int top = 0;
        while (!(rows.getItem(top) instanceof Article) || !((Article) rows.getItem(top)).isTopArticle()) {
            top++;
        }
        // Binds a new row view with no view to reuse, so the title is read from the adapter's
        // binding rather than from whatever row is on screen.
        return (Spanned) ((TextView) rows.getView(top, null, list).findViewById(R.id.topArticleTitleText)).getText();
    }

    /** The text that shows as letters: every character an image stands over is left out. */
    private static String withoutImages(Spanned text) {
        // Copies the characters, so deleting from the builder leaves the spanned text and its span
        // offsets unchanged.
        StringBuilder letters = new StringBuilder(text);
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        // Deletes from the last span back to the first, so with spans in text order each removal
        // leaves the earlier offsets valid. For a 12-character text with images over [0,1) and
        // [5,6), removing [5,6) then [0,1) leaves 10 letters, while going the other way would
        // remove original index 6 instead of 5.
        for (int i = images.length - 1; i >= 0; i--) {
            letters.delete(text.getSpanStart(images[i]), text.getSpanEnd(images[i]));
        }
        return letters.toString();
    }
}
