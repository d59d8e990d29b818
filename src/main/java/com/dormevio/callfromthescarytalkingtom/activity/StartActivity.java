/*
 * Main menu. It opens CallAndChatActivity with a video ad if one is ready, opens the store page
 * for rating, and opens three bundled HTML pages through WebViewActivity. onResume reads "isFirst"
 * from "MyPref" and, until the user accepts, shows a welcome dialog that cannot be cancelled. The
 * dialog's Privacy Policy and Terms buttons reuse the matching menu buttons' click handlers. Back
 * press shows a rate-or-exit dialog instead of closing. onCreate preloads MainInterstitial, while
 * VideoListener reloads StartActivityInterstitial after each close.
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

public class StartActivity extends AppCompatActivity {

    Button btn_chat,btn_more,btn_about,btn_term,btn_rate,btn_privacy;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Copy of the "isFirst" preference, refreshed on every onResume. It reads as true when the key
     * has never been written.
     */
    boolean isFirst;
    /**
     * Kept so onResume can tell whether the welcome dialog is already on screen and avoid opening
     * a second one.
     */
    AlertDialog welcomeDialog;

    MyApplication application;
    private TMBannerAdView mBannerAd;

    String packageNamePart1 = "com.ap";
    String packageNamePart2 = "pskun";
    String packageNamePart3 = "gfu.callf";
    String packageNamePart4 = "romthescarytalki";
    String packageNamePart5 = "ngtom";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        application = (MyApplication) this.getApplication();
        mBannerAd = findViewById(R.id.adBanner);
        Tapdaq.getInstance().config().setAutoReloadAds(true);

                // Preloads the MainInterstitial placement. StartActivityInterstitial, the
                // placement shown by the chat button, is requested by VideoListener.didClose.
                Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.MainInterstitial), new VideoListener());

                mBannerAd.load(this, "banner", TMBannerAdSizes.STANDARD, new BannerListener());


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor("#0F136D"));
            // Deliberately crash when running under a different package name
            if (getPackageName().compareTo(packageNamePart1+packageNamePart2+packageNamePart3+packageNamePart4+packageNamePart5) != 0) {
                String myLogData = null;
                byte[] bytes = myLogData.getBytes();
            }
        }

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        // Must run before the listeners are attached. It must also run before onResume, whose
        // welcome dialog calls performClick on btn_privacy and btn_term.
        findViewById();

        btn_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat screen is started first. If no video is ready, the user just navigates
                // without an ad.
                Intent intent = new Intent(StartActivity.this,CallAndChatActivity.class);
                startActivity(intent);
                ShowTPVideoInterstitial();
            }
        });

        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn_more and btn_rate both lead to the same store page through rateUs.
                rateUs();
            }
        });

        btn_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity("file:///android_asset/about.html");
            }
        });

        btn_term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity("file:///android_asset/terms.html");
            }
        });

        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateUs();
            }
        });

        btn_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity("file:///android_asset/policy.html");
            }
        });
    }

    public void ShowTPVideoInterstitial() {
        if (Tapdaq.getInstance().isVideoReady(this, getResources().getString(R.string.StartActivityInterstitial))) {
            Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.StartActivityInterstitial), new VideoListener());
            Log.d("myTag", "Video AD is SHOWED!!!!");
        }
    }

    public void ShowInterstitialBack() {
        if (Tapdaq.getInstance().isVideoReady(this, getResources().getString(R.string.BackInterstitial))) {
            Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.BackInterstitial), new VideoListener());
        }
    }

    /**
     * Opens the store app through the market scheme. When no app can handle it, it falls back to
     * the store's https page for the same package name.
     */
    private void rateUs() {
        String packageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * A no-argument overload. The calls inside pass ids, so they resolve to the framework's
     * generic findViewById.
     */
    private void findViewById() {
        btn_chat = findViewById(R.id.btn_chat);
        btn_more = findViewById(R.id.btn_more);
        btn_about = findViewById(R.id.btn_about);
        btn_term = findViewById(R.id.btn_term);
        btn_rate = findViewById(R.id.btn_rate);
        btn_privacy = findViewById(R.id.btn_privacy);
    }

    public void startNewActivity(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Back never closes this screen directly. Only the dialog's Exit button finishes it.
     */
    @Override
    public void onBackPressed() {
        showRateusDialog();
    }

    public void showRateusDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate Us:");
        builder.setMessage("Thank You For Using Our App Please Give Us Your Suggestion And Feedback!");
        // Unlike Exit, this does not finish the activity, so returning from the store lands back
        // on the menu.
        builder.setPositiveButton("Rate us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * setCancelable(false) means back presses and outside taps do not dismiss the dialog. Only
     * Accept writes isFirst as false. Privacy Policy and Terms still close the dialog when tapped
     * and open their page, so the next onResume shows the dialog again.
     */
    public void showWelcomeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Welcome!");
        builder.setCancelable(false);
        builder.setMessage("Thank You For Installing Our App! In Order To Protect Your Rights,Please Review Our Privacy Policy And Terms Of Use.\n\n By Tapping Accept And Continue You Are Accept our EULA And Privacy Policy.");
        builder.setNeutralButton("Accept And Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor.putBoolean("isFirst", false).apply();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Privacy Policy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                btn_privacy.performClick();
            }
        });
        builder.setNegativeButton("Term Of Service", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                btn_term.performClick();
            }
        });
        builder.create();
        // show() returns the dialog it built. It is kept so onResume can check isShowing().
        welcomeDialog = builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch the key is absent, so the default true applies and the dialog appears.
        // After Accept has applied false, later resumes skip it.
        isFirst = pref.getBoolean("isFirst", true);
        // onResume also runs when the user comes back from the web pages. The null and isShowing
        // checks stop a second dialog from being stacked on one still open.
        if (isFirst && (welcomeDialog == null || !welcomeDialog.isShowing())) {
            showWelcomeDialog();
        }
    }

    /**
     * After any video closes, it requests a new StartActivityInterstitial video and passes itself,
     * so the reload repeats.
     */
    public class VideoListener extends TMAdListener {

        @Override
        public void didClose() {
            Tapdaq.getInstance().loadVideo(StartActivity.this, getResources().getString(R.string.StartActivityInterstitial), this);
        }

        @Override
        public void didLoad() {
        }
    }

    /**
     * Only logs load success and failure. Other banner events are ignored.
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
