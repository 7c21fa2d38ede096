/*
 * Launches the app as a launcher tap would and reports the screen it lands on. A member id from
 * the `start.member` property signs that member in first; otherwise the run starts as a new user.
 * After the splash routes, the routed activity is built and the main looper is pumped for about
 * three seconds of wall time, so server answers can arrive. Its visible texts are then printed and
 * its window is drawn to a PNG. Native graphics mode makes that drawing produce real pixels.
 */
package com.evtetec.better;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evtetec.better.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * README's start command (not one of the tests): launches the launcher activity as a phone does,
 * follows it to the screen it routes to, prints that screen and saves a screenshot of it.
 * -Dstart.member=ID starts as that member of the server's seed, signed in; without it, as a new user.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram extends AppTestCase {

    @Test
    public void start() throws Exception {
        // An empty default means no sign-in; the nickname is left empty.
        String member = System.getProperty("start.member", "");
        if (!member.isEmpty()) {
            signedIn(member, "");
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The routed class is loaded by name and checked to be an activity, so whatever screen the
        // splash picks can be built.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(screen, next).setup().get();
        // Each pass advances looper time by 100 ms and sleeps 50 ms of real time, so background
        // threads can post their results for the next pass.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        System.out.println("Screen: " + screen.getName());
        for (String text : texts(shown)) {
            System.out.println("  " + text);
        }
        View root = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the screenshot matches the window.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The output path can be changed through the `start.screenshot` property.
        String file = System.getProperty("start.screenshot", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
