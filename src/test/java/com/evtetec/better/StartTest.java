/*
 * Checks the main screen. A signed-in member goes from the splash to `MainActivity`, which shows
 * text from the server's hot articles. Clicking each tab leaves exactly one of the five fragments,
 * looked up by its simple class name as tag, added and not hidden.
 */
package com.evtetec.better;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.SplashActivity;
import com.evtetec.better.fragment.BetterFragment;
import com.evtetec.better.fragment.ChannelFragment;
import com.evtetec.better.fragment.DiscoverFragment;
import com.evtetec.better.fragment.ProfileFragment;
import com.evtetec.better.fragment.RecentChatFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTestCase {

    @Test
    public void aSignedInMemberReachesTheMainScreenWithTheServersArticles() {
        signedIn("1", "Alice");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time gets past the splash's delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        MainActivity main = next(splash, MainActivity.class);
        waitUntil("the server's hot articles", () -> texts(main).contains("Best way to find housing"));
    }

    @Test
    public void eachTabShowsItsOwnScreenAndHidesTheOneBefore() {
        signedIn("1", "Alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two arrays are parallel: `tabs[i]` must show `screens[i]`.
        int[] tabs = {R.id.btn_tab_channel, R.id.btn_tab_discover, R.id.btn_tab_chat, R.id.btn_tab_profile, R.id.btn_tab_home};
        Class<?>[] screens = {ChannelFragment.class, DiscoverFragment.class, RecentChatFragment.class, ProfileFragment.class,
                BetterFragment.class};

        for (int tab = 0; tab < tabs.length; tab++) {
            main.findViewById(tabs[tab]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (Class<?> screen : screens) {
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(screen.getSimpleName());
                // Only the current tab's fragment must be present and visible; a fragment never
                // added counts as not shown. After the channel tab, for example, `BetterFragment`
                // must be absent or hidden.
                assertEquals(screen.getSimpleName(), screen == screens[tab], fragment != null && !fragment.isHidden());
            }
        }
    }
}
