/*
 * Brings up MainActivity for a signed-in member by building the splash screen first and then the
 * screen it starts.
 */
package com.evtetec.better.article;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtetec.better.AppTestCase;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.SplashActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Starts the program as a signed-in member the way a phone does: the splash screen leads to the main screen. */
final class MainScreen {

    private MainScreen() {
    }

    static MainActivity of(String memberId, String nickname) {
        AppTestCase.signedIn(memberId, nickname);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock on by three seconds, so work the splash has posted to run
        // within that time does so and its next intent is ready to build MainActivity from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }
}
