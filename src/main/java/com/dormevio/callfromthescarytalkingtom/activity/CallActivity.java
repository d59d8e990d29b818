/*
 * Lets the user open a call screen right away or set a delay through SetAlarm, with ad placements
 * around both paths. onCreate first loads two video placements and a banner, saves the name and
 * number extras to the MyPref preferences, binds the five buttons and then wires them. Call-now
 * opens one of two screens chosen by the type extra and then tries the call interstitial, while
 * each delay button calls SetAlarm and leaves for the home screen. Back is intercepted by a
 * rate-or-exit dialog, and VideoListener reloads its placement each time a video closes.
 */
package com.dormevio.callfromthescarytalkingtom.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dormevio.callfromthescarytalkingtom.MyApplication;
import com.dormevio.callfromthescarytalkingtom.R;
import com.dormevio.callfromthescarytalkingtom.service.SetAlarm;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;

public class CallActivity extends AppCompatActivity {


    String name, num;
    ImageView btn_call_now, btn_30_sec, btn_1_min, btn_5_min, btn_10_min;
    private TMBannerAdView mBannerAd;
    MyApplication application;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Picks the call screen: 1 opens the cute screen, and any other value, including the default 0
     * when the extra is absent, opens the angry one.
     */
    int type = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_activity);

        mBannerAd = findViewById(R.id.adBanner);
        Tapdaq.getInstance().config().setAutoReloadAds(true);
        // Both placements are loaded up front because the show methods below do nothing unless
        // isVideoReady is already true.
        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.CallSchudInt), new VideoListener(R.string.CallSchudInt));
        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.BackInterstitial), new VideoListener(R.string.BackInterstitial));
        mBannerAd.load(this, "banner", TMBannerAdSizes.STANDARD, new BannerListener());

        // The cast only succeeds while the manifest names MyApplication as the application class.
        application = ((MyApplication) getApplication());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor("#0F136D"));
        }

        // Stored under the app-wide context so other code can read the latest name and number
        // after this activity is gone.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        editor = pref.edit();

        // getStringExtra returns null when the extra is missing, and a null passed to putString
        // removes that key instead of storing a value.
        name = getIntent().getStringExtra("name");
        num = getIntent().getStringExtra("num");
        type = getIntent().getIntExtra("type", 0);

        editor.putString("name", name);
        editor.putString("num", num);
        editor.apply();

        // Must run after setContentView and before the listeners are set, or the button fields are
        // still null.
        findViewById();

        btn_call_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen is started before the ad, so a ready interstitial is shown from this
                // activity while the call screen is being opened.
                if (type == 1) {
                    startActivity(new Intent(CallActivity.this, CallCuteGachaActivity.class));
                } else {
                    startActivity(new Intent(CallActivity.this, CallAngryGachaActivity.class));
                }
                ShowTPVideoInterstitial();
            }
        });


        btn_30_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each delay button passes a count matching its label in milliseconds (30000 for
                // 30 s up to 600000 for 10 min). It then leaves the app, and this activity stays
                // in its task.
                SetAlarm.alarmSetter(CallActivity.this, 30000);
                minimizeApp();
            }
        });

        btn_1_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetAlarm.alarmSetter(CallActivity.this, 60000);
                minimizeApp();
            }
        });

        btn_5_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SetAlarm.alarmSetter(CallActivity.this, 300000);
                minimizeApp();
            }
        });

        btn_10_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SetAlarm.alarmSetter(CallActivity.this, 600000);
                minimizeApp();
            }
        });

    }

    /**
     * A private no-argument overload of the framework lookup that fills the five button fields
     * from the layout.
     */
    private void findViewById() {
        btn_call_now = findViewById(R.id.btn_call_now);
        btn_30_sec = findViewById(R.id.btn_30_sec);
        btn_1_min = findViewById(R.id.btn_1_min);
        btn_5_min = findViewById(R.id.btn_5_min);
        btn_10_min = findViewById(R.id.btn_10_min);

    }

    /**
     * Starts the launcher through the home intent rather than calling finish, so the task and this
     * activity stay alive in the background.
     */
    public void minimizeApp() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    /**
     * When the placement is not ready, this silently shows nothing and no later retry is made.
     */
    public void ShowTPVideoInterstitial() {
        if (Tapdaq.getInstance().isVideoReady(this, getResources().getString(R.string.CallSchudInt))) {
            Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.CallSchudInt), new VideoListener(R.string.CallSchudInt));
            Log.d("myTag", "Video AD is SHOWED!!!!");
        }
    }

    public void ShowInterstitialBack() {
        if (Tapdaq.getInstance().isVideoReady(this, getResources().getString(R.string.BackInterstitial))) {
            Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.BackInterstitial), new VideoListener(R.string.BackInterstitial));
        }
    }

    /**
     * Overrides the default back action, so this activity only closes through a dialog choice.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Rate Us:");

        builder.setMessage(
                "Thank You For Using Our Application " +
                        "Please Give Us Your Suggestions and Feedback "
        );

        builder.setNegativeButton("Rate Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tries the store app's market scheme first. If no app handles it, the catch opens
                // the same details page over http instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                dialog.dismiss();
                // After either link, this activity finishes so that back does not return to it.
                finish();
            }
        });
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // CLEAR_TOP with SINGLE_TOP reuses a GachaCallTypeActivity already in the task and
                // removes the activities above it, including this one. If none is in the task, a
                // new one is started.
                Intent i = new Intent(CallActivity.this, GachaCallTypeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                ShowInterstitialBack();
            }
        });
        // create and show the alert dialog
        builder.create();
        builder.show();
    }


    /**
     * Only logs load results. Refresh and click events are ignored.
     */
    public class BannerListener extends TMAdListener {
        // Ad successfully loaded
        public void didLoad() {
            Log.d("myTag", "Banner is Ready To Go!!!!");
        }

        // Ad failed to load with error message
        public void didFailToLoad(TMAdError error) {
            Log.d("myTag", "Banner is Failed!!!!");
        }

        // Called when banner has refreshed
        public void didRefresh() {

        }

        // Called when the banner has failed to refresh
        public void didFailToRefresh(TMAdError error) {

        }

        // Called when user has taken action on an ad
        public void didClick() {
        }
    }

    /**
     * Stores the string resource id rather than the resolved placement name, and resolves it again
     * each time it reloads.
     */
    public class VideoListener extends TMAdListener {
        private final int placement;

        VideoListener(int placement) {
            this.placement = placement;
        }

        @Override
        public void didLoad() {
            // Interstital is ready to be shown
        }

        @Override
        public void didClose() {
            // Interstitial is closed; load the next one of its placement so it is ready for the user.
            Tapdaq.getInstance().loadVideo(CallActivity.this, getResources().getString(placement), this);
        }
    }
}
