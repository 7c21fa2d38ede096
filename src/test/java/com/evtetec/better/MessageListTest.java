/*
 * Tests the message tab of the main screen. The first test sends a message that arrives unread,
 * then checks its row, its unread badge and the assistants' latest notices. The notices are
 * fetched from the server directly, as a reference. It then opens the chat and checks that coming
 * back hides the badge. The second test drives the long-press menu of a session: item 1 keeps the
 * row, item 0 deletes it for good.
 */
package com.evtetec.better;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.msg.ChatUserActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The message tab: it lists recent chats with unread counts and the assistants' latest notices. */
public class MessageListTest extends MessageTestCase {

    @Test
    public void recentChatsShowUnreadCountsAndOpeningOneMarksItRead() throws Exception {
        // Sent before `start`, so the message is unread when the member logs in.
        GotyeAPI.sendAsMember(GotyeMessage.createTextMessage(new GotyeUser("better_m_4"), new GotyeUser("better_m_1"),
                "Are you coming to the meetup?"));
        MainActivity main = start("1", "Alice");
        ListView list = messageTab(main);
        waitUntil("David's chat", () -> row(list, "David") != null);
        View chat = row(list, "David");
        assertTrue(holds(chat, "Are you coming to the meetup?"));
        // The badge counts the one unread message.
        assertEquals("1", ((TextView) chat.findViewById(R.id.unread)).getText().toString());
        // The server's own answer is the reference, so the test checks whatever notices it returns
        // rather than fixed texts.
        JsonObject latest = serverPost("/message/getLatestAssistantMsg.do", "login_member_id", "1");
        // Without this check an empty answer would let the loop below pass without checking
        // anything.
        assertTrue(latest.getAsJsonArray("data").size() > 0);
        for (JsonElement notice : latest.getAsJsonArray("data")) {
            String text = notice.getAsJsonObject().get("message1").getAsString();
            waitUntil("the assistant's latest notice", () -> texts(main).contains(text));
        }

        click(list, chat);
        ChatUserActivity opened = follow(main, ChatUserActivity.class);
        assertEquals("David", opened.getTitleView().getText().toString());
        // Pausing and resuming the screen lets the tab refresh its counts; `idle` runs the updates
        // it posts.
        comeBack(main);
        shadowOf(Looper.getMainLooper()).idle();
        // A read chat hides the badge entirely rather than showing zero.
        assertEquals(View.GONE, row(list, "David").findViewById(R.id.unread).getVisibility());
    }

    @Test
    public void deletingASessionRemovesIt() {
        GotyeAPI.sendAsMember(GotyeMessage.createTextMessage(new GotyeUser("better_m_3"), new GotyeUser("better_m_4"),
                "Hello David"));
        MainActivity main = start("4", "David");
        ListView list = messageTab(main);
        waitUntil("Carol's chat", () -> row(list, "Carol") != null);

        // The listener is called directly, with the position taken from the row itself and an id
        // of 0.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, "Carol"),
                list.getPositionForView(row(list, "Carol")), 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(1);
        // Menu item 1 leaves the session in place.
        assertTrue(row(list, "Carol") != null);

        list.getOnItemLongClickListener().onItemLongClick(list, row(list, "Carol"),
                list.getPositionForView(row(list, "Carol")), 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Runs the deletion's posted work before the row is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(row(list, "Carol"));
        comeBack(main);
        shadowOf(Looper.getMainLooper()).idle();
        // After a resume the list reloads and the row is still gone, so the session was deleted,
        // not only hidden.
        assertNull(row(list, "Carol"));
    }
}
