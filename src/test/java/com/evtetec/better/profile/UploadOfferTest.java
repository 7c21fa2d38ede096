/*
 * Checks the offer upload from settings row 1 end to end, for a newly registered member with no
 * offers. The test plays the camera's part: it writes a JPEG to the output path the capture Intent
 * names and returns RESULT_OK. A second tap on the verify button then uploads that photo. The test
 * checks the server's offer list and the alert the upload brings up. After confirming the alert,
 * it reopens the screen to see the server's creation time in the timeline.
 */
package com.evtetec.better.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.SettingActivity;
import com.evtetec.better.activity.user.UploadOfferActivity;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import localserver.LocalServer;

/** Verifying an offer from Settings: the photo reaches the server and the review timeline shows it. */
public class UploadOfferTest extends ProfileTestCase {

    @Test
    public void aPhotoOfMyOfferReachesTheServerAndShowsInTheTimeline() throws Exception {
        String erin = serverPost("/member/register.do", "nickname", "Erin").getAsJsonObject("data").get("member_id").getAsString();
        SettingActivity settings = settings(erin, "Erin");
        settingsRow(settings, 1);
        UploadOfferActivity upload = next(settings, UploadOfferActivity.class);
        // A null adapter means the timeline loaded with no offers. The loading dialog must also be
        // gone before the button is tapped.
        waitUntil("the empty timeline", () -> ((ListView) upload.findViewById(R.id.listView1)).getAdapter() == null
                && !ShadowDialog.getLatestDialog().isShowing());

        // External storage is set as mounted before the tap that leads to the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        upload.findViewById(R.id.btn_post_verify).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        Intent camera = shadowOf(upload).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera runs under Robolectric, so the test writes the photo itself at the path the
        // Intent asked for. Its parent folder may not exist yet.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        // The photo is a 120 by 80 solid-colour JPEG at quality 90; any image that can be decoded
        // would do.
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF2E7D32);
        try (OutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the capture's result to the activity that started it, with the same Intent.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent());

        upload.findViewById(R.id.btn_post_verify).performClick();
        waitUntil("the upload's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && upload.getString(R.string.profile_incomplete).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The check goes to the server, so it does not rest on what the screen shows.
        JsonArray offers = serverPost("/member/getOfferResultList.do", "login_member_id", erin, "token", LocalServer.tokenFor(erin))
                .getAsJsonArray("data");
        assertEquals(1, offers.size());
        assertEquals(2, offers.get(0).getAsJsonObject().get("status").getAsInt());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The alert's positive button closes the upload screen.
        waitUntil("the upload screen closed", upload::isFinishing);
        settingsRow(settings, 1);
        UploadOfferActivity again = next(settings, UploadOfferActivity.class);
        waitUntil("the timeline", () -> texts(again).contains("提交验证"));
        // The timeline shows the offer's create_time exactly as the server returns it.
        assertTrue(texts(again).contains(offers.get(0).getAsJsonObject().get("create_time").getAsString()));
    }
}
