/*
 * Drives the group discovery screen against the local server: a member browses the open,
 * recommended and forming tabs, joins a group being formed through its invite screen, joins or
 * applies for a school's group by offer, and finds a school's group through search. Each test
 * creates its members on the server, signs one in, then clicks through the activities. It then
 * checks the member flag the server reports, so each outcome is judged by the server's state and
 * not only by what the views show.
 */
package com.evtetec.better.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.group.ChatGroupActivity;
import com.evtetec.better.activity.group.DiscoverGroupActivity;
import com.evtetec.better.activity.group.InviteJoinGroupActivity;
import com.evtetec.better.activity.group.SearchGroupListActivity;
import com.evtetec.better.activity.user.UploadOfferActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DiscoverGroupTest extends GroupTestCase {

    @Test
    public void theDiscoverTabListsTheServersGroupsAndJoinsOneBeingFormed() throws Exception {
        String finn = newMember("Finn");
        // Finn creates a type 2 group while nobody is signed in on the device; its id is kept so
        // Erin's flag for it can be asked at the end.
        String circle = ask(finn, "/group/createSnsGroup.do", "name", "Finn's Study Circle", "type", "2", "description", "Exam prep")
                .getAsJsonObject("data").get("group_id").getAsString();
        String erin = signedInNewMember("Erin");
        DiscoverGroupActivity discover = discoverGroups();
        // Erin has no offers, so the screen shows the prompt about uploading an offer in place of
        // her school's groups.
        assertTrue(texts(discover).contains("上传offer后即可看到本校的群"));

        discover.findViewById(R.id.groups_open).performClick();
        // Each tab click loads its own list; the waits look for a group that the server already
        // holds for that tab, since the test created none of them.
        waitUntil("the open groups", () -> texts(discover).contains("Campus Runners"));
        discover.findViewById(R.id.groups_interest).performClick();
        waitUntil("the recommended groups", () -> texts(discover).contains("London Foodies"));
        discover.findViewById(R.id.groups_todo).performClick();
        waitUntil("the groups being formed", () -> texts(discover).contains("Finn's Study Circle"));

        // All three tabs fill the same pull_to_refresh list, so after the third click its rows are
        // the groups being formed.
        clickRow((ListView) discover.findViewById(R.id.pull_to_refresh), "Finn's Study Circle");
        InviteJoinGroupActivity invite = next(discover, InviteJoinGroupActivity.class);
        waitUntil("the members so far", () -> texts(invite).contains("Finn"));
        // On the invite screen of a group Erin is not in, this button joins her, and the member
        // list then reloads with her name.
        invite.findViewById(R.id.iv_groupFinish).performClick();

        waitUntil("Erin among the members", () -> texts(invite).contains("Erin"));
        assertEquals("1", memberFlag(erin, circle));
    }

    @Test
    public void theFifthMemberCompletesAGroupBeingFormed() throws Exception {
        // Gil owns the group and three others join, so Kit is the fifth member.
        String[] group = groupWith("Gil", "Hana", "Ike", "Jo");
        String kit = signedInNewMember("Kit");
        // Starts the invite screen directly with the extras a group list passes: group_id, name
        // and des.
        Intent fromList = new Intent().putExtra("group_id", group[0]).putExtra("name", "Gil's group").putExtra("des", "Hello");
        InviteJoinGroupActivity invite = Robolectric.buildActivity(InviteJoinGroupActivity.class, fromList).setup().get();
        waitUntil("the members so far", () -> texts(invite).contains("Jo"));
        invite.findViewById(R.id.iv_groupFinish).performClick();

        // The fifth join completes the group, so a dialog naming it appears, and OK then opens the
        // group's chat.
        waitUntil("the group complete", () -> dialogShows("Gil's group"));
        press(OK);
        assertEquals(ChatGroupActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", memberFlag(kit, group[0]));
    }

    @Test
    public void anOfferHolderJoinsTheSchoolsGroupOrAppliesToStartIt() throws Exception {
        // Fay holds checked offers for schools 101 and 102.
        String fay = signedInNewMember("Fay", "101", "102");
        DiscoverGroupActivity discover = discoverGroups();
        waitUntil("the groups of Fay's schools", () -> texts(discover).contains("University of Melbourne"));
        ListView offers = (ListView) discover.findViewById(R.id.lv_offer_group);

        // Sydney's row joins Fay at once, shows a welcome naming the school, and leaves her flag
        // for group 11 at 1.
        clickRow(offers, "University of Sydney");
        waitUntil("the welcome", () -> dialogShows("University of Sydney"));
        assertEquals("1", memberFlag(fay, "11"));
        press(OK);

        // Melbourne has no group yet, so OK on the dialog applies to start one; the wait polls the
        // school search for keyword 102 until has_group_flag turns 1.
        clickRow(offers, "University of Melbourne");
        press(OK);
        waitUntil("a group for Melbourne", () -> {
            try {
                return ask(fay, "/group/searchSchoolGrpList.do", "keyword", "102").getAsJsonArray("data")
                        .get(0).getAsJsonObject().get("has_group_flag").getAsInt() == 1;
            } catch (Exception e) {
                // The condition cannot throw a checked exception, so a failed request ends the
                // test as an assertion error.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theSchoolSearchJoinsAVerifiedMemberAndTellsOthersWhy() throws Exception {
        // Gus holds a checked offer for school 104, and the Toronto group is 14.
        String gus = signedInNewMember("Gus", "104");
        SearchGroupListActivity search = search(discoverGroups(), "Toronto");
        clickRow((ListView) search.findViewById(R.id.user_group_list), "University of Toronto");
        waitUntil("the welcome", () -> dialogShows("University of Toronto"));
        assertEquals("1", memberFlag(gus, "14"));

        // already in the group
        clickRow((ListView) search.findViewById(R.id.user_group_list), "University of Toronto");
        // A second click by a member who has already joined shows a note instead of joining again.
        waitUntil("the already-joined note", () -> dialogShows("你已经加入该群"));

        // no checked offer for the school: the offer upload opens
        signedInNewMember("Hal");
        // Hal has no offers, so the same row click starts the offer upload instead of showing a
        // dialog.
        SearchGroupListActivity other = search(discoverGroups(), "Toronto");
        clickRow((ListView) other.findViewById(R.id.user_group_list), "University of Toronto");
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it.
        waitUntil("the offer upload", () -> shadowOf(other).peekNextStartedActivity() != null);
        assertEquals(UploadOfferActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens search from the discover screen's empty search bar and fires the search action as the
     * keyboard would. It returns once a row holding "University of " plus the keyword shows, so
     * the keyword must be the part of the school name after that prefix.
     */
    private static SearchGroupListActivity search(DiscoverGroupActivity discover, String keyword) {
        discover.findViewById(R.id.rl_empty_search).performClick();
        SearchGroupListActivity search = next(discover, SearchGroupListActivity.class);
        EditText input = (EditText) search.findViewById(R.id.item_searchgroup_keyword_edittext);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the school's group", () -> texts(search).contains("University of " + keyword));
        return search;
    }
}
