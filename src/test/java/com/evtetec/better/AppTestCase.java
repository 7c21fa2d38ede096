/*
 * Shared base for the Robolectric tests. It starts the local server once, sets the better.server
 * system property to it, and before every test resets the singletons and statics that would
 * otherwise carry one test's state into the next. The static helpers work together: waitUntil
 * idles the main looper while background answers arrive, serverPost talks to the server as an
 * outside client, and texts and find walk only the shown part of the view tree. next builds the
 * screen the last one started, and signedIn stores a member so that activities built afterwards
 * start as that member.
 */
package com.evtetec.better;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.User;
import com.evtetec.better.utils.AppConfig2;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * Base of the job tests: starts the local server on a free port once, points the app at it
 * (the better.server setting), and lets answers reach the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Stays 0 until startServer has run once; startServer checks it so that a later call does not
     * start a second server but still sets the property to the same port.
     */
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        if (port == 0) {
            // Passing 0 lets the server take a free port; the number it returns is used both for
            // the property and by serverPost.
            port = LocalServer.start(0);
        }
        // This is set on every call, even when the server already runs, so the property always
        // names the current port before any activity is built.
        System.setProperty("better.server", "http://127.0.0.1:" + port);
    }

    /**
     * Each test starts as a fresh install does: AppPreferences keeps the application of the test
     * that made it first, the event bus keeps the screens of earlier tests, and the signed-in
     * member's token and data live in statics.
     */
    @Before
    public void freshInstall() throws Exception {
        // Nulling these private statics by reflection makes the next getInstance or
        // EventBus.getDefault call build a new instance, bound to this test's application and
        // holding no screens from earlier tests.
        clearStatic(AppPreferences.class, "instance");
        clearStatic(EventBus.class, "defaultInstance");
        AppConfig2.accessToken = null;
        AppConfig2.currentUser = new User();
        // Each test wraps whatever default handler is in place at that moment, so the wrappers
        // nest from test to test; every layer drops only LinkageError.
        noFrescoNativeCodeOnThisHost();
    }

    private static void clearStatic(Class<?> type, String field) throws Exception {
        // getDeclaredField throws NoSuchFieldException for an absent name, which fails the test's
        // setup; set(null, null) writes the static field itself.
        java.lang.reflect.Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Fresco's native memory library does not exist on this host: a local picture it loads fails on its thread. */
    private static void noFrescoNativeCodeOnThisHost() {
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            // A native library that cannot load raises UnsatisfiedLinkError, a subclass of
            // LinkageError. That error is dropped on the thread that raised it, and any other
            // throwable goes to the handler that was in place before.
            if (!(e instanceof LinkageError)) {
                app.uncaughtException(thread, e);
            }
        });
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier done) {
        // The deadline is checked only after idling and testing the condition. A condition that
        // already holds therefore returns at once, and the condition gets one more check after the
        // ten seconds are up.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs every task already posted to the main looper, including callbacks that
            // background threads hand over when the server answers.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The pause gives background threads, such as HTTP calls to the local server, time
                // to progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Asks the local server directly, as another client would: path and key/value pairs, form POST. */
    public static JsonObject serverPost(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // The arguments are taken two at a time and a trailing key without a value is dropped.
        // Only values are URL-encoded: for example ("a", "1", "b", "x y") gives a=1&b=x+y.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Because setDoOutput(true) was set, writing the body sends the request as a POST instead
        // of HttpURLConnection's default GET.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // getInputStream throws IOException on an HTTP error status, so a failing request fails
        // the test instead of returning a body.
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(answer);
        }
        // The answer must be a JSON object; a JSON array or primitive makes getAsJsonObject throw
        // IllegalStateException.
        return JsonParser.parseString(answer.toString("UTF-8")).getAsJsonObject();
    }

    /** The texts that the activity's shown views hold, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped together with all its children, so their texts never
        // count as shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so positions in the list count only views that actually show
        // text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Builds the screen that the activity started last, after checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs the lifecycle through resume and makes the window visible, so the returned
        // screen is laid out and ready for clicks.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The first shown view of the activity that holds this text. */
    public static View find(Activity activity, String text) {
        View found = findOrNull(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, found);
        return found;
    }

    private static View findOrNull(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly. The search is depth-first, so the first match in view
        // order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findOrNull(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Stores a member as the log-in screen does after the server accepts the password. */
    public static void signedIn(String memberId, String nickname) {
        // Because freshInstall cleared the singleton, this call binds AppPreferences to the
        // current test's application.
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setMemberId(memberId);
        preferences.setNickname(nickname);
        // The token comes from LocalServer for this member id, and it is also copied into the
        // static AppConfig2.accessToken that the app reads.
        preferences.setBetterAccessToken(LocalServer.tokenFor(memberId));
        AppConfig2.accessToken = preferences.getBetterAccessToken();
        preferences.setHasShowAppGuide(true);
    }
}
