package com.evtetec.better;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTestCase {

    @Test
    public void aSignedInMemberReachesTheMainScreenWithTheServersArticles() {
        signedIn("1", "Alice");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitUntil("the server's hot articles", () -> texts(main).contains("Best way to find housing"));
    }

    @Test
    public void eachTabOfTheMainScreenOpensItsFragmentWithTheServersData() {
        signedIn("1", "Alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.btn_tab_channel).performClick();
        waitUntil("the server's channels", () -> texts(main).contains("Student visas, step by step"));
        main.findViewById(R.id.btn_tab_discover).performClick();
        waitUntil("the discover list", () -> texts(main).contains(main.getString(R.string.menu_item_map)));
        main.findViewById(R.id.btn_tab_chat).performClick();
        waitUntil("the member's latest notice", () -> texts(main).contains("Bob commented on your post"));
        main.findViewById(R.id.btn_tab_profile).performClick();
        waitUntil("the member's school and articles", () -> texts(main).contains("University of Sydney")
                && texts(main).contains("I chose Sydney for the course and the weather. What about you?"));
    }
}
