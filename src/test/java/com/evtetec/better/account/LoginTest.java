/*
 * Drives the log-in screen through Robolectric against the local server, checking both what the
 * app shows and what the server then accepts. Each test fills the account and password fields,
 * clicks submit and waits for the answer, which arrives later: a started MainActivity, a toast, or
 * nothing started. The successful path also reads the member id and access token the app stored in
 * AppPreferences and sends them back to the server. A token the app saved but the server would
 * reject therefore still fails the test.
 */
package com.evtetec.better.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evtetec.better.AppTestCase;
import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.user.HomePageActivity;
import com.evtetec.better.activity.user.LoginActivity;
import com.evtetec.better.manager.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    @Test
    public void aRightPhonePasswordReachesTheMainScreenAsThatMember() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The options button opens a dialog with a list; item 1 of that list is the one that leads
        // to LoginActivity, as the next call expects.
        home.findViewById(R.id.options).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(R.id.list_view);
        shadowOf(list).performItemClick(1);
        LoginActivity login = next(home, LoginActivity.class);
        ((EditText) login.findViewById(R.id.account_input)).setText("13800000002");
        ((EditText) login.findViewById(R.id.password_input)).setText("654321");
        login.findViewById(R.id.submit_btn).performClick();
        // The condition uses peek so that the started intent stays queued for
        // getNextStartedActivity on the following line.
        waitUntil("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        AppPreferences preferences = AppPreferences.getInstance(login);
        assertEquals("2", preferences.getMemberId());
        // Code 200 from getMemberInfo shows that the server accepts the stored token for member 2,
        // not just that the app wrote one.
        assertEquals(200, serverPost("/member/getMemberInfo.do", "member_id", "2", "login_member_id", "2",
                "token", preferences.getBetterAccessToken()).get("code").getAsInt());
        // The main screen is built from the very intent the log-in started, so it receives
        // whatever extras the log-in put there.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitUntil("the server's hot articles", () -> texts(mainActivity).contains("Best way to find housing"));
    }

    @Test
    public void anEmptyPasswordIsCheckedAndAWrongOneShowsTheServersRefusal() {
        // The user type is written to preferences before the activity is built, so the screen is
        // created with it already stored.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserType("4");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_input)).setText("13800000002");
        login.findViewById(R.id.submit_btn).performClick();
        // An empty password is refused locally with an immediate toast, so no wait is needed here,
        // unlike the server's refusal below.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.password_input)).setText("123456");
        login.findViewById(R.id.submit_btn).performClick();
        waitUntil("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Null means the wrong password started no activity.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aPartnerAccountIsRefusedByThePartnerSite() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // LoginActivity is built from the intent this button started, so the screen gets that
        // button's extras instead of a bare intent.
        home.findViewById(R.id.already_offer_reg).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.account_input)).setText("someone@example.com");
        ((EditText) login.findViewById(R.id.password_input)).setText("secret");
        login.findViewById(R.id.submit_btn).performClick();
        waitUntil("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
