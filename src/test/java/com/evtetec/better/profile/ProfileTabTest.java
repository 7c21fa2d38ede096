/*
 * Opens the main screen's profile tab for a signed-in member against the local server and follows
 * what its three lists load. The tests check Alice's seeded content, the empty text for a member
 * who has nothing, and a reload after leaving the tab. Tests that change server data (a collect, a
 * new article) undo it in a finally block, so the seed stays the same for other tests.
 */
package com.evtetec.better.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;

import org.junit.Test;

import java.util.List;

import localserver.LocalServer;

/** The main screen's profile tab: my articles, collections and comments from the server. */
public class ProfileTabTest extends ProfileTestCase {

    /**
     * Matches by suffix because a row's text may have more before the title.
     */
    private static boolean shows(MainActivity main, String text) {
        return texts(main).stream().anyMatch(t -> t.endsWith(text));
    }

    @Test
    public void theProfileTabShowsMyArticlesCollectionsAndComments() throws Exception {
        // This is sent before the screen is built, so the collections list already holds article 4
        // when it first loads. The finally block sends the matching cancel with the same type.
        serverPost("/article/likeAndCollect.do", "login_member_id", "1", "token", LocalServer.tokenFor("1"),
                "article_id", "4", "type", "1");
        try {
            MainActivity main = profileTab("1", "Alice");
            waitUntil("my articles", () -> shows(main, "How did you pick your school?"));
            assertTrue(texts(main).containsAll(List.of("Alice", "LV3", "University of Sydney", "Australia Sydney")));

            main.findViewById(R.id.tab_collect).performClick();
            waitUntil("my collections", () -> shows(main, "Best way to find housing"));
            // This assertion proves the tab replaced the articles list rather than adding to it.
            assertFalse(shows(main, "How did you pick your school?"));

            main.findViewById(R.id.tab_comment).performClick();
            waitUntil("my comments", () -> texts(main).contains("回复1楼Bob：Nice, enjoy them."));
        } finally {
            serverPost("/article/cancelLikeORCollect.do", "login_member_id", "1", "token", LocalServer.tokenFor("1"),
                    "article_id", "4", "type", "1");
        }
    }

    @Test
    public void aTabWithNothingShowsItsEmptyText() throws Exception {
        // A member registered on each run has no articles, whatever other tests have left on the
        // server.
        String frank = serverPost("/member/register.do", "nickname", "Frank").getAsJsonObject("data").get("member_id").getAsString();
        MainActivity main = profileTab(frank, "Frank");
        String empty = main.getString(R.string.empty_profile_article_tab);
        waitUntil("the empty articles text", () -> texts(main).contains(empty));
    }

    @Test
    public void showingTheTabAgainReloadsMyArticlesFromTheFirstPage() throws Exception {
        MainActivity main = profileTab("1", "Alice");
        waitUntil("my articles", () -> shows(main, "How did you pick your school?"));
        main.findViewById(R.id.btn_tab_channel).performClick();
        // Runs the tab switch to completion before the article is published. The new article then
        // exists only on the server until the profile tab is shown again.
        shadowOf(Looper.getMainLooper()).idle();
        String id = serverPost("/article/publishArticle.do", "login_member_id", "1", "token", LocalServer.tokenFor("1"),
                "channel_id", "3", "title", "Cheap flights home", "content", "Book early.")
                .getAsJsonObject("data").get("article_id").getAsString();
        try {
            main.findViewById(R.id.btn_tab_profile).performClick();
            // The new article shows only if returning to the tab reloads the list from the first
            // page.
            waitUntil("the new article", () -> shows(main, "Cheap flights home"));
        } finally {
            serverPost("/article/deleteArticle.do", "login_member_id", "1", "token", LocalServer.tokenFor("1"), "article_id", id);
        }
    }
}
