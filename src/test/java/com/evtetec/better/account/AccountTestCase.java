package com.evtetec.better.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evtetec.better.AppTestCase;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.model.User;
import com.evtetec.better.utils.AppConfig2;

import org.junit.Before;
import org.robolectric.Robolectric;

/** The account tests start as a fresh install does: nobody signed in, no token in memory, no half-entered member. */
abstract class AccountTestCase extends AppTestCase {

    @Before
    public void freshInstall() throws Exception {
        // AppPreferences keeps the preferences of the test that made it first
        java.lang.reflect.Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppConfig2.currentLanguage = null;
        AppConfig2.currentUser = new User();
    }

    /** The screen the activity started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
