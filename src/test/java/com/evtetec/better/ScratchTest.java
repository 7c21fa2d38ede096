package com.evtetec.better;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.evtetec.better.activity.GuestActivity;
import com.evtetec.better.activity.msg.AssistantChannelActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import java.time.Duration;

public class ScratchTest extends AppTestCase {
    @Test
    public void guest() throws Exception {
        ShadowLog.stream = System.out;
        LaunchTest.freshPreferences();
        Activity a = Robolectric.buildActivity(GuestActivity.class).setup().get();
        try { waitUntil("x", () -> false); } catch (AssertionError e) {}
        System.out.println("GUEST " + texts(a));
    }
    @Test
    public void channel() throws Exception {
        ShadowLog.stream = System.out;
        LaunchTest.freshPreferences();
        signedIn("1", "Alice");
        Activity a = Robolectric.buildActivity(AssistantChannelActivity.class).setup().get();
        try { waitUntil("x", () -> false); } catch (AssertionError e) {}
        System.out.println("CHN " + texts(a));
    }
}
