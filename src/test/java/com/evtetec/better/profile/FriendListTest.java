/*
 * Tests member 1's friend list, opened from Settings. The @Before method makes member 4 a friend
 * through the server and the @After method removes him, so each test starts with member 4 on the
 * list whatever the previous test did. myFriends opens Settings as member 1, follows row 3 and
 * waits for the list to load. Removals are checked both on screen and on the server with
 * hasFriend.
 */
package com.evtetec.better.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.evtetec.better.R;
import com.evtetec.better.activity.SettingActivity;
import com.evtetec.better.activity.user.MyFriendListActivity;
import com.evtetec.better.activity.user.OtherCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** My friends, from Settings: the server's friends grouped by letter; deleting and unfollowing one. */
public class FriendListTest extends ProfileTestCase {

    private static void friend(String path, String friendId) throws Exception {
        // Friend changes are posted as member 1, signed with member 1's token.
        serverPost(path, "login_member_id", "1", "token", LocalServer.tokenFor("1"), "friend_id", friendId);
    }

    private static MyFriendListActivity myFriends() {
        SettingActivity settings = settings("1", "Alice");
        // Row 3 of the settings list opens the friend list.
        settingsRow(settings, 3);
        MyFriendListActivity friends = next(settings, MyFriendListActivity.class);
        waitUntil("my friends", () -> texts(friends).contains("David"));
        return friends;
    }

    @Before
    public void aliceFollowsDavidToo() throws Exception {
        friend("/member/addFriend.do", "4");
    }

    @After
    public void davidIsNoLongerHerFriend() throws Exception {
        friend("/member/delFriend.do", "4");
    }

    @Test
    public void myFriendsFromTheServerAreGroupedByLetter() {
        MyFriendListActivity friends = myFriends();
        List<String> shown = texts(friends);
        // Each letter header, with its full-width bracketed count, comes before the friends it
        // groups.
        assertTrue(shown.toString(), shown.indexOf("B（1）") < shown.indexOf("Bob")
                && shown.indexOf("Bob") < shown.indexOf("D（1）") && shown.indexOf("D（1）") < shown.indexOf("David"));

        // The index bar draws each section of the list's adapter by its toString.
        List<String> letters = new ArrayList<>();
        for (Object section : ((SectionIndexer) ((ListView) friends.findViewById(R.id.info_list)).getAdapter()).getSections()) {
            letters.add(section.toString());
        }
        // A and Z are among the sections although no listed friend starts with them, so the
        // sections are more than the letters in use.
        assertTrue(letters.toString(), letters.containsAll(List.of("A", "B", "D", "Z")));
    }

    @Test
    public void deletingAFriendFromTheMenuRemovesHimOnTheServer() throws Exception {
        MyFriendListActivity friends = myFriends();
        tapFriend(friends, "David", true);
        // After tapFriend's long press on the row, the context item with id 1 is handed to the
        // activity directly; it deletes the friend.
        friends.onContextItemSelected(new RoboMenuItem(1));
        waitUntil("David gone", () -> !texts(friends).contains("David"));
        assertFalse(hasFriend("1", "4"));
        assertTrue(texts(friends).contains("Bob"));
    }

    @Test
    public void unfollowingAFriendOnHisPageDropsHimFromTheList() throws Exception {
        MyFriendListActivity friends = myFriends();
        tapFriend(friends, "David", false);
        OtherCenterActivity david = next(friends, OtherCenterActivity.class);
        String following = david.getString(R.string.message_follow_ing);
        waitUntil("David's page", () -> texts(david).contains(following));

        david.findViewById(R.id.other_center_follow_button).performClick();
        waitUntil("unfollowed", () -> !texts(david).contains(following));
        david.findViewById(R.id.other_center_back_button).performClick();
        // The page's result goes back to the friend list, which has already dropped member 4 when
        // the next line reads it.
        shadowOf(friends).receiveResult(david.getIntent(),
                shadowOf(david).getResultCode(), shadowOf(david).getResultIntent());

        assertFalse(texts(friends).contains("David"));
        assertFalse(hasFriend("1", "4"));
    }

    @Test
    public void withNoFriendsTheListShowsItsEmptyView() throws Exception {
        // Member 3 has no friends; the list is built directly, without the Settings path.
        signedIn("3", "Carol");
        MyFriendListActivity friends = Robolectric.buildActivity(MyFriendListActivity.class).setup().get();
        View empty = friends.findViewById(R.id.empty_friend);
        waitUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE);
    }
}
