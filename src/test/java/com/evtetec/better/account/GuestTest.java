/*
 * Tests the guest path. `startAsGuest` marks the guide as shown, follows the splash to
 * `GuestActivity` and waits for the server's recommendations, whose ids must be [4, 2, 1]. One
 * test uses up a guest's refreshes, after which the next click asks the guest to join. The other
 * taps an article as a guest, logs in and expects the main screen to open that article.
 * `guestScreen` keeps the controller so the after-test hook can destroy it.
 */
package com.evtetec.better.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.evtetec.better.AppTestCase;
import com.evtetec.better.R;
import com.evtetec.better.activity.GuestActivity;
import com.evtetec.better.activity.JoinDialogActivity;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.SplashActivity;
import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.activity.user.HomePageActivity;
import com.evtetec.better.activity.user.LoginActivity;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.Article;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class GuestTest extends AppTestCase {

    /**
     * Set by `startAsGuest`; null when a test never reached the guest screen.
     */
    private ActivityController<GuestActivity> guestScreen;

    @After
    public void closeTheGuestScreen() {
        if (guestScreen != null) {
            guestScreen.destroy();
        }
    }

    /** The ids of the articles the guest list holds, in order. */
    private static String articleIds(ListView list) {
        List<String> ids = new ArrayList<>();
        // Footer rows are excluded, so a list of three articles and one footer gives three ids.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            ids.add(((Article) list.getItemAtPosition(i)).getId());
        }
        // `List.toString` gives the "[4, 2, 1]" form the assertion expects.
        return ids.toString();
    }

    /** A first start after the guide pages, with no member signed in, shows the guest's recommendations. */
    private GuestActivity startAsGuest() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setHasShowAppGuide(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuestActivity.class.getName(), intent.getComponent().getClassName());
        guestScreen = Robolectric.buildActivity(GuestActivity.class, intent).setup();
        GuestActivity guest = guestScreen.get();
        ListView list = guest.findViewById(R.id.lv_home_article_list);
        waitUntil("the server's recommended articles", () -> list.getCount() > 1);
        assertEquals("[4, 2, 1]", articleIds(list));
        return guest;
    }

    @Test
    public void aGuestGetsTwoNewBatchesADayThenTheJoinDialogLeadsToTheLogInHome() {
        GuestActivity guest = startAsGuest();
        AppPreferences preferences = AppPreferences.getInstance(guest);
        // Two refreshes bring the stored count to 1 and then 0; `expected` copies the counter so
        // the lambda can use it.
        for (int left = 1; left >= 0; left--) {
            int expected = left;
            guest.findViewById(R.id.tv_guest_load_more_article).performClick();
            waitUntil("a new batch", () -> preferences.getClickRefreshNum() == expected);
        }
        // `peek` leaves the queue untouched; null shows that the refreshes opened no screen.
        assertEquals(null, shadowOf(guest).peekNextStartedActivity());
        // With no refreshes left, this click opens the join dialog.
        guest.findViewById(R.id.tv_guest_load_more_article).performClick();
        JoinDialogActivity join = next(guest, JoinDialogActivity.class);
        join.findViewById(R.id.btn_join_now).performClick();
        assertEquals(HomePageActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anArticleTheGuestTappedOpensOnceTheGuestHasLoggedIn() {
        GuestActivity guest = startAsGuest();
        ListView list = guest.findViewById(R.id.lv_home_article_list);
        // The first visible position is the article that the first child shows, which is the one
        // tapped below.
        String tapped = ((Article) list.getItemAtPosition(list.getFirstVisiblePosition())).getId();
        list.getChildAt(0).findViewById(R.id.comment_count).performClick();
        JoinDialogActivity join = next(guest, JoinDialogActivity.class);
        join.findViewById(R.id.btn_join_now).performClick();
        next(join, HomePageActivity.class);

        // The user type is stored before the log-in screen is built.
        AppPreferences.getInstance(guest).setUserType("4");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_input)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_input)).setText("123456");
        login.findViewById(R.id.submit_btn).performClick();
        // `peek` waits without taking the intent, so `next` can still take it.
        waitUntil("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);

        // After log-in the main screen opens the article the guest tapped, passing its id.
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(tapped, article.getStringExtra("article_id"));
        // The guest screen has finished by the time the log-in completes.
        assertTrue(guest.isFinishing());
    }
}
