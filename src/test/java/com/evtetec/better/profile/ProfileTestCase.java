/*
 * Helpers shared by the profile tests, built on AppTestCase's sign-in, wait and text helpers.
 * profileTab signs a member in, opens the main screen and switches to the profile tab. settings
 * builds on profileTab, and settingsRow then clicks a settings row by its position. hasFriend and
 * tapFriend check friendships on the server and act on them on screen.
 */
package com.evtetec.better.profile;

import android.widget.ListView;

import com.evtetec.better.AppTestCase;
import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.SettingActivity;
import com.evtetec.better.activity.user.MyFriendListActivity;
import com.evtetec.better.activity.user.adapter.FriendListItem;

import org.robolectric.Robolectric;

import localserver.LocalServer;

/** What the profile tests share. */
public abstract class ProfileTestCase extends AppTestCase {

    /** Whether the server holds friendId among memberId's friends. */
    static boolean hasFriend(String memberId, String friendId) throws Exception {
        // This is a search of the raw JSON text, not a parse. The trailing comma stops friend 2
        // from matching "id":25, but an id written as the last field of its object, or as a quoted
        // string, would not match.
        return serverPost("/member/getMemberFriendList.do", "login_member_id", memberId, "token", LocalServer.tokenFor(memberId))
                .toString().contains("\"id\":" + friendId + ",");
    }

    /** Taps the friend with this nickname in my friend list. */
    static void tapFriend(MyFriendListActivity friends, String nickname, boolean longPress) {
        ListView list = friends.findViewById(R.id.info_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            FriendListItem item = (FriendListItem) list.getAdapter().getItem(i);
            // Rows that hold no friend are skipped.
            if (item.friend != null && nickname.equals(item.friend.getNickname())) {
                if (longPress) {
                    // The listener is called directly, with a null view and the position used as
                    // the id. If the list has no long-click listener, this throws a
                    // NullPointerException.
                    list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
                } else {
                    list.performItemClick(null, i, i);
                }
                return;
            }
        }
        // Thrown as an AssertionError so that a missing friend reads as a test failure.
        throw new AssertionError(nickname + " is not in the list");
    }

    /** The main screen of a signed-in member, on the profile tab once the member's info is shown. */
    static MainActivity profileTab(String memberId, String nickname) {
        signedIn(memberId, nickname);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The member's info loads after the click, so callers get the activity only once the
        // nickname is on screen.
        main.findViewById(R.id.btn_tab_profile).performClick();
        waitUntil(nickname + "'s profile", () -> texts(main).contains(nickname));
        return main;
    }

    /** Settings, opened from the profile tab's settings icon. */
    static SettingActivity settings(String memberId, String nickname) {
        MainActivity main = profileTab(memberId, nickname);
        main.findViewById(R.id.profile_setting_icon).performClick();
        // next returns the activity that the click started, as the given class.
        return next(main, SettingActivity.class);
    }

    /** Clicks the settings row at this position. */
    static void settingsRow(SettingActivity settings, int row) {
        ((ListView) settings.findViewById(R.id.setting_list)).performItemClick(null, row, row);
    }
}
