/*
 * Covers the message tab's assistant screens against the local server. The system and channel
 * assistants must list the notices the server holds for the member. The group assistant must send
 * a group owner's answer to a join request, changing that requester's member_flag on the server.
 * Each join case signs in member 2, as owner of group 12, opens the request, and answers it in the
 * join screen. The test then hands the join screen's result back to the list itself, because
 * Robolectric never delivers an activity result on its own. Requests are created and withdrawn
 * through serverPost, so the server holds exactly the state each case needs.
 */
package com.evtetec.better;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.msg.AssistantChannelActivity;
import com.evtetec.better.activity.msg.AssistantGroupActivity;
import com.evtetec.better.activity.msg.AssistantGroupJoinActivity;
import com.evtetec.better.activity.msg.AssistantSystemActivity;
import com.evtetec.better.widget.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The assistant screens of the message tab: they list the server's notices; a group owner answers requests to join. */
public class AssistantTest extends MessageTestCase {

    @Test
    public void theSystemAssistantShowsTheServersNoticesForTheMember() {
        MainActivity carol = start("3", "Carol");
        messageTab(carol);
        carol.findViewById(R.id.system_container).performClick();
        AssistantSystemActivity system = follow(carol, AssistantSystemActivity.class);
        // waitUntil keeps idling until the list answer from the server has been shown and contains
        // the seeded notice.
        waitUntil("Carol's system notice", () -> texts(system).contains("Upload your offer to join your school's group"));
    }

    @Test
    public void theChannelAssistantShowsTheServersNoticesForTheMember() {
        MainActivity alice = start("1", "Alice");
        messageTab(alice);
        alice.findViewById(R.id.channel_container).performClick();
        AssistantChannelActivity channel = follow(alice, AssistantChannelActivity.class);
        // The nickname and comment text are checked as separate shown texts of the same notice.
        waitUntil("Bob's comment on Alice's article", () -> texts(channel).containsAll(
                List.of("Bob", "London for me, the museums are free!")));
    }

    @Test
    public void acceptingARequestToJoinIsKeptOnTheServerAndTheListShowsItsFirstPageAgain() throws Exception {
        // The add and withdraw rounds leave the request history long enough to need a second page,
        // ahead of the open request from member 3.
        for (int i = 0; i < 15; i++) { // David asks and withdraws: the list gets a second page
            serverPost("/member/addGroupMember.do", "login_member_id", "4", "group_id", "12");
            serverPost("/member/delGroupMember.do", "login_member_id", "4", "group_id", "12");
        }
        serverPost("/member/addGroupMember.do", "login_member_id", "3", "group_id", "12");
        AssistantGroupActivity assistant = groupAssistantOfBob();
        PullToRefreshListView list = assistant.findViewById(R.id.channel_list);
        waitUntil("the first page", () -> row(list, "Carol申请加入“London Foodies”") != null);
        // Selecting the last row and then reporting an idle scroll state makes the list ask for
        // more. The looper is idled in between so that the selection is laid out before the scroll
        // callback reads it.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A count above 16 with no load running shows that the second page was appended to the
        // first.
        waitUntil("the second page", () -> list.getCount() > 16 && !list.isLoadingMore());
        // The list goes back to the top so the request row is laid out again when answer looks for
        // it.
        list.setSelection(0);
        answer(assistant, "Carol申请加入“London Foodies”", R.id.accept);

        // The flag is read from the server directly, so this check does not depend on the screen;
        // a value of 1 means the member was accepted.
        assertEquals("1", memberFlag("3"));
        waitUntil("the answer on top of the first page", () -> {
            View carol = row(list, "Carol申请加入“London Foodies”");
            // After the reload the answered request must be the first data row, which sits at the
            // position right after the headers, and it must show the accepted text.
            return carol != null && list.getPositionForView(carol) == list.getHeaderViewsCount()
                    && holds(carol, assistant.getString(R.string.assistant_accepted));
        });
        // Member 3 is removed again so group 12 holds the same members for the other tests.
        serverPost("/member/delGroupMember.do", "login_member_id", "3", "group_id", "12");
    }

    @Test
    public void refusingARequestToJoinIsKeptOnTheServer() throws Exception {
        serverPost("/member/addGroupMember.do", "login_member_id", "4", "group_id", "12");
        AssistantGroupActivity assistant = groupAssistantOfBob();
        answer(assistant, "David申请加入“London Foodies”", R.id.refuse);

        // After a refusal the flag stays 0, the same value a withdrawn request leaves in the next
        // test.
        assertEquals("0", memberFlag("4"));
        waitUntil("the answer in the list", () -> texts(assistant).contains(assistant.getString(R.string.assistant_refused)));
    }

    @Test
    public void answeringARequestThatWasWithdrawnShowsTheServersMessage() throws Exception {
        serverPost("/member/addGroupMember.do", "login_member_id", "4", "group_id", "12");
        AssistantGroupActivity assistant = groupAssistantOfBob();
        ListView list = assistant.findViewById(R.id.channel_list);
        waitUntil("the request", () -> row(list, "David申请加入“London Foodies”") != null);
        row(list, "David申请加入“London Foodies”").performClick();
        // The join screen is built from the intent the list started for a result; answer is not
        // used here because this request is never kept.
        AssistantGroupJoinActivity join = show(AssistantGroupJoinActivity.class,
                shadowOf(assistant).getNextStartedActivityForResult().intent);
        // The request is withdrawn after its screen has opened, so the screen still shows it while
        // the server no longer has it.
        serverPost("/member/delGroupMember.do", "login_member_id", "4", "group_id", "12");

        join.findViewById(R.id.accept).performClick();
        waitUntil("the server's answer", () -> "该申请不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Unlike a kept answer, the failed one leaves the screen open and the member's flag at 0.
        assertFalse(join.isFinishing());
        assertEquals("0", memberFlag("4"));
    }

    /** Bob owns London Foodies, which asks him before anyone joins. */
    private AssistantGroupActivity groupAssistantOfBob() {
        MainActivity bob = start("2", "Bob");
        messageTab(bob);
        bob.findViewById(R.id.group_container).performClick();
        return follow(bob, AssistantGroupActivity.class);
    }

    /** Opens the request from the list and answers it; the list reloads when the answer is kept. */
    private void answer(AssistantGroupActivity assistant, String request, int button) {
        ListView list = assistant.findViewById(R.id.channel_list);
        waitUntil("the request", () -> row(list, request) != null);
        row(list, request).performClick();
        // The started-for-result record keeps the request code with the intent; it is held in open
        // because receiveResult needs it later.
        IntentForResult open = shadowOf(assistant).getNextStartedActivityForResult();
        AssistantGroupJoinActivity join = show(AssistantGroupJoinActivity.class, open.intent);
        assertTrue(texts(join).contains(request));
        join.findViewById(button).performClick();
        // Waiting for isFinishing also waits for the server request, since the join screen closes
        // only after its answer is kept.
        waitUntil("the answer", join::isFinishing);
        // Passing the join screen's result code and data back to the assistant is what makes the
        // list reload.
        shadowOf(assistant).receiveResult(open.intent, shadowOf(join).getResultCode(), shadowOf(join).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
    }

    private static String memberFlag(String memberId) throws Exception {
        // checkIfAddGroup returns data.member_flag as a string for the given member in group 12.
        return serverPost("/member/checkIfAddGroup.do", "login_member_id", memberId, "group_id", "12")
                .getAsJsonObject("data").get("member_flag").getAsString();
    }
}
