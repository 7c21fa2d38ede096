/*
 * Shared helpers for the group tests: they create members and groups on the local server, sign a
 * member in on the device and in the chat service, post requests as a member, and step through
 * screens, list rows and alert dialogs. Server setup always goes through serverPost, with ask
 * adding the member's login id and token. The screen helpers read the activities the app starts,
 * and the dialogs it shows, back through Robolectric's shadows. The group tests subclass it and
 * pair these helpers with waitUntil, texts and next.
 */
package com.evtetec.better.group;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.evtetec.better.AppTestCase;
import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.group.DiscoverGroupActivity;
import com.evtetec.better.activity.user.adapter.FriendListItem;
import com.gotye.api.GotyeAPI;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import localserver.LocalServer;

/** What the group tests share: fresh members on the server, starting the next screen, rows and dialogs. */
abstract class GroupTestCase extends AppTestCase {

    /** Registers a new member, with checked offers for the given schools, and signs in as it. */
    static String signedInNewMember(String nickname, String... offerSchools) throws Exception {
        String id = newMember(nickname, offerSchools);
        startsSignedIn(id, nickname);
        return id;
    }

    /** A signed-in member as the splash leaves it: logged in to the chat too. */
    static void startsSignedIn(String memberId, String nickname) {
        signedIn(memberId, nickname);
        // Chat accounts are named better_m_ followed by the member id.
        GotyeAPI.getInstance().login("better_m_" + memberId, null);
    }

    static String newMember(String nickname, String... offerSchools) throws Exception {
        // Builds offer_list by hand: schools 101 and 102 give
        // [{"school_id":"101"},{"school_id":"102"}], and no schools give []. A comma goes in only
        // once the builder holds more than the opening bracket.
        StringBuilder offers = new StringBuilder("[");
        for (String school : offerSchools) {
            offers.append(offers.length() > 1 ? "," : "").append("{\"school_id\":\"").append(school).append("\"}");
        }
        return serverPost("/member/register.do", "nickname", nickname, "offer_list", offers + "]")
                .getAsJsonObject("data").get("member_id").getAsString();
    }

    /** A group being formed, owned by a new member, with new members who joined it. */
    static String[] groupWith(String owner, String... members) throws Exception {
        // ids[0] is the group, ids[1] the owner, then the members in the given order;
        // groupWith("Mo", "Ned") gives three ids.
        String[] ids = new String[members.length + 2];
        ids[1] = newMember(owner);
        // The owner creates a type 2 group named after them plus 's group, before any member
        // joins.
        ids[0] = ask(ids[1], "/group/createSnsGroup.do", "name", owner + "'s group", "type", "2", "description", "Hello")
                .getAsJsonObject("data").get("group_id").getAsString();
        for (int i = 0; i < members.length; i++) {
            ids[i + 2] = newMember(members[i]);
            // Each member joins by their own request.
            ask(ids[i + 2], "/member/addGroupMember.do", "group_id", ids[0]);
        }
        return ids;
    }

    /** A group of five new members, so that it is no longer being formed: its id, then the members. */
    static String[] groupOfFive(String owner, String first) throws Exception {
        // The other three nicknames are first with 3, 4 and 5 appended: groupOfFive("Cal", "Dee")
        // adds Dee, Dee3, Dee4 and Dee5 to Cal.
        return groupWith(owner, first, first + 3, first + 4, first + 5);
    }

    /** Asks the server as the given member. */
    static JsonObject ask(String memberId, String path, String... keyValues) throws Exception {
        // Puts login_member_id and the token the local server gives this member ahead of the
        // caller's pairs, so keyValues must alternate keys and values; with "group_id", "12" the
        // array holds six strings.
        String[] all = new String[keyValues.length + 4];
        all[0] = "login_member_id";
        all[1] = memberId;
        all[2] = "token";
        all[3] = LocalServer.tokenFor(memberId);
        System.arraycopy(keyValues, 0, all, 4, keyValues.length);
        return serverPost(path, all);
    }

    /** 1 joined, 2 waiting, 0 may join, 3 needs an offer, as the server tells the member. */
    static String memberFlag(String memberId, String groupId) throws Exception {
        return ask(memberId, "/member/checkIfAddGroup.do", "group_id", groupId)
                .getAsJsonObject("data").get("member_flag").getAsString();
    }

    /** Main screen, discover tab, its first row: the groups screen, as a signed-in member reaches it. */
    static DiscoverGroupActivity discoverGroups() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_tab_discover).performClick();
        // Idling the main looper after the tab switch fills the discover list before its first row
        // is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView menu = (ListView) main.findViewById(R.id.listview);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        // The row first runs an offer check, and the groups screen starts only after it answers.
        waitUntil("the offer check", () -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, DiscoverGroupActivity.class);
    }

    /** Clicks the list row whose item's toString or text holds the given text. */
    static void clickRow(ListView list, String text) {
        // The first matching row wins, null items are skipped, and no match fails the test.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item != null && describe(item).contains(text)) {
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * Group and offer rows are named by their group name and friend rows by nickname; anything
     * else falls back to toString.
     */
    private static String describe(Object item) {
        if (item instanceof com.evtetec.better.model.GroupListDetil) {
            return ((com.evtetec.better.model.GroupListDetil) item).getName();
        }
        if (item instanceof com.evtetec.better.model.OfferGroup) {
            return ((com.evtetec.better.model.OfferGroup) item).getGroupName();
        }
        if (item instanceof FriendListItem && ((FriendListItem) item).friend != null) {
            return ((FriendListItem) item).friend.getNickname();
        }
        return String.valueOf(item);
    }

    /** Clicks the view showing this text, or the nearest of its parents that takes clicks. */
    static void clickText(Activity screen, String text) {
        View view = find(screen, text);
        // Walks up from the view showing the text to the first one with a click listener, and
        // clicks that.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** Presses a button of the latest dialog; the dialog hands the click on through the main looper. */
    static void press(int button) {
        dialog().getButton(button).performClick();
        // Idling runs the click the dialog posted, so its effect is in place before the next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static boolean dialogShows(String text) {
        // False until any dialog has been shown, rather than failing, and only the latest dialog's
        // message is compared.
        return ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(dialog()).getMessage()).contains(text);
    }

    static final int OK = DialogInterface.BUTTON_POSITIVE;
}
