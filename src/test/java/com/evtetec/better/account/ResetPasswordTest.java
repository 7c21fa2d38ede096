/*
 * Checks the forgot-password flow end to end. A member is first registered directly on the local
 * server; the app then goes from log-in to forget-password, code entry and the new password
 * screen. Success is judged by the server, not the screens: after the reset, the new password logs
 * in with 200 and the old one gets 403. The second test checks the two refusals on the way, an
 * unknown phone and a wrong code, and neither starts a next screen.
 */
package com.evtetec.better.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.evtetec.better.AppTestCase;
import com.evtetec.better.R;
import com.evtetec.better.activity.user.ForgetPwdActivity;
import com.evtetec.better.activity.user.LoginActivity;
import com.evtetec.better.activity.user.ResetPwdActivity;
import com.evtetec.better.activity.user.VerificationActivity;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.utils.CodeEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

public class ResetPasswordTest extends AppTestCase {

    /**
     * A phone unlike those the other tests log in with, so registering it here does not touch
     * their members.
     */
    private static final String PHONE = "13900000088";

    /**
     * Returns only the server's answer code, 200 or 403 in the test below, so the test can compare
     * codes directly.
     */
    private static int login(String password) throws Exception {
        return serverPost("/member/loginByPhone.do", "phone", PHONE, "password", CodeEncoder.encode(password))
                .get("code").getAsInt();
    }

    @Test
    public void afterAResetTheNewPasswordLogsInAndTheOldOneDoesNot() throws Exception {
        // The member is set up straight on the server, with a type 1 code requested for the phone
        // before register.do, so the app flow starts from an existing account.
        serverPost("/member/getIdentifyingCode.do", "type", "1", "phone", PHONE);
        serverPost("/member/register.do", "phone", PHONE, "password", CodeEncoder.encode("oldpass1"), "nickname", "Yan");
        // The same user type the log-in test stores before building LoginActivity.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserType("4");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_pwd_btn).performClick();
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        ((EditText) forget.findViewById(R.id.activity_forget_pwd_layout_mobile_et)).setText(PHONE);
        forget.findViewById(R.id.activity_forget_pwd_layout_get_verification_code).performClick();
        waitUntil("the code screen", () -> shadowOf(forget).peekNextStartedActivity() != null);

        VerificationActivity verify = next(forget, VerificationActivity.class);
        ((EditText) verify.findViewById(R.id.et_verification_code)).setText(LocalServer.codeFor(PHONE));
        verify.findViewById(R.id.tv_send_code).performClick();
        waitUntil("the new password screen", () -> shadowOf(verify).peekNextStartedActivity() != null);

        ResetPwdActivity reset = next(verify, ResetPwdActivity.class);
        ((EditText) reset.findViewById(R.id.fg_new_password)).setText("newpass2");
        ((EditText) reset.findViewById(R.id.fg_confirm_password)).setText("newpass2");
        reset.findViewById(R.id.submitBtn).performClick();
        // The reset screen finishing is the signal to check the server; the logins below run only
        // after it.
        waitUntil("the reset", reset::isFinishing);

        // The new password logs in, while the old one gets 403 on the next line, so the reset
        // really replaced the stored password.
        assertEquals(200, login("newpass2"));
        assertEquals(403, login("oldpass1"));
    }

    @Test
    public void anUnregisteredPhoneAndAWrongCodeAreRefused() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.activity_forget_pwd_layout_mobile_et)).setText("13900000099");
        forget.findViewById(R.id.activity_forget_pwd_layout_get_verification_code).performClick();
        waitUntil("the refusal", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // Peek does not consume the queue; null means the unregistered phone opened nothing.
        assertTrue(shadowOf(forget).peekNextStartedActivity() == null);

        ((EditText) forget.findViewById(R.id.activity_forget_pwd_layout_mobile_et)).setText("13800000002");
        forget.findViewById(R.id.activity_forget_pwd_layout_get_verification_code).performClick();
        waitUntil("the code screen", () -> shadowOf(forget).peekNextStartedActivity() != null);
        VerificationActivity verify = next(forget, VerificationActivity.class);
        ((EditText) verify.findViewById(R.id.et_verification_code)).setText("0");
        verify.findViewById(R.id.tv_send_code).performClick();
        waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(verify).peekNextStartedActivity() == null);
    }
}
