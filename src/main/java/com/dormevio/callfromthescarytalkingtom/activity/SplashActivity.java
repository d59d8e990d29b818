/*
 * Shows a splash screen for 3.5 seconds, then opens StartActivity and finishes itself. Before
 * that, onCreate starts push notifications, initializes the ad library with the app id, client key
 * and config, requests a MainInterstitial video and a banner, and runs the package name check.
 * When initialization completes, InitListener also requests a video for the "interstitial"
 * placement. Back presses are ignored while the splash is up.
 */
package com.dormevio.callfromthescarytalkingtom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.dormevio.callfromthescarytalkingtom.R;
import com.onesignal.OneSignal;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqConfig;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.listeners.TMInitListener;

import java.util.Arrays;

public class SplashActivity extends AppCompatActivity {

    private TMBannerAdView mBannerAd;
    private String mAppId = "YOUR_TAPDAQ_APP_ID";
    private String mClientKey = "YOUR_TAPDAQ_CLIENT_KEY";

    String packageNamePart1 = "com.ap";
    String packageNamePart2 = "pskun";
    String packageNamePart3 = "gfu.callf";
    String packageNamePart4 = "romthescarytalki";
    String packageNamePart5 = "ngtom";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the Notification option, pushes that arrive while the app is in the foreground
        // still appear as system notifications. The device is unsubscribed when the user turns
        // notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        setContentView(R.layout.activity_splash);

        mBannerAd = findViewById(R.id.adBanner);
        // Settings are applied to this config object before initialize receives it below.
        TapdaqConfig config = Tapdaq.getInstance().config();
        config.setAutoReloadAds(true);
        config.registerTestDevices(1, Arrays.asList(""));
        config.registerTestDevices(4, Arrays.asList(""));
        Tapdaq.getInstance().initialize(this, mAppId, mClientKey, config, new InitListener());

        // This is requested right after initialize returns, before didInitialise fires.
        // InitListener makes a second load once initialization finishes.
        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.MainInterstitial), new VideoListener());

        mBannerAd.load(this, "banner", TMBannerAdSizes.STANDARD, new BannerListener());

        // Deliberately crash when running under a different package name
        if (getPackageName().compareTo(packageNamePart1+packageNamePart2+packageNamePart3+packageNamePart4+packageNamePart5) != 0) {
            String myLogData = null;
            byte[] bytes = myLogData.getBytes();
        }

        // A Handler created without a Looper binds to the current thread, which is the main thread
        // here, so run() executes on the UI thread after 3500 ms. finish() removes the splash from
        // the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, StartActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3500);
    }

    /**
     * Shows the MainInterstitial video only when the library reports it ready. Otherwise it does
     * nothing.
     */
    public void ShowTPVideoInterstitial() {
        if (Tapdaq.getInstance().isVideoReady(this, getResources().getString(R.string.MainInterstitial))) {
            Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.MainInterstitial), new VideoListener());
            Log.d("myTag", "Video AD is SHOWED!!!!");
        }
    }

    /**
     * Left empty so a back press during the wait neither closes the splash nor cancels the pending
     * StartActivity launch.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Called once the ad library finishes initializing. It keeps the base behaviour through super,
     * then loads the "interstitial" placement.
     */
    private class InitListener extends TMInitListener {
        @Override
        public void didInitialise() {
            super.didInitialise();
            Tapdaq.getInstance().loadVideo(SplashActivity.this, "interstitial", new VideoListener());
        }
    }

    public class BannerListener extends TMAdListener {
        @Override
        public void didLoad() {
        }

        @Override
        public void didFailToLoad(TMAdError error) {
        }

        @Override
        public void didClick() {
        }

        @Override
        public void didFailToRefresh(TMAdError error) {
        }

        @Override
        public void didRefresh() {

        }
    }

    /**
     * All callbacks are empty, so on this screen a closed video is not reloaded.
     */
    public class VideoListener extends TMAdListener {

        @Override
        public void didClose() {

        }

        @Override
        public void didLoad() {
        }

    }
}
