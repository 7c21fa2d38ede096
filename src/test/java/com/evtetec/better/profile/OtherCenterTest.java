/*
 * Drives another member's page under Robolectric against the local server, always reaching it the
 * same way. The test signs in as member 1 (Alice), opens her friend list, taps Bob and waits for
 * his page. Each test starts from bobFromMyFriends and then checks the server's side of what the
 * page changed. The follow test and the like test each click twice, so they end in the state they
 * started in. Later tests rely on that: Bob stays among Alice's friends and the article stays
 * unliked.
 */
package com.evtetec.better.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.msg.ChatUserActivity;
import com.evtetec.better.activity.user.AllAuthSchoolActivity;
import com.evtetec.better.activity.user.MyFriendListActivity;
import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.model.Article;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import localserver.LocalServer;

/** Another member's page, opened from my friend list: profile, articles, groups, follow, chat, schools. */
public class OtherCenterTest extends ProfileTestCase {

    /** Alice opens Bob from her friend list. */
    private static OtherCenterActivity bobFromMyFriends() {
        // signedIn, waitUntil, texts and next are inherited from AppTestCase through
        // ProfileTestCase.
        signedIn("1", "Alice");
        MyFriendListActivity friends = Robolectric.buildActivity(MyFriendListActivity.class).setup().get();
        // The list only fills once the server answers, after setup has returned. Tapping before
        // this wait would fail with "Bob is not in the list".
        waitUntil("Bob in my friends", () -> texts(friends).contains("Bob"));
        tapFriend(friends, "Bob", false);
        OtherCenterActivity bob = next(friends, OtherCenterActivity.class);
        // The page only counts as loaded once both his name and one of his article rows are shown.
        // The row's text is matched with endsWith because it may carry more text before the title.
        waitUntil("Bob's page", () -> texts(bob).contains("Bob") && texts(bob).stream().anyMatch(t -> t.endsWith("Part-time jobs on campus")));
        return bob;
    }

    @Test
    public void aFriendsPageShowsHisProfileAndArticlesAndFollowingIsKeptOnTheServer() throws Exception {
        OtherCenterActivity bob = bobFromMyFriends();
        assertTrue(texts(bob).containsAll(List.of("LV2", "University College London", "United Kingdom London")));
        // Alice already follows Bob when the test starts, so the button first shows the following
        // label.
        assertTrue(texts(bob).contains(bob.getString(R.string.message_follow_ing)));

        bob.findViewById(R.id.other_center_follow_button).performClick();
        waitUntil("unfollowed", () -> texts(bob).contains(bob.getString(R.string.message_follow_others)));
        // hasFriend asks the server rather than the screen, so this proves the click reached the
        // server. Bob is member 2.
        assertFalse(hasFriend("1", "2"));

        // Following again restores the starting state, which bobFromMyFriends in the other tests
        // needs.
        bob.findViewById(R.id.other_center_follow_button).performClick();
        waitUntil("followed again", () -> texts(bob).contains(bob.getString(R.string.message_follow_ing)));
        assertTrue(hasFriend("1", "2"));
    }

    @Test
    public void hisGroupsAndSchoolsAreShownAndChatOpensAConversationWithHim() {
        OtherCenterActivity bob = bobFromMyFriends();
        bob.findViewById(R.id.other_center_group_text).performClick();
        waitUntil("Bob's groups", () -> texts(bob).contains("London Foodies"));

        bob.findViewById(R.id.other_center_school_view).performClick();
        AllAuthSchoolActivity schools = next(bob, AllAuthSchoolActivity.class);
        waitUntil("Bob's schools", () -> texts(schools).contains("University College London"));

        bob.findViewById(R.id.other_center_chat_button).performClick();
        // The chat screen is not built. Only the Intent that was asked for is checked, with the
        // uid and name the chat is given.
        Intent chat = shadowOf(bob).getNextStartedActivity();
        assertEquals(ChatUserActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("uid"));
        assertEquals("Bob", chat.getStringExtra("name"));
    }

    @Test
    public void likingOneOfHisArticlesOnHisPageIsKeptOnTheServer() throws Exception {
        OtherCenterActivity bob = bobFromMyFriends();
        ListView list = bob.findViewById(R.id.other_center_article_list_view);
        // Adapter positions below the header count belong to header views, so the search starts
        // after them.
        int row = list.getHeaderViewsCount();
        while (!"Part-time jobs on campus".equals(((Article) list.getAdapter().getItem(row)).getTitle())) {
            row++;
        }
        String id = ((Article) list.getAdapter().getItem(row)).getId();
        // Passing null as the convertView makes the adapter build a fresh row bound to this item.
        // Its like view can then be clicked without the list being laid out or scrolled.
        TextView like = list.getAdapter().getView(row, null, list).findViewById(R.id.channel_item_liked);
        like.performClick();
        // The wait needs the view enabled as well as the count, so it cannot end while the view is
        // still disabled.
        waitUntil("the like", () -> like.isEnabled() && "1".equals(like.getText().toString()));
        assertEquals(1, serverPost("/article/getArticleById.do", "login_member_id", "1", "token", LocalServer.tokenFor("1"),
                "article_id", id).getAsJsonObject("data").getAsJsonObject("article").get("is_liked").getAsInt());
        // Unliking returns the article to its seeded state for the other tests.
        like.performClick();
        waitUntil("the unlike", () -> like.isEnabled() && "0".equals(like.getText().toString()));
    }
}
