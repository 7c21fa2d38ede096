/*
 * Tests what the app does without a screen in front. It covers the IM service started by the
 * splash screen or at boot, notifications for chat messages and pushed notices while the process
 * is in the background, registering the push client id, and broadcasts that close partner result
 * screens. Background state is faked by giving the ActivityManager shadow a process list.
 * Notifications are read through the NotificationManager shadow, and their content intents are
 * unwrapped to the intent a tap would start, which is then built or routed as a screen.
 */
package com.evtetec.better;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.SplashActivity;
import com.evtetec.better.activity.msg.AssistantGroupActivity;
import com.evtetec.better.activity.msg.AssistantSystemActivity;
import com.evtetec.better.activity.partner.PartnerHasFlightActivity;
import com.evtetec.better.activity.partner.PartnerNotFlightActivity;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.model.UserEntity;
import com.evtetec.better.receiver.GotyeService;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.PartnerBroadcast;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

public class BackgroundTest extends AppTestCase {

    Application app;

    @Before
    public void takeApplication() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Another app is in front: this one's process is in the background. */
    void appInBackground() {
        // The only running process the ActivityManager reports is this app's own pid and package,
        // marked IMPORTANCE_CACHED, so any check for the app being in front sees it as not.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[] {app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void theImServiceLogsTheMemberInAndNotifiesOfAChatMessageThatArrivesInTheBackground() throws Exception {
        signedIn("1", "Alice");
        // Robolectric only records service starts, so the test takes the intent the splash screen
        // started and builds the service from it itself.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(GotyeService.class.getName(), start.getComponent().getClassName());
        // create followed by startCommand with flags 0 and start id 1 runs the service the way the
        // system would start it.
        Robolectric.buildService(GotyeService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        appInBackground();
        // The message goes from IM account better_m_2 to better_m_1 after the service has signed
        // member 1 in, with the process already marked as background.
        GotyeAPI.sendAsMember(GotyeMessage.createTextMessage(new GotyeUser("better_m_2"), new GotyeUser("better_m_1"),
                "See you at the airport"));
        waitUntil("the chat notification", () -> shadowOf(notifications()).size() == 1);
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        // Only the part after the full-width colon is checked; the sender's record is fetched from
        // the server afterwards, as the next wait shows.
        assertTrue(shown.tickerText.toString().endsWith("：See you at the airport"));
        waitUntil("the sender's name from the server", () -> {
            try {
                // The sender is looked up in the local database by userId 2; a query exception
                // fails the test instead of counting as not yet found.
                UserEntity bob = AppConfig2.dbUtils.findFirst(Selector.from(UserEntity.class).where("userId", "=", "2"));
                return bob != null && "Bob".equals(bob.getUserName());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // getSavedIntent gives the intent that the pending intent wraps, which is what a tap would
        // start.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        waitUntil("the message and its unread count on the message tab", () -> {
            int at = texts(main).indexOf("See you at the airport");
            // In the shown texts, the sender's name comes two places before the message and the
            // unread count one place after it. The expected count is 1 for the single message.
            return at > 0 && "Bob".equals(texts(main).get(at - 2)) && "1".equals(texts(main).get(at + 1));
        });
    }

    @Test
    public void thePushClientIdIsRegisteredWithTheServerForAMemberAndKeptWithoutOne() throws Exception {
        signedIn("2", "Bob");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Registration goes over the network, hence the wait for the server to know a cid for
        // member 2.
        waitUntil("the device registered for Bob", () -> localserver.LocalServer.cidOf("2") != null);
        String cid = localserver.LocalServer.cidOf("2");
        // While a member is signed in, the cid goes to the server and the locally stored cid stays
        // empty.
        assertEquals("", AppPreferences.getInstance(app).getCid());

        // After the account is cleared, a second launch with no member must store the same cid
        // locally instead.
        AppPreferences.getInstance(app).clearAccount();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cid, AppPreferences.getInstance(app).getCid());
    }

    @Test
    public void eachPushedNoticeIsShownAndItsTapOpensItsOwnAssistant() {
        signedIn("1", "Alice");
        PushManager.push(app, "{\"type\":1,\"message\":\"Bob added you as a friend\"}");
        PushManager.push(app, "{\"type\":3,\"message\":\"Carol asks to join London Foodies\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Each notice is looked up using its type as the notification id: 3 here and 1 below.
        Notification shown = shadowOf(notifications()).getNotification(3);
        assertEquals("Carol asks to join London Foodies", shown.tickerText.toString());

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AssistantGroupActivity.class.getName(), LaunchTest.screen(LaunchTest.routed(tap)));
        tap = shadowOf(shadowOf(notifications()).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(AssistantSystemActivity.class.getName(), LaunchTest.screen(LaunchTest.routed(tap)));

        // An unknown type and a payload that is not JSON must both add nothing, leaving only the
        // two earlier notices.
        PushManager.push(app, "{\"type\":4,\"message\":\"unknown\"}");
        PushManager.push(app, "not json");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(notifications()).size());
    }

    @Test
    public void anEditedPartnerEntryClosesTheOpenResultScreenOfItsKind() {
        signedIn("1", "Alice");
        PartnerInfo info = new PartnerInfo();
        info.setFlightNo("qf1");
        info.setStartCityName("Sydney");
        info.setEndCityName("London");
        info.setStartDate("2030-07-01");
        info.setEndDate("2030-07-10");
        // Both result screens open on the same entry. The type-two broadcast must close only the
        // screen with a flight, and the type-one broadcast only the other.
        Intent open = new Intent().putExtra("partnerinfo", info);
        ActivityController<PartnerHasFlightActivity> withFlight = Robolectric.buildActivity(PartnerHasFlightActivity.class, open).setup();
        ActivityController<PartnerNotFlightActivity> withoutFlight = Robolectric.buildActivity(PartnerNotFlightActivity.class, open).setup();

        PartnerBroadcast.sendTypeTwoBroadcast(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(withFlight.get().isFinishing());
        assertFalse(withoutFlight.get().isFinishing());
        PartnerBroadcast.sendTypeOneBroadcast(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(withoutFlight.get().isFinishing());
        // Destroying both screens runs their teardown, so nothing they registered outlives the
        // test.
        withFlight.destroy();
        withoutFlight.destroy();
    }

    @Test
    public void aBootStartsTheImService() {
        // The boot broadcast goes through the application; idling lets the receiver run before the
        // started service is checked.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GotyeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
