/*
 * Follows content shared from one member to another through the chat service: a new group's invite
 * card sent to a friend and joined from it, and an article shared into a group's chat. Each test
 * shares on the device as the sender, then signs in as the receiver on the same device, pulls
 * offline messages, opens the chat and checks that the card arrived with its texts. Both tests
 * first wait until the app's settings report inner sharing enabled.
 */
package com.evtetec.better.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.ShareDialogActivity;
import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.activity.group.ChatGroupActivity;
import com.evtetec.better.activity.group.CreateGroupActivity;
import com.evtetec.better.activity.group.DiscoverGroupActivity;
import com.evtetec.better.activity.group.InviteJoinGroupActivity;
import com.evtetec.better.activity.msg.ChatUserActivity;
import com.evtetec.better.activity.user.MyFriendListActivity;
import com.evtetec.better.activity.user.MyGroupListActivity;
import com.evtetec.better.model.AppConfig;
import com.gotye.api.GotyeAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class InviteShareTest extends GroupTestCase {

    /** Chooses the entry with this label in the share sheet. */
    private static void shareTo(Activity screen, int label) {
        // Looks up the label's string in the app's resources and compares it with the items of the
        // latest alert dialog's list.
        ListView entries = ShadowAlertDialog.getLatestAlertDialog().getListView();
        String wanted = screen.getString(label);
        for (int i = 0; i < entries.getCount(); i++) {
            if (wanted.equals(entries.getItemAtPosition(i))) {
                shadowOf(entries).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no share entry " + wanted);
    }

    @Test
    public void theOwnerOfANewGroupInvitesAFriendWhoGetsItAsACard() throws Exception {
        String wes = newMember("Wes");
        String vic = signedInNewMember("Vic");
        // Vic adds Wes as a friend on the server, so Wes shows in Vic's friend list.
        ask(vic, "/member/addFriend.do", "friend_id", wes);

        DiscoverGroupActivity discover = discoverGroups();
        waitUntil("the app settings", () -> AppConfig.getIntance(discover).isInnerShareEnable());
        discover.findViewById(R.id.baseTitleRightTextView).performClick();
        // The title's right text starts group creation only after a check answers, hence the wait
        // for a started activity.
        waitUntil("the create check", () -> shadowOf(discover).peekNextStartedActivity() != null);
        CreateGroupActivity create = next(discover, CreateGroupActivity.class);
        ((EditText) create.findViewById(R.id.edit_name)).setText("Vic's Crew");
        ((EditText) create.findViewById(R.id.edit_des)).setText("Rowing on Sundays");
        create.getRightButton().performClick();
        waitUntil("the new group", () -> shadowOf(create).peekNextStartedActivity() != null);
        InviteJoinGroupActivity invite = next(create, InviteJoinGroupActivity.class);
        // The edit-done label marks the owner's view of the invite screen.
        waitUntil("the owner's view", () -> texts(invite).contains(invite.getString(R.string.edit_group_done)));

        // For the owner this button opens the share sheet rather than joining.
        invite.findViewById(R.id.iv_groupFinish).performClick();
        shareTo(invite, R.string.joingroup_sharefriend);
        MyFriendListActivity friends = next(invite, MyFriendListActivity.class);
        waitUntil("Vic's friends", () -> texts(friends).contains("Wes"));
        clickRow((ListView) friends.findViewById(R.id.info_list), "Wes");
        ShareDialogActivity share = next(friends, ShareDialogActivity.class);
        assertTrue(texts(share).contains("Vic's Crew"));
        ((EditText) share.findViewById(R.id.share_comment_input)).setText("Come row with us");
        share.findViewById(R.id.share_commit_btn).performClick();
        // Sending closes the share screen at once.
        assertTrue(share.isFinishing());

        startsSignedIn(wes, "Wes");
        // Signing in as Wes and pulling offline messages delivers the card Vic sent while Wes was
        // not signed in.
        GotyeAPI.getInstance().beginReceiveOfflineMessage();
        Intent chat = new Intent().putExtra("uid", vic).putExtra("name", "Vic");
        ChatUserActivity wesChat = Robolectric.buildActivity(ChatUserActivity.class, chat).setup().get();
        waitUntil("the card in Wes's chat", () -> texts(wesChat).contains("Vic's Crew"));
        assertTrue(texts(wesChat).containsAll(java.util.List.of("Rowing on Sundays", "Come row with us")));

        // Clicking the card's title opens the invite screen, which shows the join label to someone
        // who is not yet a member.
        clickText(wesChat, "Vic's Crew");
        InviteJoinGroupActivity invited = next(wesChat, InviteJoinGroupActivity.class);
        waitUntil("the invitation", () -> texts(invited).contains(invited.getString(R.string.d_join_group_btn)));
        invited.findViewById(R.id.iv_groupFinish).performClick();
        waitUntil("Wes among the members", () -> texts(invited).contains("Wes"));
        // The group id is read from the intent of Vic's invite screen.
        assertEquals("1", memberFlag(wes, invite.getIntent().getStringExtra("group_id")));
    }

    @Test
    public void aMemberSharesAnArticleToHisGroupsChat() throws Exception {
        // Five members, so the group is a complete one with its own chat rather than one being
        // formed.
        String[] group = groupOfFive("Xan", "Yul");
        startsSignedIn(group[1], "Xan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the app settings", () -> AppConfig.getIntance(main).isInnerShareEnable());

        // Opens article 3 directly with mode 2 in its intent.
        Intent pushed = new Intent().putExtra("mode", 2).putExtra("article_id", "3");
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, pushed).setup().get();
        waitUntil("the article", () -> texts(article).contains("Student visa timeline"));
        article.findViewById(R.id.title_more_button).performClick();
        // The first entry of the more menu opens the share sheet.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(0);
        shareTo(article, R.string.share_to_group);
        MyGroupListActivity groups = next(article, MyGroupListActivity.class);
        waitUntil("Xan's groups", () -> texts(groups).contains("Xan's group"));
        clickRow((ListView) groups.findViewById(R.id.group_list), "Xan's group");
        ShareDialogActivity share = next(groups, ShareDialogActivity.class);
        share.findViewById(R.id.share_commit_btn).performClick();

        startsSignedIn(group[2], "Yul");
        GotyeAPI.getInstance().beginReceiveOfflineMessage();
        Intent chat = new Intent().putExtra("group_id", group[0]).putExtra("name", "Xan's group");
        ChatGroupActivity yulChat = Robolectric.buildActivity(ChatGroupActivity.class, chat).setup().get();
        waitUntil("the card in the group chat", () -> texts(yulChat).contains("Student visa timeline"));
        // The card carries the article's title and a line of its text.
        assertTrue(texts(yulChat).contains("Applied in May, biometrics in June, visa in July."));
    }
}
