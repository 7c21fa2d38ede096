/*
 * Tests the member's own group list reached from settings: which screen each group opens depending
 * on its state, the button that leads to discovering groups, and the empty page for a member with
 * no groups.
 */
package com.evtetec.better.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.SettingActivity;
import com.evtetec.better.activity.group.ChatGroupActivity;
import com.evtetec.better.activity.group.DiscoverGroupActivity;
import com.evtetec.better.activity.group.GroupDetailActivity;
import com.evtetec.better.activity.group.InviteJoinGroupActivity;
import com.evtetec.better.activity.group.MyGroupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyGroupTest extends GroupTestCase {

    private static MyGroupActivity myGroups() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.setting_list)).performItemClick(null, 2, 2);
        return next(settings, MyGroupActivity.class);
    }

    /**
     * Clicks the group's row and returns the class of the screen it starts, taking that intent so
     * the next call sees only its own.
     */
    private static String opened(MyGroupActivity mine, String group) {
        clickRow((ListView) mine.findViewById(R.id.user_group_list), group);
        waitUntil("a screen for " + group, () -> shadowOf(mine).peekNextStartedActivity() != null);
        Intent next = shadowOf(mine).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void myGroupsListTheMembersGroupsAndOpenEachTheWayItStands() throws Exception {
        // Cal owns a complete group of five, then creates a second one still being formed and
        // joins group 12, London Foodies.
        String[] complete = groupOfFive("Cal", "Dee");
        startsSignedIn(complete[1], "Cal");
        ask(complete[1], "/group/createSnsGroup.do", "name", "Cal's new group", "type", "2", "description", "Soon");
        ask(complete[1], "/member/addGroupMember.do", "group_id", "12");

        MyGroupActivity mine = myGroups();
        waitUntil("Cal's groups", () -> texts(mine).containsAll(java.util.List.of("Cal's group", "Cal's new group", "London Foodies")));

        // The forming group opens its invite screen, the complete one its chat, and London Foodies
        // its details.
        assertEquals(InviteJoinGroupActivity.class.getName(), opened(mine, "Cal's new group"));
        assertEquals(ChatGroupActivity.class.getName(), opened(mine, "Cal's group"));
        assertEquals(GroupDetailActivity.class.getName(), opened(mine, "London Foodies"));

        mine.getRightButton().performClick();
        // The right button first runs an offer check, then starts the discover screen.
        waitUntil("the offer check", () -> shadowOf(mine).peekNextStartedActivity() != null);
        assertEquals(DiscoverGroupActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberWithoutGroupsSeesTheEmptyPage() throws Exception {
        signedInNewMember("Eli");
        MyGroupActivity mine = myGroups();
        View empty = mine.findViewById(R.id.user_group_nothing_layout);
        // A member with no groups sees the empty layout, with the list hidden.
        waitUntil("the empty page", () -> empty.getVisibility() == View.VISIBLE);
        assertTrue(mine.findViewById(R.id.user_group_list).getVisibility() != View.VISIBLE);
    }
}
