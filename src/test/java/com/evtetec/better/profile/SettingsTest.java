/*
 * Opens SettingActivity from the profile tab and clicks its rows by position: 4 checks for an
 * update, 6 opens help and 7 opens about. Logging out uses its own button. The update test sets
 * the installed version to 0 so that the server's release counts as newer. It then follows the
 * whole chain by hand: dialog, UpdateService start request, the service run with that same Intent,
 * and the installer Intent. Last, it compares the saved file with the bytes served at the download
 * URL. The logout test logs into GotyeAPI first, so that going offline can be observed.
 */
package com.evtetec.better.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.evtetec.better.R;
import com.evtetec.better.activity.AboutActivity;
import com.evtetec.better.activity.BuiltinBrowserActivity;
import com.evtetec.better.activity.HelpActivity;
import com.evtetec.better.activity.SettingActivity;
import com.evtetec.better.activity.user.HomePageActivity;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.receiver.UpdateService;
import com.gotye.api.GotyeAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/** Settings from the profile tab: the update check and its download, help, about, log out. */
public class SettingsTest extends ProfileTestCase {

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndItsDownloadOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Both the int and the long version code are set to 0, so the app sees 0 whichever one it
        // reads.
        installed.versionCode = 0;
        installed.setLongVersionCode(0);
        SettingActivity settings = settings("1", "Alice");

        settingsRow(settings, 4);
        // The dialog only appears after the server answers, so the wait is on its title rather
        // than on a dialog merely existing.
        waitUntil("the upgrade dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && settings.getString(R.string.please_upgrade).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("First release"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button queued on the main thread before the started services are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        String url = download.getStringExtra("extra_download_url");
        assertTrue(url, url.endsWith("/files/better-1.0.apk"));
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        // peek leaves the Intent in place, so the getNextStartedActivity call below still returns
        // it.
        waitUntil("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        // Equal bytes show the service saved the whole download where the installer Intent points.
        assertTrue(Arrays.equals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath())));
    }

    @Test
    public void withTheLatestVersionTheCheckSaysSo() {
        SettingActivity settings = settings("1", "Alice");
        settingsRow(settings, 4);
        // With the real installed version the check finds nothing newer and only shows a toast.
        waitUntil("the answer", () -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helpAndAboutShowTheirPages() {
        SettingActivity settings = settings("1", "Alice");
        settingsRow(settings, 6);
        BuiltinBrowserActivity help = next(settings, BuiltinBrowserActivity.class);
        assertTrue(texts(help).contains(help.getString(R.string.help)));
        String helpUrl = shadowOf((WebView) help.findViewById(R.id.wv_builtin_browser)).getLastLoadedUrl();
        assertTrue(helpUrl, helpUrl.endsWith("/help/searchHelp.do"));

        settingsRow(settings, 7);
        AboutActivity about = next(settings, AboutActivity.class);
        // The about page must show the installed version.
        assertTrue(texts(about).contains("版本 1.0"));
        about.findViewById(R.id.tv_about_agreement).performClick();
        HelpActivity agreement = next(about, HelpActivity.class);
        assertEquals("file:///android_asset/useragree.html",
                shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void loggingOutClearsTheMemberAndReturnsToTheLogInHome() {
        SettingActivity settings = settings("1", "Alice");
        // Without this login, isOnline below would already be 0 and would prove nothing about
        // logging out.
        GotyeAPI.getInstance().login("better_m_1", null); // as GotyeService does once started

        settings.findViewById(R.id.setting_logout).performClick();
        // Logging out asks for confirmation first. The positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        next(settings, HomePageActivity.class);
        assertTrue(settings.isFinishing());
        // After logout the stored member id is read back as "".
        assertEquals("", AppPreferences.getInstance(settings).getMemberId());
        assertEquals(0, GotyeAPI.getInstance().isOnline());
    }
}
