/*
 * Drives member 1's one-to-one chat with member 2. The test plays member 2 by calling
 * GotyeAPI.sendAsMember, and it reads what reached member 2 from GotyeAPI.waitingFor. Each test
 * queues its incoming messages before starting the main screen as member 1, so the conversation
 * row is there to open from the message tab. The cases cover text and picture delivery, bubble
 * sides, history after reopening, share cards that open article, group and profile screens,
 * joining and leaving a group from its card, blank text that is never sent, and the tool panel
 * after nested chat screens close.
 */
package com.evtetec.better;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.activity.group.ChatGroupActivity;
import com.evtetec.better.activity.group.GroupDetailActivity;
import com.evtetec.better.activity.msg.ChatUserActivity;
import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.model.ShareInfo;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.gotye.api.GotyeUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

/** The one-to-one chat screen, between Alice (here) and Bob (played by the test). */
public class ChatUserTest extends MessageTestCase {

    /**
     * These are the IM accounts of members 1 and 2, named better_m_ followed by the member id,
     * matching the ids passed to start.
     */
    private static final GotyeUser ALICE = new GotyeUser("better_m_1");
    private static final GotyeUser BOB = new GotyeUser("better_m_2");

    @Test
    public void textAndPictureReachTheOtherMemberAndTheAnswerShows() throws Exception {
        GotyeAPI.sendAsMember(GotyeMessage.createTextMessage(BOB, ALICE, "Hi Alice"));
        MainActivity main = start("1", "Alice");
        ChatUserActivity chat = openChat(main, "Bob");
        waitUntil("Bob's message", () -> texts(chat).contains("Hi Alice"));

        // Counting what is already waiting first keeps the check independent of messages earlier
        // tests left for member 2.
        int before = GotyeAPI.waitingFor("better_m_2").size();
        send(chat, "Hello Bob");
        List<GotyeMessage> atBob = GotyeAPI.waitingFor("better_m_2");
        assertEquals(before + 1, atBob.size());
        // The new message lands at index before, right after the messages that were already
        // waiting.
        assertEquals("Hello Bob", atBob.get(before).getText());
        assertEquals(ALICE.getName(), atBob.get(before).getSender().getName());

        GotyeAPI.sendAsMember(GotyeMessage.createTextMessage(BOB, ALICE, "How are you?"));
        waitUntil("Bob's answer", () -> texts(chat).contains("How are you?"));
        ListView messages = chat.findViewById(R.id.chat_message_list);
        // Each bubble's middle is compared with half the list width, so left and right are told
        // apart without fixed pixel values.
        assertTrue("Bob's message on the left", middle(messages, "How are you?") < messages.getWidth() / 2);
        assertTrue("Alice's own message on the right", middle(messages, "Hello Bob") > messages.getWidth() / 2);

        sendPicture(chat);
        // The picture is sent after the text, so before + 2 counts the text and the picture; the
        // wait covers the time sending the picture takes.
        waitUntil("the picture at Bob's", () -> GotyeAPI.waitingFor("better_m_2").size() == before + 2);
        GotyeMessage picture = GotyeAPI.waitingFor("better_m_2").get(before + 1);
        assertEquals(GotyeMessageType.GotyeMessageTypeImage, picture.getType());
        // A non-empty file at the media path shows that the picture data itself arrived, not only
        // an empty message.
        assertTrue(new File(picture.getMedia().getPath()).length() > 0);

        // The chat is closed and opened again so the three texts must come from stored history
        // rather than the closed screen.
        close(chat);
        ChatUserActivity again = openChat(main, "Bob");
        waitUntil("the history", () -> texts(again).containsAll(List.of("Hi Alice", "Hello Bob", "How are you?")));
    }

    @Test
    public void sharedArticleAndGroupCardsOpenTheirScreens() {
        // Card type 1 with destination 2 must open an article, and type 3 with destination 12 must
        // open a group; the clicks below check both mappings.
        GotyeAPI.sendAsMember(card(1, "2", "How did you pick your school?"));
        GotyeAPI.sendAsMember(card(3, "12", "London Foodies"));
        MainActivity main = start("1", "Alice");
        ChatUserActivity chat = openChat(main, "Bob");
        ListView messages = chat.findViewById(R.id.chat_message_list);
        waitUntil("the cards", () -> row(messages, "London Foodies") != null);

        // The click goes to the card's link area, which is the view that opens the shared screen.
        row(messages, "How did you pick your school?").findViewById(R.id.chatting_item_link_ll).performClick();
        Intent article = shadowOf(chat).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("2", article.getStringExtra("article_id"));

        row(messages, "London Foodies").findViewById(R.id.chatting_item_link_ll).performClick();
        Intent group = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("12", group.getStringExtra("group_id"));

        // The title bar's right button opens member 2's profile, passed as other_member_id.
        chat.getRightButton().performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(OtherCenterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("other_member_id"));
    }

