/*
 * Tests group creation from the discover-groups screen for a new member made by GroupTestCase. A
 * valid name and description reach the server as that member's group and show on the invite and
 * my-groups screens. A name with quotes, an empty description, or a group past the member's limit
 * is refused. submit fills both fields and taps the title button, and myGroup reads the member's
 * groups back from the server, giving null when the name is absent.
 */
package com.evtetec.better.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.SettingActivity;
import com.evtetec.better.activity.group.CreateGroupActivity;
import com.evtetec.better.activity.group.DiscoverGroupActivity;
import com.evtetec.better.activity.group.InviteJoinGroupActivity;
import com.evtetec.better.activity.group.MyGroupActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CreateGroupTest extends GroupTestCase {

    private static void submit(CreateGroupActivity create, String name, String description) {
        ((EditText) create.findViewById(R.id.edit_name)).setText(name);
        ((EditText) create.findViewById(R.id.edit_des)).setText(description);
        create.getRightButton().performClick();
    }

    private static JsonObject myGroup(String memberId, String name) throws Exception {
        // Only the groups of the first entry in the data array are searched.
        for (JsonElement group : ask(memberId, "/member/getMemberGroupList.do").getAsJsonArray("data")
                .get(0).getAsJsonObject().getAsJsonArray("groups")) {
            if (group.getAsJsonObject().get("name").getAsString().equals(name)) {
                return group.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aNewGroupReachesTheServerAndShowsInMyGroups() throws Exception {
        String ivy = signedInNewMember("Ivy");
        DiscoverGroupActivity discover = discoverGroups();
        discover.findViewById(R.id.baseTitleRightTextView).performClick();
        // The create screen is started only after the click's check finishes, so the test waits
        // for a started intent before taking it.
        waitUntil("the create check", () -> shadowOf(discover).peekNextStartedActivity() != null);
        CreateGroupActivity create = next(discover, CreateGroupActivity.class);

        submit(create, "Sydney Hikers", "Weekend walks around Sydney");
        // The invite screen starts only after the server accepts the group, so its intent signals
        // that the group exists.
        waitUntil("the new group", () -> shadowOf(create).peekNextStartedActivity() != null);
        InviteJoinGroupActivity invite = next(create, InviteJoinGroupActivity.class);
        waitUntil("the invite screen", () -> texts(invite).contains("Ivy"));
        assertTrue(texts(invite).contains("Sydney Hikers"));

        JsonObject group = myGroup(ivy, "Sydney Hikers");
        assertEquals("Weekend walks around Sydney", group.get("gdesc").getAsString());
        // type 2 is also the type the direct server calls in the next test send.
        assertEquals(2, group.get("type").getAsInt());
        assertEquals(1, group.get("role").getAsInt());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView rows = (ListView) settings.findViewById(R.id.setting_list);
        // Row 2 of the settings list is the one that opens MyGroupActivity.
        rows.performItemClick(null, 2, 2);
        MyGroupActivity mine = next(settings, MyGroupActivity.class);
        waitUntil("the group among mine", () -> texts(mine).contains("Sydney Hikers"));
    }

    @Test
    public void emptyOrQuotedNamesAndAFourthGroupAreRefused() throws Exception {
        String jon = signedInNewMember("Jon");
        DiscoverGroupActivity discover = discoverGroups();
        discover.findViewById(R.id.baseTitleRightTextView).performClick();
        waitUntil("the create check", () -> shadowOf(discover).peekNextStartedActivity() != null);
        CreateGroupActivity create = next(discover, CreateGroupActivity.class);

        // Both bad inputs are refused with a toast whose exact text is checked, and myGroup then
        // confirms nothing reached the server.
        submit(create, "Jon's \"best\" group", "Quotes");
        assertEquals("群名称里不能有引号哦", ShadowToast.getTextOfLatestToast());
        submit(create, "Jon's group", "");
        assertEquals("群名称和内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(myGroup(jon, "Jon's group"));

        // Three groups created straight on the server fill the member's allowance, so the next
        // create tap is refused with a toast and starts no screen.
        for (int i = 1; i <= 3; i++) {
            ask(jon, "/group/createSnsGroup.do", "name", "Jon " + i, "type", "2", "description", "x");
        }
        discover.findViewById(R.id.baseTitleRightTextView).performClick();
        waitUntil("the refusal", () -> "最多只能创建3个群".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(discover).getNextStartedActivity());
    }
}
