/*
 * Tests the group detail screen: what it shows, what its action button does for a stranger, a
 * member without the school's offer, a plain member and the owner, plus member removal, check-in,
 * reporting, copying the link, muting and changing the picture. Screens are built directly with
 * the extras a group chat's title bar gives, or reached by clicks. Each test then confirms the
 * result by asking the server as one of the members. The sheets the screen opens are dialogs with
 * a list_view, and pickFromSheet chooses their entries by position.
 */
package com.evtetec.better.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.group.DiscoverGroupActivity;
import com.evtetec.better.activity.group.GroupDetailActivity;
import com.evtetec.better.activity.group.GroupMemberListActivity;
import com.evtetec.better.activity.group.GroupSignInActivity;
import com.evtetec.better.activity.user.UploadOfferActivity;
import com.evtetec.better.model.MemberItem;
import com.evtetec.better.utils.AppConfig2;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class GroupDetailTest extends GroupTestCase {

    /** The group's details as a group chat's title bar opens them. */
    private static GroupDetailActivity details(String groupId, String name) {
        Intent intent = new Intent().putExtra("group_id", groupId).putExtra("name", name);
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        // The group id appearing among the shown texts marks the server's details as loaded.
        waitUntil("the group's details", () -> texts(detail).contains(groupId));
        return detail;
    }

    private static void pickFromSheet(int position) {
        // Clicks an entry of the latest dialog's list by position, so the positions follow the
        // order of the sheet's entries.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(position);
    }

    @Test
    public void theDetailsShowTheGroupAndAJoinWaitsForTheOwner() throws Exception {
        String kim = signedInNewMember("Kim");
        DiscoverGroupActivity discover = discoverGroups();
        discover.findViewById(R.id.groups_interest).performClick();
        waitUntil("the recommended groups", () -> texts(discover).contains("London Foodies"));
        clickRow((ListView) discover.findViewById(R.id.pull_to_refresh), "London Foodies");

        GroupDetailActivity detail = next(discover, GroupDetailActivity.class);
        waitUntil("the members", () -> texts(detail).contains("Bob") && texts(detail).contains("Alice"));
        assertTrue(texts(detail).contains("Where to eat in London"));
        // Kim is not in London Foodies, so the button sends a join request; the group waits for
        // its owner, and Kim's flag becomes 2.
        detail.findViewById(R.id.group_action_button).performClick();
        waitUntil("the note", () -> dialogShows("等待群主审核"));
        assertEquals("2", memberFlag(kim, "12"));
    }

    @Test
    public void joiningASchoolsGroupWithoutACheckedOfferLeadsToTheOfferUpload() throws Exception {
        signedInNewMember("Lou");
        // Lou has no offers, while joining the Toronto group 14 needs a checked offer from that
        // school.
        GroupDetailActivity detail = details("14", "University of Toronto");
        detail.findViewById(R.id.group_action_button).performClick();
        waitUntil("the note", () -> dialogShows("通过该校的offer验证"));
        press(OK);
        Intent upload = shadowOf(detail).getNextStartedActivity();
        assertEquals(UploadOfferActivity.class.getName(), upload.getComponent().getClassName());
        // The upload screen gets the group id under the key groupid, not the group_id used by the
        // group screens.
        assertEquals("14", upload.getStringExtra("groupid"));
    }

    @Test
    public void aMemberLeavesTheGroup() throws Exception {
        // group[0] is the group, group[1] Mo the owner and group[2] Ned.
        String[] group = groupWith("Mo", "Ned");
        startsSignedIn(group[2], "Ned");
        GroupDetailActivity detail = details(group[0], "Mo's group");
        // For a plain member the button leaves after OK: the screen finishes with RESULT_OK, and
        // Ned's flag goes back to 0.
        detail.findViewById(R.id.group_action_button).performClick();
        press(OK);
        waitUntil("the screen closes", detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("0", memberFlag(group[2], group[0]));
    }

    @Test
    public void theOwnerRemovesAMemberAndHandsTheGroupOver() throws Exception {
        String[] group = groupWith("Pia", "Quin", "Rae");
        // Signs in as Pia, the owner; group[2] is Quin and group[3] Rae.
        startsSignedIn(group[1], "Pia");
        GroupDetailActivity detail = details(group[0], "Pia's group");

        detail.findViewById(R.id.group_member_button).performClick();
        GroupMemberListActivity members = next(detail, GroupMemberListActivity.class);
        waitUntil("the member list", () -> texts(members).contains("Quin"));
        // A long press on Rae's row asks the owner to remove her, and OK confirms it.
        longPress(members, "Rae");
        press(OK);
        waitUntil("Rae removed", () -> !texts(members).contains("Rae"));
        assertEquals("0", memberFlag(group[3], group[0]));

        // For the owner the button first asks to hand the group over; OK opens the member list
        // again to pick the new owner.
        detail.findViewById(R.id.group_action_button).performClick();
        press(OK); // hand over and leave
        GroupMemberListActivity handOver = next(detail, GroupMemberListActivity.class);
        waitUntil("the member list", () -> texts(handOver).contains("Quin"));
        ListView list = (ListView) handOver.findViewById(R.id.a_group_lv_member);
        // Quin's row is found by its position among the member items, so rows of other kinds are
        // skipped.
        list.performItemClick(null, position(list, "Quin"), 0);
        press(OK);
        waitUntil("the hand-over", handOver::isFinishing);
        JsonObject info = ask(group[1], "/group/requestGroupInfo.do", "group_id", group[0]).getAsJsonObject("data");
        // After the hand-over Pia's role is 2, while Quin stays a member with role 1.
        assertEquals(2, info.get("role").getAsInt());
        assertEquals("1", memberFlag(group[2], group[0]));
        assertEquals(1, ask(group[2], "/group/requestGroupInfo.do", "group_id", group[0]).getAsJsonObject("data").get("role").getAsInt());
    }

    @Test
    public void aMemberChecksInReportsTheGroupAndMutesIt() throws Exception {
        String[] group = groupWith("Sam", "Tess");
        startsSignedIn(group[2], "Tess");
        GroupDetailActivity detail = details(group[0], "Sam's group");

        // The check-in list starts empty for a group nobody has checked in to.
        detail.findViewById(R.id.detail_sign_page).performClick();
        GroupSignInActivity signIn = next(detail, GroupSignInActivity.class);
        waitUntil("the empty list", () -> texts(signIn).contains("还没有人签到"));
        signIn.findViewById(R.id.a_member_tv_sign).performClick();
        waitUntil("Tess checked in", () -> texts(signIn).contains("Tess"));
        assertFalse(texts(signIn).contains("还没有人签到"));
        // Once Tess has checked in the button is disabled, and the server reports sign_flag 1 for
        // her.
        assertFalse(signIn.findViewById(R.id.a_member_tv_sign).isEnabled());
        assertEquals("1", ask(group[2], "/group/getSignInMemList.do", "group_id", group[0])
                .getAsJsonObject("data").get("sign_flag").getAsString());

        detail.findViewById(R.id.detail_report_page).performClick();
        // The second entry of the report sheet sends the report, and the toast confirms it.
        pickFromSheet(1);
        waitUntil("the report", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

        detail.getRightButton().performClick();
        // The first entry of the title bar's sheet copies the group's link, which ends in
        // group_id= and the group's id.
        pickFromSheet(0);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("group_id=" + group[0]));

        CheckBox mute = (CheckBox) detail.findViewById(R.id.detail_disturb_button);
        assertFalse(mute.isChecked());
        mute.performClick();
        // A fresh detail screen shows the mute was stored, not only ticked on the first screen's
        // checkbox.
        GroupDetailActivity again = details(group[0], "Sam's group");
        waitUntil("the muted setting", () -> ((CheckBox) again.findViewById(R.id.detail_disturb_button)).isChecked());
    }

    @Test
    public void theOwnerChangesTheGroupsPictureThroughTheCropApp() throws Exception {
        // Fresco reads a local picture through native memory, whose library this host lacks: that
        // error on its worker thread is noted here, where the app's crash handler would end the JVM.
        AtomicBoolean frescoTried = new AtomicBoolean();
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        // The replacement handler applies to every thread for the rest of the run, and errors
        // other than LinkageError still reach the app's handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            if (error instanceof LinkageError) {
                frescoTried.set(true);
            } else {
                app.uncaughtException(thread, error);
            }
        });
        String[] group = groupWith("Uma");
        startsSignedIn(group[1], "Uma");
        GroupDetailActivity detail = details(group[0], "Uma's group");
        // The picture URL from before the change, compared later to detect the server's update.
        String before = ask(group[1], "/group/requestGroupInfo.do", "group_id", group[0])
                .getAsJsonObject("data").getAsJsonObject("group_info").get("pic").getAsString();

        // External storage is reported as mounted before the sheet's first entry starts the
        // camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        detail.findViewById(R.id.detail_manage_page).performClick();
        pickFromSheet(0);
        Intent camera = shadowOf(detail).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // Stands in for the camera: writes a 300 by 200 blue PNG to the path
        // AppConfig2.currentCity holds, which the crop request must then name as its input.
        try (FileOutputStream out = new FileOutputStream(new File(AppConfig2.currentCity))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);

        // the device's crop app writes the square into the file that the app names
        Intent crop = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop input must be the file the camera wrote.
        assertEquals(Uri.fromFile(new File(AppConfig2.currentCity)), crop.getData());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // Writes a 140 by 140 scaled copy as the crop result to the output URI the app chose.
            Bitmap.createScaledBitmap(photo, 140, 140, false).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropped data is in the output file, so the result intent carries nothing.
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The upload is done once the server's pic differs from the value read before.
        waitUntil("the new picture", () -> {
            try {
                return !before.equals(ask(group[1], "/group/requestGroupInfo.do", "group_id", group[0])
                        .getAsJsonObject("data").getAsJsonObject("group_info").get("pic").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Showing the cropped picture fails in the native loader, and the handler above records
        // that the attempt was made.
        waitUntil("the cropped picture shown", frescoTried::get);
    }

    /**
     * Finds a member's row by nickname, looking only at MemberItem rows of type 0; other rows are
     * skipped, and a nickname that is not there fails the test.
     */
    private static int position(ListView list, String nickname) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof MemberItem && ((MemberItem) item).type == 0
                    && ((MemberItem) item).getMemberListDetil().getNickname().equals(nickname)) {
                return i;
            }
        }
        throw new AssertionError("no member " + nickname);
    }

    private static void longPress(GroupMemberListActivity members, String nickname) {
        ListView list = (ListView) members.findViewById(R.id.a_group_lv_member);
        int position = position(list, nickname);
        // Calls the list's long-click listener directly with a null view and id 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
    }
}