    @Test
    public void aGroupJoinedFromItsCardBringsItsMessagesUntilTheMemberLeaves() throws Exception {
        GotyeGroup runners = new GotyeGroup(15);
        // Member 2 joins group 15 on the server first, and the finally block removes it again so
        // other tests see the group unchanged even if this one fails.
        serverPost("/member/addGroupMember.do", "login_member_id", "2", "group_id", "15");
        try {
            GotyeAPI.sendAsMember(card(3, "15", "Campus Runners"));
            MainActivity main = start("1", "Alice");
            ChatUserActivity chat = openChat(main, "Bob");
            ListView messages = chat.findViewById(R.id.chat_message_list);
            waitUntil("the card", () -> row(messages, "Campus Runners") != null);
            row(messages, "Campus Runners").findViewById(R.id.chatting_item_link_ll).performClick();
            GroupDetailActivity detail = follow(chat, GroupDetailActivity.class);
            waitUntil("the group", () -> texts(detail).contains("Morning runs, all paces welcome"));
            detail.findViewById(R.id.group_action_button).performClick();
            // A dialog appearing is taken as the sign that the join request was answered.
            waitUntil("joined", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

            // The one-to-one chat with Bob stays open underneath while the group's history arrives.
            GotyeAPI.sendAsMember(GotyeMessage.createTextMessage(BOB, runners, "Run at seven?"));
            // Confirming leads from the group details to the group chat, which must then show the
            // message sent just before.
            confirm();
            ChatGroupActivity groupChat = follow(detail, ChatGroupActivity.class);
            waitUntil("Bob's message", () -> texts(groupChat).contains("Run at seven?"));

            // From the group chat, the details screen opens again, now as a member, and the same
            // action button leaves the group once confirmed; the screen finishes when leaving is
            // done.
            groupChat.getRightButton().performClick();
            GroupDetailActivity member = follow(groupChat, GroupDetailActivity.class);
            waitUntil("the member's view", () -> texts(member).contains("Alice"));
            member.findViewById(R.id.group_action_button).performClick();
            confirm();
            waitUntil("left", member::isFinishing);
            // After leaving, a new group message must not appear in the group chat screen that is
            // still built. Idling the looper once delivers anything already queued for it.
            GotyeAPI.sendAsMember(GotyeMessage.createTextMessage(BOB, runners, "Anyone else?"));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(texts(groupChat).contains("Anyone else?"));
        } finally {
            serverPost("/member/delGroupMember.do", "login_member_id", "2", "group_id", "15");
        }
    }

    @Test
    public void emptyTextIsNotSent() {
        GotyeAPI.sendAsMember(GotyeMessage.createTextMessage(BOB, ALICE, "Still there?"));
        MainActivity main = start("1", "Alice");
        ChatUserActivity chat = openChat(main, "Bob");
        waitUntil("Bob's message", () -> texts(chat).contains("Still there?"));
        int before = GotyeAPI.waitingFor("better_m_2").size();
        // Three spaces trim to nothing, so the number of messages waiting for member 2 must not
        // change.
        send(chat, "   ");
        assertEquals(before, GotyeAPI.waitingFor("better_m_2").size());
    }

    @Test
    public void facesStillOpenInTheChatAfterAChatFromTheProfileIsClosed() {
        GotyeAPI.sendAsMember(GotyeMessage.createTextMessage(BOB, ALICE, "Seen my page?"));
        MainActivity main = start("1", "Alice");
        ChatUserActivity chat = openChat(main, "Bob");
        // A second chat screen is opened from the profile, then it and the profile are closed,
        // which leaves the first chat on top again.
        chat.getRightButton().performClick();
        OtherCenterActivity profile = follow(chat, OtherCenterActivity.class);
        profile.findViewById(R.id.other_center_chat_button).performClick();
        close(follow(profile, ChatUserActivity.class));
        close(profile);

        // The album button must still open the tool panel in the first chat after the second chat
        // screen has gone.
        chat.findViewById(R.id.album_button).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tool_panel).getVisibility());
    }

    private ChatUserActivity openChat(MainActivity main, String name) {
        ListView list = messageTab(main);
        // The message tab fills from the conversations after loading, hence the wait for the row.
        waitUntil(name + "'s chat", () -> row(list, name) != null);
        click(list, row(list, name));
        return follow(main, ChatUserActivity.class);
    }

    /** Presses OK in the dialog shown last, which hands the click on through the main looper. */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Across the list, the middle of the bubble that shows this text. */
    private static int middle(ListView messages, String text) {
        View bubble = row(messages, text).findViewById(R.id.chatting_item_link_desc);
        int[] at = new int[2];
        // getLocationInWindow fills at with the bubble's left and top edges in window pixels.
        // Adding half the width gives the middle: for example, left 600 and width 300 give 750.
        bubble.getLocationInWindow(at);
        return at[0] + bubble.getWidth() / 2;
    }

    private static GotyeMessage card(int type, String destId, String title) {
        ShareInfo info = new ShareInfo();
        info.setType(type);
        info.setDestId(destId);
        info.setTitle(title);
        info.setDesc("Have a look");
        info.setImgUrl("");
        // The card's JSON goes as the message's user data, together with its length in bytes, sent
        // from member 2 to member 1.
        byte[] data = info.toJson().toString().getBytes();
        return GotyeMessage.createUserDataMessage(BOB, ALICE, data, data.length);
    }
}
