/*
 * Shows a splash screen, with a cached ad image when the config enables one, while the app config
 * is requested, then sends the user on. initAdView posts a SplashTimeoutTask after the ad time.
 * When that task runs, onSplashTimeout enters the app if handleResponse has stored the config;
 * otherwise it shows progress and posts skipRunnable after minSplashMillis. Tapping the ad cancels
 * both callbacks and opens the ad link, onRestart posts the timeout again, and enterApp picks the
 * destination and finishes.
 */
package com.evtetec.better;

import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import cn.sharesdk.framework.ShareSDK;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.account.activity.HomePageActivity;
import com.evtetec.better.account.activity.UserDataActivity;
import com.evtetec.better.account.model.AccountInfo;
import com.evtetec.better.base.activity.BaseActivity;
import com.evtetec.better.better.api.BetterUpdater;
import com.evtetec.better.better.model.AppConfig;
import com.evtetec.better.common.account.AccountManager;
import com.evtetec.better.common.event.AdDismissEvent;
import com.evtetec.better.common.hybrid.BuiltinBrowserActivity;
import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.ImageUploader;
import com.evtetec.better.im.ImManager;
import com.evtetec.better.net.EventCode;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import storage.cache.disk.ObjectStore;
import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Wait before the next check when the config has not arrived by the time the splash timeout
     * runs.
     */
    private static long minSplashMillis = 2000L;
    /**
     * Default ad time. initAdView replaces it with the configured seconds times 1000 when it shows
     * a cached ad; the field is static, so the value carries over to later instances.
     */
    private static long adDisplayMillis = 3000L;
    /**
     * Set only by handleResponse after a code 200 config reply.
     */
    private boolean configLoaded;
    private int targetType;
    private Uri targetUri;
    private ProgressBar progressBar;
    private SimpleDraweeView adImage;
    /**
     * Account info cached per user under better_update_info_ plus the user id. When it is present
     * and the user is logged in, enterApp opens UserDataActivity with it instead of the normal
     * target.
     */
    private AccountInfo cachedAccount;
    private Runnable splashTimeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(2130903124);
        targetType = getIntent().getIntExtra("extra_target", 0);
        targetUri = getIntent().getData();
        setSwipeBackEnabled(false);
        initAdView();
        BetterUpdater.getInstance(this).requestAppConfig(this);
        PushManager.getInstance().initialize(this.getApplicationContext());
        // ShareSDK is initialised directly on the main thread; from any other thread the task is
        // posted to the main thread.
        if (mainThreadId == Process.myTid()) {
            ShareSDK.initSDK(this.getApplicationContext());
        }
        else {
            postToMainThread(new ShareSdkInitTask(this));
        }
        cachedAccount = (AccountInfo) ObjectStore
                .getInstance(this)
                .getObject(String.format("better_update_info_%s", session.getUserId()));
        // Only for a logged-in user with no cached account: logs into IM and copies a non-empty
        // saved token into AppPaths.token.
        if (AppUtils.isLoggedIn() && cachedAccount == null) {
            ImManager.login(this);
            String erp = AccountManager.getInstance(this).getToken();
            if (!TextUtils.isEmpty(erp)) {
                AppPaths.token = erp;
            }
        }
    }

    private void initAdView() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        adImage = (SimpleDraweeView) findViewById(R.id.ad_img);
        adImage.setOnClickListener(this);
        if (AppConfig.getIntance(this).isAndroidAdShow() && ImageUploader.isAdImageCached(this)) {
            adImage.setImageURI(Uri.parse(AppConfig.getIntance(this).getAndroidAdPicture()));
            // The configured time is in seconds, so a value of 5 gives 5000 ms.
            adDisplayMillis = Long.valueOf(AppConfig.getIntance(this).getAndroidAdTime()) * 1000L;
            adImage.setVisibility(View.VISIBLE);
        }
        splashTimeoutTask = new SplashTimeoutTask(this);
        // Posted whether or not an ad is shown, so the first config check always waits
        // adDisplayMillis.
        getHandler().postDelayed(splashTimeoutTask, adDisplayMillis);
    }

    /**
     * Example: with the default 3000 ms and no config yet, progress appears at 3 s and
     * skipRunnable runs at 5 s.
     */
    final void onSplashTimeout() {
        if (configLoaded) {
            if (!isFinishing()) {
                enterApp();
            }
        }
        else {
            progressBar.setVisibility(View.VISIBLE);
            getHandler().postDelayed(skipRunnable, minSplashMillis);
        }
    }

    Runnable skipRunnable = new SplashRetryTask(this);

    @Override
    protected void onResume() {
        super.onResume();
        if ("qihoo_360".equals("googleplay")) {
            FacebookSdk.sdkInitialize(this.getApplicationContext());
            AppEventsLogger.activateApp(this , "YOUR_FACEBOOK_APP_ID");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the ad target: the timeout that the ad click removed runs now.
        getHandler().removeCallbacks(splashTimeoutTask);
        getHandler().post(splashTimeoutTask);
    }

    /**
     * A logged-in user with a cached account goes to UserDataActivity. A logged-in user without
     * one goes to the intent's target. Everyone else goes to HomePageActivity.
     */
    final void enterApp() {
        if (AppUtils.isLoggedIn()) {
            if (cachedAccount != null) {
                Bundle extras = new Bundle();
                extras.putParcelable("extra_account_info", cachedAccount);
                extras.putBoolean("extra_from_push", true);
                AppUtils.startActivity(this, UserDataActivity.class, extras);
            } else {
                AppUtils.openTarget(targetType, targetUri, this);
            }
        } else {
            AppUtils.startActivity(this, HomePageActivity.class);
        }
        // Finishing removes the splash, so Back never returns to it.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_img:
                Uri adUrl = Uri.parse(AppConfig.getIntance(this).getAndroidAdLink());
                // Links with the better scheme open in the app when the user is logged in; when
                // logged out they lead to HomePageActivity and close the splash. Any other scheme
                // opens in the built-in browser with extra_from_ad set.
                if ("better".equals(adUrl.getScheme()) && AppUtils.isLoggedIn()) {
                    AppUtils.openTarget(targetType, adUrl, this);
                } else if ("better".equals(adUrl.getScheme()) && !AppUtils.isLoggedIn()) {
                    AppUtils.startActivity(this, HomePageActivity.class);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("uri",
                            AppConfig.getIntance(this).getAndroidAdLink());
                    bundle.putBoolean("extra_from_ad", true);
                    AppUtils.startActivity(this, BuiltinBrowserActivity.class, bundle);
                }
                // Removes a pending skipRunnable and the SplashTimeoutTask posted in initAdView.
                getHandler().removeCallbacks(skipRunnable);
                getHandler().removeCallbacks(splashTimeoutTask);
                MobclickAgent.onEvent(this, "ad_go");
                break;
        }
    }


    @Override
    protected void handleResponse(EventCode code, JSONObject object) {
        switch (code) {
            case EventAppConfig:
                try {
                    int responseCode = object.getInt("code");
                    if (responseCode == 200) {
                        Gson gson =
                                new GsonBuilder()
                                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                        AppConfig appConfig =
                                gson.fromJson(object.getJSONObject("data").toString(), AppConfig.class);
                        // Saved under app_config and also placed on the AppConfig singleton, which
                        // initAdView and MainActivity read.
                        ObjectStore.getInstance(this).putObject("app_config", appConfig);
                        AppConfig.getIntance(this).setAppConfig(appConfig);
                        configLoaded = true;
                        // When ads are on but the image is not cached yet, it is prefetched into
                        // the bitmap cache; MainActivity.prefetchAdImage uses the same condition
                        // but prefetches to disk.
                        if (appConfig.isAndroidAdShow() && !ImageUploader.isAdImageCached(this)) {
                            Uri adImageUri = Uri.parse(appConfig.getAndroidAdPicture());
                            ImageRequest imageRequest =
                                    ImageRequestBuilder
                                            .newBuilderWithSource(adImageUri)
                                            .build();
                            ImagePipeline imagePipeline = Fresco.getImagePipeline();

                            imagePipeline.prefetchToBitmapCache(imageRequest, this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.a().b(this);
    }

    @Override
    public void onEventMainThread(Object event) {
        // Only an AdDismissEvent whose isDismissed is true enters the app; every other event is
        // ignored.
        if (event instanceof AdDismissEvent) {
            if (((AdDismissEvent) event).isDismissed()) {
                enterApp();
            }
        }
    }
}
