/*
 * Walks a new member through phone registration, from the home page to the main screen, then asks
 * the local server whether every choice made on the way was stored. The main test chains screens
 * by taking each started intent and building the next activity from it: register, code entry,
 * profile with avatar and a three-level region, recommended groups, then main. The code the server
 * issued is read back with LocalServer.codeFor. The final checks read the member and group list
 * and log in again with the encoded password. Two more tests cover refusals: a phone already
 * taken, and local checks that stop before any code is requested.
 */
package com.evtetec.better.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.evtetec.better.AppTestCase;
import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.group.RecommendActivity;
import com.evtetec.better.activity.user.FirstlvCityActivity;
import com.evtetec.better.activity.user.HomePageActivity;
import com.evtetec.better.activity.user.LoginActivity;
import com.evtetec.better.activity.user.RegisterActivity;
import com.evtetec.better.activity.user.SecondlvCityActivity;
import com.evtetec.better.activity.user.ThirdlvCityActivity;
import com.evtetec.better.activity.user.UserDataActivity;
import com.evtetec.better.activity.user.VerificationActivity;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.utils.CodeEncoder;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import localserver.LocalServer;

public class RegisterTest extends AppTestCase {

    /**
     * The region screens use different list ids: cityList is tried first and firstlvcity_listview
     * is the fallback, so one of the two must be on the screen passed in.
     */
    private static void pick(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.cityList) != null ? activity.findViewById(R.id.cityList)
                : activity.findViewById(R.id.firstlvcity_listview);
        shadowOf(list).performItemClick(position);
    }

    /**
     * Opens the register screen from the home page and submits both fields; whatever follows, an
     * alert or a toast, is left to the caller.
     */
    private static RegisterActivity registerWith(String phone, String password) {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.registartion).performClick();
        RegisterActivity register = next(home, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.phoneInput)).setText(phone);
        ((EditText) register.findViewById(R.id.pwdInput)).setText(password);
        register.findViewById(R.id.submitBtn).performClick();
        return register;
    }

    @Test
    public void aNewPhoneMemberRegistersWithAvatarAndRegionAndLandsOnTheMainScreen() throws Exception {
        RegisterActivity register = registerWith("13900000077", "secret77");
        (ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the code screen", () -> shadowOf(register).peekNextStartedActivity() != null);

        VerificationActivity verify = next(register, VerificationActivity.class);
        ((EditText) verify.findViewById(R.id.et_verification_code)).setText(LocalServer.codeFor("13900000077"));
        // The tv_send_code view is clicked here to submit the typed code, after which the profile
        // screen is awaited.
        verify.findViewById(R.id.tv_send_code).performClick();
        waitUntil("the profile screen", () -> shadowOf(verify).peekNextStartedActivity() != null);

        UserDataActivity data = next(verify, UserDataActivity.class);
        ((EditText) data.findViewById(R.id.edit_nickname)).setText("Zoe");
        data.findViewById(R.id.btn_female).performClick();
        // avatar: the gallery gives a picture, the crop app writes the square to the given file
        data.findViewById(R.id.drawee_head).performClick();
        // Item 1 of the avatar sheet starts the gallery; that picker intent is the next started
        // activity.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(1);
        Intent gallery = shadowOf(data).getNextStartedActivity();
        // Answers the gallery with a fixed media URI; the app then starts the crop intent read on
        // the next line.
        shadowOf(data).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(data).getNextStartedActivity();
        // The crop intent names its output file in EXTRA_OUTPUT; no crop app runs, so the test
        // writes a 64 by 64 JPEG there itself before delivering the OK result.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty result intent is enough here because the picture already sits in the file the
        // crop intent named.
        shadowOf(data).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // region: China > Beijing > Haidian
        data.findViewById(R.id.btn_city).performClick();
        FirstlvCityActivity first = next(data, FirstlvCityActivity.class);
        // Positions 0, 0 and then 1 are the rows named in the region comment above; the server
        // checks at the end expect those names.
        pick(first, 0);
        SecondlvCityActivity second = next(first, SecondlvCityActivity.class);
        pick(second, 0);
        ThirdlvCityActivity third = next(second, ThirdlvCityActivity.class);
        pick(third, 1);
        data.findViewById(R.id.submit_view).performClick();
        waitUntil("the recommended groups", () -> shadowOf(data).peekNextStartedActivity() != null);

        RecommendActivity recommend = next(data, RecommendActivity.class);
        waitUntil("the guided groups", () -> texts(recommend).contains("Visa Help Circle"));
        ListView groups = recommend.findViewById(R.id.register_recommend_listview);
        // The join button on row 1 sends a request that the list then shows as waiting for review,
        // not as an immediate membership.
        groups.getChildAt(1).findViewById(R.id.btn_join).performClick();
        waitUntil("the join request", () -> texts(recommend).contains("等待审核"));
        // The right title button leaves the recommendations; the started intent must be
        // MainActivity.
        recommend.getRightButton().performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(recommend).getNextStartedActivity().getComponent().getClassName());

        String memberId = AppPreferences.getInstance(recommend).getMemberId();
        // The token comes from LocalServer.tokenFor, not from preferences, so these reads don't
        // depend on what the app saved.
        JsonObject member = serverPost("/member/getMemberInfo.do", "member_id", memberId,
                "token", LocalServer.tokenFor(memberId)).getAsJsonObject("data");
        assertEquals("Zoe", member.get("nickname").getAsString());
        // Sex 2 is what the female button stored.
        assertEquals(2, member.get("sex").getAsInt());
        assertEquals("北京", member.get("country_name").getAsString());
        assertEquals("海淀区", member.get("area_name").getAsString());
        assertTrue(member.get("avatar").getAsString().contains("/files/"));
        // Logging in again with the encoded password shows the server kept the password typed at
        // registration, under the same member id.
        JsonObject login = serverPost("/member/loginByPhone.do", "phone", "13900000077", "password", CodeEncoder.encode("secret77"));
        assertEquals(memberId, login.getAsJsonObject("data").get("member_id").getAsString());
        assertTrue(serverPost("/member/getMemberGroupList.do", "member_id", memberId, "token", LocalServer.tokenFor(memberId))
                .toString().contains("Visa Help Circle"));
    }

    @Test
    public void aPhoneAlreadyRegisteredIsRefusedAndLedToLogIn() {
        // This phone already belongs to a member on the local server, so the code request is
        // refused.
        RegisterActivity register = registerWith("13800000001", "secret11");
        (ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The alert's message must equal reg_error_info_13; its positive button then leads to
        // LoginActivity.
        waitUntil("the refusal", () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()
                .toString().equals(register.getString(R.string.reg_error_info_13)));
        (ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the log-in screen", () -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShortPasswordOrAWrongPhoneIsCheckedBeforeAnyCodeIsSent() {
        // A five-character password is refused with reg_error_info_10 at once, with no wait, so
        // the check runs before any server call.
        RegisterActivity register = registerWith("13900000066", "12345");
        assertEquals(register.getString(R.string.reg_error_info_10), ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.phoneInput)).setText("1390000");
        ((EditText) register.findViewById(R.id.pwdInput)).setText("123456");
        // With a valid-length password, a seven-digit phone is refused as an invalid number.
        register.findViewById(R.id.submitBtn).performClick();
        assertEquals(register.getString(R.string.invalid_phone_number), ShadowToast.getTextOfLatestToast());
        // Null from codeFor shows that no code was issued for the first phone.
        assertEquals(null, LocalServer.codeFor("13900000066"));
    }
}
