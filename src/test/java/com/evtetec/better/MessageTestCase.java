/*
 * Provides the base for tests that need a signed-in member with the IM service running. `start`
 * logs out any old session and signs the member in. It then runs the splash and feeds the login
 * intent the splash started into a `GotyeService`. After the splash delay it shows the main
 * screen. `show` and `follow` record every built screen in `screens`. `close` and `comeBack` act
 * on recorded screens, and `closeScreens` tears down whatever is left after each test. `row`,
 * `holds` and `click` find shown list rows by exact visible text, and `send` and `sendPicture`
 * drive a chat's input.
 */
package com.evtetec.better;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.SplashActivity;
import com.evtetec.better.activity.group.PicCheckActivity;
import com.evtetec.better.receiver.GotyeService;
import com.gotye.api.GotyeAPI;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Starts the program as a signed-in member with the IM logged in, and follows its screens. */
abstract class MessageTestCase extends AppTestCase {

    /**
     * Controllers in the order their screens were built; `closeScreens` destroys them newest
     * first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Set by `start` and null until then; tests use its context to reach system services as the
     * service does.
     */
    GotyeService imService;

    /** The splash starts the IM service, which logs the member in; then the main screen. */
    MainActivity start(String memberId, String nickname) {
        // Logging out first keeps a session left by an earlier test from being reused.
        GotyeAPI.getInstance().logout();
        signedIn(memberId, nickname);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts the service rather than the service starting itself; that intent is
        // taken here and its action is checked.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("gotyeim.login", login.getAction());
        // `startCommand(0, 1)` delivers the login intent with no flags and start id 1, which is
        // what makes the service log in.
        imService = Robolectric.buildService(GotyeService.class, login).create().startCommand(0, 1).get();
        // Covers the splash's delay and lets the login callbacks run before the main screen is
        // built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return show(MainActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    /** The message tab of the main screen. */
    static ListView messageTab(MainActivity main) {
        // Idling after the tab click lets the fragment change complete before the list is looked
        // up.
        main.findViewById(R.id.btn_tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.assistant_recent_list);
    }

    /** Builds the screen that the activity started last, which must be of the given class. */
    <T extends Activity> T follow(Activity from, Class<T> type) {
        // Taking the intent removes it, so `follow` cannot be called twice for one start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return show(type, next);
    }

    <T extends Activity> T show(Class<T> type, Intent intent) {
        // `setup` takes the screen through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Leaves the screen as the back key does once it has finished. */
    void close(Activity screen) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                // The method returns right after removing, so the loop never continues over the
                // changed list; a screen that was never recorded is ignored.
                controller.pause().stop().destroy();
                screens.remove(controller);
                return;
            }
        }
    }

    /** Pauses and resumes the screen, as when the user comes back to it. */
    void comeBack(Activity screen) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                // The screen is only paused and resumed, never stopped, so its views stay in place
                // for later checks.
                controller.pause().resume();
            }
        }
    }

    @After
    public void closeScreens() {
        // Reversed so the last screen opened is destroyed first, as a back stack unwinds.
        Collections.reverse(screens);
        for (ActivityController<?> controller : screens) {
            controller.pause().stop().destroy();
        }
        screens.clear();
        // The next test's `start` then begins without a session.
        GotyeAPI.getInstance().logout();
    }

    /** Types the text into the chat's input field and presses send. */
    static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.input_field)).setText(text);
        chat.findViewById(R.id.send_button).performClick();
        // Runs the work the send button posted, so the message has been handed on when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Camera button, then the album; the picked picture is previewed and confirmed. */
    void sendPicture(Activity chat) throws Exception {
        chat.findViewById(R.id.camera_button).performClick();
        // The list of picture sources in the dialog the camera button opens; position 1 is the
        // album.
        ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        sources.performItemClick(null, 1, 1);
        // The picker's request, answered below with a file of the test's own.
        IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        // A 64 by 48 PNG in the cache directory stands for the picked picture.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file's URI as the picker's result makes the chat open its preview screen.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        IntentForResult check = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(PicCheckActivity.class.getName(), check.intent.getComponent().getClassName());
        // Created only: shown, its preview would be decoded by Fresco's native code, which this host lacks.
        PicCheckActivity preview = Robolectric.buildActivity(PicCheckActivity.class, check.intent).create().get();
        preview.getRightButton().performClick();
        assertTrue(preview.isFinishing());
        // Forwarding the preview's result code and intent to the chat completes the send.
        shadowOf(chat).receiveResult(check.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
    }

    /** The shown row of the list that holds the text, or null. */
    static View row(ListView list, String text) {
        // Only rows currently laid out are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void click(ListView list, View row) {
        // The position comes from the view, so header rows are counted, and the item id is taken
        // from that same position.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    static boolean holds(View view, String text) {
        // A view that is hidden or gone never matches, nor does anything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The whole text must match: "Bob" matches a view showing "Bob" but not one showing
        // "Bob's".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Descends into every child, so a match at any depth inside the row counts.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
