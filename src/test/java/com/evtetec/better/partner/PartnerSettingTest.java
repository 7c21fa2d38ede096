/*
 * Checks that the partner do-not-disturb checkbox round-trips through the server. Member 2 gets a
 * trip and a push setting of type 1, opens the results from discover, and reaches settings through
 * the option menu's btn3. Each click on the checkbox is confirmed by reading partner_push back
 * from getPartnerConfig, and a fresh settings screen shows the stored value.
 */
package com.evtetec.better.partner;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.evtetec.better.R;
import com.evtetec.better.activity.partner.PartnerHasFlightActivity;
import com.evtetec.better.activity.partner.PartnerSettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PartnerSettingTest extends PartnerTestCase {

    @Test
    public void theDoNotDisturbSwitchIsKept() throws Exception {
        postTrip("2", "103", day(40), day(40), "1001", "北京", "2001", "伦敦", "CA937");
        // Type 1 is set before the screen opens, so the box starts unchecked; partner_push reads 2
        // when it is on and 1 when off.
        serverPost("/partner/setPartnerConfig.do", "member_id", "2", "type", "1");
        signedIn("2", "Bob");
        PartnerHasFlightActivity result = open(PartnerHasFlightActivity.class, partnerFromDiscover());
        result.findViewById(R.id.top_bar_action_button).performClick();
        option(R.id.btn3);
        PartnerSettingActivity settings = open(PartnerSettingActivity.class, shadowOf(result).getNextStartedActivity());
        // The checkbox is read only after the loading dialog closes, since its state arrives from
        // the server.
        waitUntil("the setting loads", () -> !ShadowDialog.getLatestDialog().isShowing());
        CheckBox doNotDisturb = (CheckBox) settings.findViewById(R.id.ch_partner_setting);
        assertFalse(doNotDisturb.isChecked());

        doNotDisturb.performClick();
        waitUntil("the server keeps it on", () -> "2".equals(pushSetting("2")));
        // A new settings screen is built so the checked state must come from the server, not from
        // the first screen's view.
        PartnerSettingActivity again = open(PartnerSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PartnerSettingActivity.class));
        CheckBox shown = (CheckBox) again.findViewById(R.id.ch_partner_setting);
        waitUntil("it shows on", shown::isChecked);

        shown.performClick();
        waitUntil("the server keeps it off", () -> "1".equals(pushSetting("2")));
    }

    private static String pushSetting(String memberId) {
        try {
            return serverPost("/partner/getPartnerConfig.do", "member_id", memberId)
                    .getAsJsonObject("data").get("partner_push").getAsString();
        } catch (Exception e) {
            // Any failure of the server call becomes an AssertionError, so callers such as the
            // waitUntil conditions need not handle checked exceptions.
            throw new AssertionError(e);
        }
    }
}
