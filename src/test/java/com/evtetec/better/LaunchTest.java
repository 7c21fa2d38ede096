/*
 * Checks where `SplashActivity` sends the user for different intents and stored preferences.
 * `routed` is the common step: it runs the splash past its delay, checks that it finished and
 * returns the intent it started. `screen` reduces that intent to a class name for comparison. The
 * tests cover the first-run guide and its follow-on screens, the guide's destination once the
 * guest recommendation has been opened or a member is signed in, and push targets given by the
 * "extra_target" extra. They also cover deep links, routed by host and path.
 */
package com.evtetec.better;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.evtetec.better.activity.GuestActivity;
import com.evtetec.better.activity.GuideActivity;
import com.evtetec.better.activity.JoinDialogActivity;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.SplashActivity;
import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.activity.group.GroupDetailActivity;
import com.evtetec.better.activity.group.InviteJoinGroupActivity;
import com.evtetec.better.activity.msg.AssistantChannelActivity;
import com.evtetec.better.activity.msg.AssistantGroupActivity;
import com.evtetec.better.activity.msg.AssistantSystemActivity;
import com.evtetec.better.activity.user.HomePageActivity;
import com.evtetec.better.manager.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class LaunchTest extends AppTestCase {

    /** Starts the splash with this intent, lets its two seconds pass and returns the screen it opens (null: none). */
    static Intent routed(Intent launch) {
        // `setup` runs the splash through create, start and resume, so its delayed routing is
        // scheduled.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Three seconds of looper time covers the splash's two-second delay with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        // `getNextStartedActivity` removes the intent it returns, so each call sees only what this
        // splash started.
        return shadowOf(splash).getNextStartedActivity();
    }

    static String screen(Intent intent) {
        // A null intent yields null, so `assertNull` can test that nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static Intent link(String uri) {
        // A view intent with the given URI, shaped like the one a browser sends for a link.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void aFirstRunShowsTheGuideWhoseEndLeadsThroughTheGuestScreenToTheLogInHome() {
        // Fresh preferences make this a first run, so the guide comes first.
        Intent next = routed(new Intent(Intent.ACTION_MAIN));
        assertEquals(GuideActivity.class.getName(), screen(next));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.btn_guide_join).performClick();
        // Recording that the guide was shown is what sends the final start of this test straight
        // to the guest screen.
        assertTrue(AppPreferences.getInstance(guide).hasShowAppGuide());
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(GuestActivity.class.getName(), screen(next));

        GuestActivity guest = Robolectric.buildActivity(GuestActivity.class, next).setup().get();
        ListView list = guest.findViewById(R.id.lv_home_article_list);
        // The `view_count` widget exists only once a server article is bound to the row; a guest
        // who taps it is asked to join.
        waitUntil("the server's articles for guests",
                () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.view_count) != null);
        list.getChildAt(0).findViewById(R.id.view_count).performClick();
        next = shadowOf(guest).getNextStartedActivity();
        assertEquals(JoinDialogActivity.class.getName(), screen(next));

        JoinDialogActivity join = Robolectric.buildActivity(JoinDialogActivity.class, next).setup().get();
        join.findViewById(R.id.btn_join_now).performClick();
        next = shadowOf(join).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), screen(next));
        // Built only to show that the log-in home sets up from this intent without failing.
        Robolectric.buildActivity(HomePageActivity.class, next).setup();

        // The guide shows once: the next start goes straight on.
        assertEquals(GuestActivity.class.getName(), screen(routed(new Intent(Intent.ACTION_MAIN))));
    }

    @Test
    public void theGuideEndsOnTheMainScreenWithATokenAndOnTheLogInHomeAfterAMainScreenWasOpened() {
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // No member is signed in here; with this flag set, the guide ends on the log-in home.
        preferences.setHasOpenGuestRecommend(true);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.enterApp();
        assertEquals(HomePageActivity.class.getName(), screen(shadowOf(guide).getNextStartedActivity()));
        // `enterApp` has also marked the guide as shown, so a new start skips it and reaches the
        // same home.
        assertEquals(HomePageActivity.class.getName(), screen(routed(new Intent(Intent.ACTION_MAIN))));

        signedIn("1", "Alice");
        preferences.setHasShowAppGuide(false);
        // Clearing the flag brings the guide back even for a signed-in member.
        assertEquals(GuideActivity.class.getName(), screen(routed(new Intent(Intent.ACTION_MAIN))));
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.enterApp();
        // With a member signed in, the same `enterApp` leads to the main screen.
        assertEquals(MainActivity.class.getName(), screen(shadowOf(guide).getNextStartedActivity()));
    }

    @Test
    public void aPushTargetOpensItsAssistant() {
        signedIn("1", "Alice");
        // An intent with no action or data, only the push target.
        Intent next = routed(new Intent().putExtra("extra_target", 2));
        assertEquals(AssistantChannelActivity.class.getName(), screen(next));
        Activity assistant = Robolectric.buildActivity(AssistantChannelActivity.class, next).setup().get();
        waitUntil("the channel assistant's notice",
                () -> texts(assistant).contains("评论了你的帖子：How did you pick your school?"));

        // Targets 1, 2 and 3 open the system, channel and group assistants; 9 also opens the
        // channel assistant, and 5 the main screen.
        assertEquals(AssistantSystemActivity.class.getName(), screen(routed(new Intent().putExtra("extra_target", 1))));
        assertEquals(AssistantGroupActivity.class.getName(), screen(routed(new Intent().putExtra("extra_target", 3))));
        assertEquals(AssistantChannelActivity.class.getName(), screen(routed(new Intent().putExtra("extra_target", 9))));
        assertEquals(MainActivity.class.getName(), screen(routed(new Intent().putExtra("extra_target", 5))));
    }

    @Test
    public void aDeepLinkOpensTheArticle() {
        signedIn("1", "Alice");
        Intent view = link("better://deeplink.example/article?id=3");
        // The manifest must route this link to the splash, so the routing below is what a real
        // link triggers.
        assertEquals(SplashActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);

        Intent next = routed(view);
        assertEquals(ArticleDetailActivity.class.getName(), screen(next));
        // The query id reaches the article screen as the string "3".
        assertEquals("3", next.getStringExtra("article_id"));
        Activity article = Robolectric.buildActivity(ArticleDetailActivity.class, next).setup().get();
        waitUntil("the linked article", () -> texts(article).contains("Applied in May, biometrics in June, visa in July."));
    }

    @Test
    public void groupAndInviteLinksOpenTheGroupOtherPathsTheMainScreenOtherHostsNothing() {
        signedIn("1", "Alice");
        Intent next = routed(link("better://deeplink.example/group?id=12"));
        assertEquals(GroupDetailActivity.class.getName(), screen(next));
        // The query id reaches the group screen as the string "12".
        assertEquals("12", next.getStringExtra("group_id"));
        Activity group = Robolectric.buildActivity(GroupDetailActivity.class, next).setup().get();
        waitUntil("the linked group", () -> texts(group).contains("Where to eat in London"));

        next = routed(link("better://deeplink.example/invite_group?id=12:///"));
        assertEquals(InviteJoinGroupActivity.class.getName(), screen(next));
        // The characters after the id in this link still yield the group id "12".
        assertEquals("12", next.getStringExtra("group_id"));
        // A known host with an unhandled path falls back to the main screen.
        assertEquals(MainActivity.class.getName(), screen(routed(link("better://deeplink.example/channel?id=1"))));
        // Another host starts nothing, although `routed` still asserts that the splash finished.
        assertNull(routed(link("better://elsewhere.example/article?id=3")));
    }

    @Test
    public void aLinkWithoutAnIdOpensTheMainScreen() {
        signedIn("1", "Alice");
        // Each known path without an id falls back to the main screen.
        assertEquals(MainActivity.class.getName(), screen(routed(link("better://deeplink.example/article"))));
        assertEquals(MainActivity.class.getName(), screen(routed(link("better://deeplink.example/group"))));
        assertEquals(MainActivity.class.getName(), screen(routed(link("better://deeplink.example/invite_group"))));
    }
}
