/*
 * Runs the third-party sign-in from the home page, with the external account supplied through a
 * system property. The property holds bar-separated fields, and an @After clears it so a later
 * test never inherits it. A known account ends on MainActivity with a token the server accepts. A
 * new account is sent to the welcome screen and on to bind a phone. With no property set, the
 * sign-in ends in the cancel toast.
 */
package com.evtetec.better.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evtetec.better.AppTestCase;
import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.user.HomePageActivity;
import com.evtetec.better.activity.user.RegisterActivity;
import com.evtetec.better.activity.user.ThirdWelcomeActivity;
import com.evtetec.better.manager.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ThirdPartySignInTest extends AppTestCase {

    @After
    public void forgetTheAccount() {
        // System properties last for the whole JVM, so a value left here would reach the next
        // test's sign-in.
        System.clearProperty("sharesdk.account.Wechat");
    }

    private HomePageActivity signInWithWechat(String account) {
        // Set before the click, so the sign-in the click starts already sees this account.
        System.setProperty("sharesdk.account.Wechat", account);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.already_wexin_reg).performClick();
        // The wait uses peek, so the started intent stays queued for the caller to read.
        waitUntil("the server's answer", () -> shadowOf(home).peekNextStartedActivity() != null);
        return home;
    }

    @Test
    public void aKnownWechatAccountLogsInWithTheTokenTheServerIssued() throws Exception {
        HomePageActivity home = signInWithWechat("wechat-carol|Carol||f");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        AppPreferences preferences = AppPreferences.getInstance(home);
        // Member 3 is the server's member for this account; its stored token is sent to
        // getMemberInfo to show the server issued it.
        assertEquals("3", preferences.getMemberId());
        assertEquals(200, serverPost("/member/getMemberInfo.do", "member_id", "3", "login_member_id", "3",
                "token", preferences.getBetterAccessToken()).get("code").getAsInt());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitUntil("the server's hot articles", () -> texts(main).contains("Best way to find housing"));
    }

    @Test
    public void aNewWechatAccountIsLedToBindAPhone() {
        HomePageActivity home = signInWithWechat("wechat-nina|Nina||f");
        ThirdWelcomeActivity welcome = next(home, ThirdWelcomeActivity.class);
        // The welcome text begins with the display name given in the second field of the property.
        assertTrue(((TextView) welcome.findViewById(R.id.welcome_info)).getText().toString().startsWith("Nina"));
        welcome.findViewById(R.id.next_btn).performClick();
        RegisterActivity register = next(welcome, RegisterActivity.class);
        // The register screen opened from the welcome screen must carry the mobile_sign_in title.
        assertEquals(register.getString(R.string.mobile_sign_in), register.getTitleView().getText().toString());
    }

    @Test
    public void aCancelledSignInStaysOnTheLogInHome() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // No property is set, so the sign-in ends with the auth_cancel toast and no activity is
        // started.
        home.findViewById(R.id.already_wexin_reg).performClick();
        waitUntil("the cancel", () -> home.getString(R.string.auth_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
