/*
 * Lets the user pick one of two callers and opens CallActivity for that caller, showing a video ad
 * if one is ready. onCreate sets up ads, colours the status bar, runs the package name check,
 * opens the "MyPref" preferences and binds the buttons. Each button saves its caller type under
 * "type", starts CallActivity with the name, number and type, then calls ShowTPVideoInterstitial.
 * Back press opens a dialog offering a store rating or a return to CallAndChatActivity followed by
 * the BackInterstitial video. VideoListener requests a fresh CallTypeInt video whenever any video
 * it watches closes.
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
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dormevio.callfromthescarytalkingtom.MyApplication;
import com.dormevio.callfromthescarytalkingtom.R;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;

public class GachaCallTypeActivity extends AppCompatActivity {

    /**
     * Opened in onCreate. Each button click writes the chosen caller type through this editor, and
     * apply() saves it in the background.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    Button btn_cute, btn_angry;

    private TMBannerAdView mBannerAd;

    MyApplication application;

    /**
     * Joined in order, these five parts give the name onCreate compares with getPackageName().
     */
    String packageNamePart1 = "com.ap";
    String packageNamePart2 = "pskun";
    String packageNamePart3 = "gfu.callf";
    String packageNamePart4 = "romthescarytalki";
    String packageNamePart5 = "ngtom";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gacha_call_type_activity);
        application = (MyApplication) this.getApplication();
        mBannerAd = findViewById(R.id.adBanner);
        Tapdaq.getInstance().config().setAutoReloadAds(true);

                // Preloads the CallTypeInt video so ShowTPVideoInterstitial can find it ready.
                // VideoListener loads the same placement again after each close.
                Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.CallTypeInt), new VideoListener());

                mBannerAd.load(this, "banner", TMBannerAdSizes.STANDARD, new BannerListener());


        // setStatusBarColor needs API 21, so the colour and the package check inside this block
        // run only on Lollipop and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor("#0F136D"));
            // Deliberately crash when running under a different package name
            if (getPackageName().compareTo(packageNamePart1+packageNamePart2+packageNamePart3+packageNamePart4+packageNamePart5) != 0) {
                String myLogData = null;
                byte[] bytes = myLogData.getBytes();
            }
        }

        // StartActivity keeps its "isFirst" flag in the same file.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        // Must run before the listeners below are attached, because it fills btn_cute and
        // btn_angry. Otherwise setOnClickListener would be called on null.
        findViewById();

        btn_cute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 goes with "The Scary tom". The same number is written to the preference
                // and to the intent extra, so the two always match.
                editor.putInt("type", 1);
                editor.apply();
                startNewActivity("The Scary tom", "+1-802-555-0182", 1);
                // If no video is ready this does nothing, so the click still opens the call screen
                // without waiting on an ad.
                ShowTPVideoInterstitial();
            }
        });
        btn_angry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putInt("type", 2);
                editor.apply();
                startNewActivity("The Funny Tom", "+1-302-555-0183", 2);
                ShowTPVideoInterstitial();
            }
        });

    }

    /**
     * Shows the CallTypeInt video only when isVideoReady reports it loaded. Otherwise it returns
     * without effect.
     */
    public void ShowTPVideoInterstitial() {
        if (Tapdaq.getInstance().isVideoReady(this, getResources().getString(R.string.CallTypeInt))) {
            Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.CallTypeInt), new VideoListener());
            Log.d("myTag", "Video AD is SHOWED!!!!");
        }
    }

    /**
     * Makes the same readiness check for the BackInterstitial placement. Only the Exit choice in
     * the back dialog calls it.
     */
    public void ShowInterstitialBack() {
        if (Tapdaq.getInstance().isVideoReady(this, getResources().getString(R.string.BackInterstitial))) {
            Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.BackInterstitial), new VideoListener());
        }
    }

    /**
     * A no-argument overload of the framework's findViewById. The calls inside pass an id, so they
     * resolve to the framework's generic version, not to this method.
     */
    private void findViewById() {
        btn_cute = findViewById(R.id.btn_cute);
        btn_angry = findViewById(R.id.btn_angry);
    }

    /**
     * Packs the caller's display name, number and type as the "name", "num" and "type" extras for
     * CallActivity.
     */
    public void startNewActivity(String name, String num, int type) {
        Intent intent = new Intent(this, CallActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("num", num);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Replaces the default back behaviour. The activity closes only through Rate Us, which
     * finishes it after opening the store, or when Exit clears it off the task.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate Us:");
        builder.setMessage("Thank You For Using Our Application Please Give Us Your Suggestions and Feedback ");
        builder.setNegativeButton("Rate Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tries the store app's market scheme first. If no app handles it, the
                // ActivityNotFoundException branch opens the web page for the same package id.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                dialog.dismiss();
                finish();
            }
        });
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If CallAndChatActivity is already in the task, CLEAR_TOP with SINGLE_TOP removes
                // the activities above it, including this one, and reuses that instance instead of
                // creating a new one.
                Intent intent = new Intent(GachaCallTypeActivity.this,CallAndChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                ShowInterstitialBack();
            }
        });
        // The result of create() is discarded. show() builds and displays its own dialog.
        builder.create();
        builder.show();
    }

    /**
     * Every show and load call in this activity passes one of these. On any close it requests a
     * new CallTypeInt video and passes itself, so the reload repeats.
     */
    public class VideoListener extends TMAdListener {

        @Override
        public void didClose() {
            Tapdaq.getInstance().loadVideo(GachaCallTypeActivity.this, getResources().getString(R.string.CallTypeInt), this);
        }

        @Override
        public void didLoad() {
        }
    }

    /**
     * Only logs load success and failure. Click and refresh events are ignored.
     */
    public class BannerListener extends TMAdListener {
        @Override
        public void didLoad() {
            Log.d("myTag", "Banner is Ready To Go!!!!");
        }

        @Override
        public void didFailToLoad(TMAdError error) {
            Log.d("myTag", "Banner is Failed!!!!");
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
}
