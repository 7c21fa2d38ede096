/*
 * Checks the group chat of group 12 while signed in as member "1". The shared `start` helper logs
 * in over the IM service and shows the main screen. `openGroupChat` then reaches the chat through
 * the message tab. Messages from `BOB` are injected with `GotyeAPI.sendAsMember`, and what the
 * test member sends is read back from `GotyeAPI.waitingFor` under his id. The second test uses
 * `imService`, which `start` sets, to read notices. `inTheBackground` tells the service whether
 * the app is in front, so muting the group can be seen to suppress those notices.
 */
package com.evtetec.better;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.group.ChatGroupActivity;
import com.evtetec.better.activity.group.GroupDetailActivity;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.gotye.api.GotyeUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The group chat screen of group 12, London Foodies, whose members are Bob (its owner) and Alice. */
public class GroupChatTest extends MessageTestCase {

    /**
     * Group id 12 is what the received messages' receiver ids and the detail screen's "group_id"
     * extra are compared against.
     */
    private static final GotyeGroup FOODIES = new GotyeGroup(12);
    /**
     * The same id string is passed to `waitingFor` to read what reached this member.
     */
    private static final GotyeUser BOB = new GotyeUser("better_m_2");

    @Test
    public void messagesReachTheMembersAndShowTheSendersName() throws Exception {
        // Sent before `start`, so the message is already waiting when the IM service logs in.
        GotyeAPI.sendAsMember(GotyeMessage.createTextMessage(BOB, FOODIES, "Dinner tonight?"));
        MainActivity main = start("1", "Alice");
        ChatGroupActivity chat = openGroupChat(main);

        ListView messages = chat.findViewById(R.id.listview_msg);
        // The row is looked up twice because it may not exist yet; the null check keeps `holds`
        // from being called on null.
        waitUntil("Bob's message with his name", () -> row(messages, "Dinner tonight?") != null
                && holds(row(messages, "Dinner tonight?"), "Bob"));

        // Earlier traffic may already sit in the queue, so later indexes count from here: with
        // `before` = 3, the text is at index 3 and the picture at index 4.
        int before = GotyeAPI.waitingFor("better_m_2").size();
        send(chat, "Count me in");
        // `send` idles the main looper, so the text is already delivered; the picture goes through
        // two activity results and needs `waitUntil`.
        List<GotyeMessage> atBob = GotyeAPI.waitingFor("better_m_2");
        assertEquals(before + 1, atBob.size());
        assertEquals("Count me in", atBob.get(before).getText());
        assertEquals(12, atBob.get(before).getReceiver().getId());
        assertTrue(texts(chat).contains("Count me in"));

        sendPicture(chat);
        waitUntil("the picture at Bob's", () -> GotyeAPI.waitingFor("better_m_2").size() == before + 2);
        GotyeMessage picture = GotyeAPI.waitingFor("better_m_2").get(before + 1);
        assertEquals(GotyeMessageType.GotyeMessageTypeImage, picture.getType());
        assertEquals(12, picture.getReceiver().getId());

        // The chat's right button opens the group detail screen with the group id as a string
        // extra.
        chat.getRightButton().performClick();
        assertEquals("12", follow(chat, GroupDetailActivity.class).getIntent().getStringExtra("group_id"));
    }

    @Test
    public void aMutedGroupBringsNoNotice() {
        MainActivity main = start("1", "Alice");
        // Notices are read from the service's context because the service posts them.
        NotificationManager notices = (NotificationManager) imService.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the process reported as cached, the service treats the member as away and posts a
        // notice.
        inTheBackground(true);
        GotyeAPI.sendAsMember(GotyeMessage.createTextMessage(BOB, FOODIES, "Anyone hungry?"));
        waitUntil("a notice", () -> shadowOf(notices).size() == 1);
        // Only the end of the ticker is fixed; whatever precedes the message text is not checked.
        assertTrue(shadowOf(notices).getAllNotifications().get(0).tickerText.toString().endsWith("Anyone hungry?"));
        // Cleared so the later count of zero refers only to messages sent after muting.
        notices.cancelAll();
        inTheBackground(false);

        ChatGroupActivity chat = openGroupChat(main);
        chat.getRightButton().performClick();
        GroupDetailActivity detail = follow(chat, GroupDetailActivity.class);
        CheckBox disturb = detail.findViewById(R.id.detail_disturb_button);
        disturb.performClick();
        // Runs the work the click posted before the checkbox state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(disturb.isChecked());
        // Closing through `close` drops the controllers, so `closeScreens` does not destroy these
        // screens a second time.
        close(detail);
        close(chat);

        inTheBackground(true);
        GotyeAPI.sendAsMember(GotyeMessage.createTextMessage(BOB, FOODIES, "Last call"));
        ChatGroupActivity again = openGroupChat(main);
        // Waiting for the text proves the message arrived, so the zero count below means it
        // brought no notice rather than not yet arrived.
        waitUntil("the message", () -> texts(again).contains("Last call"));
        assertEquals(0, shadowOf(notices).size());

        again.getRightButton().performClick();
        CheckBox unmute = follow(again, GroupDetailActivity.class).findViewById(R.id.detail_disturb_button);
        // A second click on the same checkbox clears the mute.
        unmute.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!unmute.isChecked());
    }

    /**
     * Waits until the group's row shows in the message tab, clicks it and builds the chat screen,
     * which `follow` asserts is `ChatGroupActivity`.
     */
    private ChatGroupActivity openGroupChat(MainActivity main) {
        ListView list = messageTab(main);
        waitUntil("the group's chat", () -> row(list, "London Foodies") != null);
        click(list, row(list, "London Foodies"));
        return follow(main, ChatGroupActivity.class);
    }

    /** The IM service tells whether the member is in the app from the foreground process. */
    private void inTheBackground(boolean away) {
        // A single process entry with this package's name and pid; its importance decides
        // foreground or background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        process.importance = away ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // `setProcesses` replaces the list, so this entry is the only one the service sees.
        shadowOf((ActivityManager) imService.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
    }
}
