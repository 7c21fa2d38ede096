/*
 * Tests that profile edits made from the profile tab are kept on the server and shown on the
 * profile. Each edit reaches the server once the edit screen is left by its back button; back then
 * hands the screen's result to MainActivity so the profile shows the new values. Changes are read
 * back through getMemberInfo. Tests that alter the seeded members restore them in finally with
 * direct server calls, so later tests see the original data. The avatar test stands in for the
 * gallery and crop apps by writing PNG files and answering their intents.
 */
package com.evtetec.better.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.user.AllAuthSchoolActivity;
import com.evtetec.better.activity.user.EditUserProfileActivity;
import com.evtetec.better.activity.user.FirstlvCityActivity;
import com.evtetec.better.activity.user.SecondlvCityActivity;
import com.evtetec.better.activity.user.ThirdlvCityActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import localserver.LocalServer;

/** Editing my profile from the profile tab: sex, region, avatar and school are kept on the server and shown. */
public class EditProfileTest extends ProfileTestCase {

    private static JsonObject memberInfo(String memberId) throws Exception {
        // The request is signed with the member's token from LocalServer, and only the data object
        // is returned.
        return serverPost("/member/getMemberInfo.do", "login_member_id", memberId, "token", LocalServer.tokenFor(memberId))
                .getAsJsonObject("data");
    }

    private static void clickRow(Activity screen, int listId, String text) {
        ListView list = screen.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows match when their string form contains the text; the item id passed is the
            // position itself.
            if (list.getAdapter().getItem(i).toString().contains(text)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    /** The edit screen as the profile tab's avatar opens it, and the controller to pause and resume it. */
    private static ActivityController<EditUserProfileActivity> editFrom(MainActivity main) {
        main.findViewById(R.id.profile_avatar).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EditUserProfileActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is returned, not just the activity, so a test can pause and resume the
        // screen around the region pickers.
        return Robolectric.buildActivity(EditUserProfileActivity.class, intent).setup();
    }

    /** Leaves the edit screen by its back button and hands its result to the main screen. */
    private static void back(MainActivity main, EditUserProfileActivity edit) {
        edit.findViewById(R.id.baseTitleLeftTextView).performClick();
        waitUntil("the profile saved", edit::isFinishing);
        // The edit screen's own starting intent serves as the request, so the main screen's result
        // handler sees the request it made.
        shadowOf(main).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void mySexAndRegionAreKeptOnTheServerAndShownOnMyProfile() throws Exception {
        MainActivity main = profileTab("4", "David");
        try {
            ActivityController<EditUserProfileActivity> controller = editFrom(main);
            EditUserProfileActivity edit = controller.get();
            // Member 4 starts with the seeded region, shown as country and city.
            assertTrue(texts(edit).contains("Canada Toronto"));
            edit.findViewById(R.id.activity_personal_profileview_sex_female).performClick();

            edit.findViewById(R.id.activity_personal_profileview_layout_residence).performClick();
            // The screen is paused while the three pickers cover it and resumed afterwards; the
            // chosen region is checked only after resume.
            controller.pause();
            FirstlvCityActivity first = next(edit, FirstlvCityActivity.class);
            clickRow(first, R.id.firstlvcity_listview, "英国");
            SecondlvCityActivity second = next(first, SecondlvCityActivity.class);
            clickRow(second, R.id.cityList, "英格兰");
            ThirdlvCityActivity third = next(second, ThirdlvCityActivity.class);
            // Of the three levels, only country and city appear in the shown region, so the middle
            // level is not asserted.
            clickRow(third, R.id.cityList, "伦敦");
            controller.resume();
            assertTrue(texts(edit).contains("英国 伦敦"));

            back(main, edit);
            JsonObject saved = memberInfo("4");
            // The female button is stored as sex 2; the finally block restores 1.
            assertEquals(2, saved.get("sex").getAsInt());
            assertEquals("英国", saved.get("countryName").getAsString());
            assertEquals("伦敦", saved.get("areaName").getAsString());
            assertTrue(texts(main).contains("英国 伦敦"));
        } finally {
            // The region is sent as country and city joined by a pipe, putting back what the test
            // changed.
            serverPost("/member/modifyMemberInfo.do", "login_member_id", "4", "token", LocalServer.tokenFor("4"),
                    "sex", "1", "region", "Canada|Toronto");
        }
    }

    private static void writePicture(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        // The 64 by 64 size is what the stored avatar URL is expected to carry below.
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aCroppedPictureFromTheGalleryBecomesMyAvatarOnTheServer() throws Exception {
        String before = memberInfo("4").get("avatar").getAsString();
        MainActivity main = profileTab("4", "David");
        EditUserProfileActivity edit = editFrom(main).get();

        edit.findViewById(R.id.activity_personal_profileview_layout_iv).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File chosen = new File(edit.getCacheDir(), "gallery.png");
        writePicture(chosen, 0xFF3366CC);
        // The gallery's reply is a file Uri pointing at the picture just written.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));

        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(chosen), crop.getData());
        // The crop request names its output file in EXTRA_OUTPUT; a picture in another colour is
        // written there in place of the crop app's.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(output.getPath()), 0xFFCC6633);
        // The crop reply carries no data, so the screen must take the picture from the output file
        // it named.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());

        back(main, edit);
        String after = memberInfo("4").get("avatar").getAsString();
        assertNotEquals(before, after);
        // The new avatar differs from the old and records the uploaded picture's 64 by 64 size.
        assertTrue(after, after.contains("width=64&height=64"));
    }

    @Test
    public void theSchoolIChooseIsKeptOnTheServerAndShownOnMyProfile() throws Exception {
        // Member 2 is verified at more than one school, so the list offers a real choice.
        MainActivity main = profileTab("2", "Bob");
        try {
            main.findViewById(R.id.profile_school).performClick();
            AllAuthSchoolActivity schools = next(main, AllAuthSchoolActivity.class);
            waitUntil("my verified schools", () -> texts(schools).contains("University of Melbourne"));
            assertTrue(texts(schools).contains("University College London"));

            clickRow(schools, R.id.school_listView, "University of Melbourne");
            waitUntil("the school changed", schools::isFinishing);
            // The school screen's result is handed to the main screen, which then shows the new
            // school.
            shadowOf(main).receiveResult(schools.getIntent(), shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());

            assertTrue(texts(main).contains("University of Melbourne"));
            assertEquals("University of Melbourne", memberInfo("2").get("new_school_name").getAsString());
        } finally {
            // School 103 is put back, the school member 2's seeded trips also use.
            serverPost("/member/changeMemberSchool.do", "login_member_id", "2", "token", LocalServer.tokenFor("2"), "new_school_id", "103");
        }
    }
}
