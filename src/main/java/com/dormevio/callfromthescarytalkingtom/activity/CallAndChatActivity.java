/*
 * Runs the menu screen that leads to a fake call or a chat. On creation it loads a banner and two
 * video placements through the Tapdaq SDK, and it shows a video, if one is ready, after starting
 * the call screen. On each resume it fetches Firebase Remote Config and shows the locked button
 * only when the flag "dormevio_callscarytom" reads true. It enables that button from the
 * default-preferences flag "isEnabled". The popup behind the locked button needs the rate button
 * pressed before the more-apps button turns on, and the first more-apps click stores flags that
 * keep the locked button disabled. Back opens a rate-or-exit dialog instead of closing.
 */
package com.dormevio.callfromthescarytalkingtom.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dormevio.callfromthescarytalkingtom.MyApplication;
import com.dormevio.callfromthescarytalkingtom.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;

public class CallAndChatActivity extends AppCompatActivity {
    /**
     * The ChatDialog constructor inflates this dialog; it lives on the outer class so that
     * ChatDialog's listeners can dismiss it.
     */
    Dialog dialogsub;
    TextView titleText1,titleText2;

    Button btn_chat,MoreappsBTN,btn_call,btnWatchLOCKED,RateAppBTN;
    /**
     * A field initializer can use this because it runs while the activity is constructed; it is
     * used later to reach the default preferences.
     */
    Context context = this;
    /**
     * Built in onCreate, whose constructor prepares dialogsub; its showDialog fills in the texts
     * and shows it.
     */
    ChatDialog dialog;
    boolean isUnlocked =false;
    Dialog popupDialog;
    ImageView closePopUp;
    /**
     * Set in onCreate from the "MyPref" file; ChatDialog's rate listener writes through it, so
     * onCreate must have run first.
     */
    SharedPreferences.Editor editor;
    private TMBannerAdView mBannerAd;


    SharedPreferences pref;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    @Override
    public void onResume() {
        super.onResume();
        // Defaults to true, so the button starts enabled. Once the more-apps click in
        // ShowPositivePopup stores false, the button stays disabled on every resume.
        boolean isEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isEnabled", true);
        // btnWatchLOCKED is bound in onCreate, which always runs before the first onResume, so it
        // is non-null here.
        btnWatchLOCKED.setEnabled(isEnabled);
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // A cache expiration of 0 seconds asks the server for fresh values on every resume. Values
        // are activated only on success; on failure the previously active values decide the
        // button's visibility.
        mFirebaseRemoteConfig.fetch(0)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                        }
                        DisplayLockedButton();
                    }

                    // The button is hidden first and shown only when the flag is true, so a false
                    // flag or a failed fetch with nothing active leaves it GONE.
                    private void DisplayLockedButton() {
                        btnWatchLOCKED.setVisibility(View.GONE);
                        if (mFirebaseRemoteConfig.getBoolean("dormevio_callscarytom")) {
                            btnWatchLOCKED.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_and_chat_layout);
       mBannerAd = findViewById(R.id.adBanner);
        Tapdaq.getInstance().config()
                .setAutoReloadAds(true);
        // Each placement gets its own listener, but VideoListener.didClose always reloads the
        // CallAndChatInt placement, whichever placement it was attached to.
        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.CallAndChatInt), new VideoListener());
        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.BackInterstitial), new VideoListener());
        // Starts loading the "banner" placement into the layout's banner view; BannerListener only
        // logs the outcome.
        mBannerAd.load(CallAndChatActivity.this, "banner", TMBannerAdSizes.STANDARD, new BannerListener());



           btnWatchLOCKED = findViewById(R.id.btnWatchLOCKED);
            btnWatchLOCKED.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowPositivePopup();
                }
            });
            // Created once and reused; ShowPositivePopup replaces its content view on every call.
            popupDialog = new Dialog(this);






        application = (MyApplication) getApplication();
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor("#0F136D"));
        }
        // The constructor inflates its dialog at once, so it needs this activity already created.
        dialog = new ChatDialog(CallAndChatActivity.this);

        // Calls the private no-argument overload, which binds btn_call and btn_chat; the listeners
        // below would throw on null buttons if this came later.
        findViewById();

        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CallAndChatActivity.this, GachaCallTypeActivity.class));

                // The call screen is started first; the video is shown only if one is already
                // loaded, and otherwise nothing happens.
                ShowTPVideoInterstitial();
            }
        });
        btn_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CallAndChatActivity.this, ChatActivity.class));
            }
        });


    }
    MyApplication application;

    /**
     * Logs load success or failure under "myTag"; refresh and click events are ignored.
     */
    public class BannerListener extends TMAdListener {

        @Override
        public void didLoad() {
            Log.d("myTag", "Banner is Ready To Go!!!!");
        }

        @Override
        public void didFailToLoad(TMAdError tmAdError) {
            Log.d("myTag", "Banner is Failed!!!!");
        }

        @Override
        public void didFailToRefresh(TMAdError tmAdError) {

        }

        @Override
        public void didRefresh() {

        }

        @Override
        public void didClick() {

        }
    }

    /**
     * Reloading on close keeps a CallAndChatInt video ready for the next call button tap.
     */
    public class VideoListener extends TMAdListener {
        @Override
        public void didLoad() {

        }
        @Override
        public void didClose(){
            Tapdaq.getInstance().loadVideo(CallAndChatActivity.this, getResources().getString(R.string.CallAndChatInt), this);

        }
    }
    /**
     * There is no queue: if no video is loaded at the moment of the call, the ad is skipped.
     */
    public void ShowTPVideoInterstitial() {
        if(Tapdaq.getInstance().isVideoReady(CallAndChatActivity.this, getResources().getString(R.string.CallAndChatInt))){
            Tapdaq.getInstance().showVideo(CallAndChatActivity.this, getResources().getString(R.string.CallAndChatInt), new VideoListener());
            Log.d("myTag", "Video AD is SHOWED!!!!");
        }}
    /**
     * This does the same readiness check as ShowTPVideoInterstitial, but for the BackInterstitial
     * placement.
     */
    public void ShowInterstitialBack() {
        if(Tapdaq.getInstance().isVideoReady(CallAndChatActivity.this, getResources().getString(R.string.BackInterstitial))){
            Tapdaq.getInstance().showVideo(CallAndChatActivity.this, getResources().getString(R.string.BackInterstitial), new VideoListener());

        }}


    /**
     * Distinct from Activity.findViewById(int) by having no parameter; it binds the two menu
     * buttons.
     */
    private void findViewById() {
        btn_call = findViewById(R.id.btn_call);
        btn_chat = findViewById(R.id.btn_chat);
    }


    /**
     * Wraps the outer dialogsub; because it is not cancelable, only the rl_ok button closes it.
     */
    public class ChatDialog {

        Activity activity;

        RelativeLayout rate, rl_ok, install;
        TextView txt_title, txt_msg;

        public ChatDialog(Activity a) {
            activity = a;
            dialogsub = new Dialog(activity);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialogsub.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogsub.setCancelable(false);
            dialogsub.setContentView(R.layout.calculator_dialog);
            txt_title = dialogsub.findViewById(R.id.txt_title);
            txt_msg = dialogsub.findViewById(R.id.txt_msg);
            rate = dialogsub.findViewById(R.id.rate);
            rl_ok = dialogsub.findViewById(R.id.rl_ok);

        }

        public void showDialog(String Title, String Message) {
            txt_title.setText(Title);
            txt_msg.setText(Message);
            // Listeners are reassigned on each showDialog call. The rate tap stores "isUnlocked"
            // in MyPref before opening the store and leaves the dialog open.
            rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor.putBoolean("isUnlocked", true).apply();
                    rateUs();



                }
            });


            rl_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialogsub.dismiss();
                }
            });

            dialogsub.show();

        }

        /**
         * The store app is tried first through the market scheme. If no activity handles it,
         * ActivityNotFoundException falls through to the web store page for the same package.
         */
        private void rateUs() {

            final String app_package_name = activity.getPackageName();

            try {

                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + app_package_name)));

            } catch (ActivityNotFoundException anfe) {

                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" +
                                app_package_name)));

            }
        }

    }

    /**
     * Without a call to super, back never closes the screen directly; the user must choose one of
     * the dialog buttons.
     */
    public void onBackPressed() {
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Rate Us:");
            builder.setMessage("Thank You For Using Our Application Please Give Us Your Suggestions and Feedback ");

            builder.setNegativeButton(
                    "Rate Us",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                            // The dialog is dismissed before finish so it is not left attached to
                            // a finishing activity.
                            dialog.dismiss();

                            finish();
                          
                        }


                    });

            builder.setPositiveButton(
                    "Exit",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(CallAndChatActivity.this, StartActivity.class);
                            // CLEAR_TOP removes the activities above an existing StartActivity in
                            // the task, and SINGLE_TOP reuses that instance instead of creating a
                            // new one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);

                        }

                    });

            builder.create().show();

        }
    }


    /**
     * Each call replaces the popup's content view, so every view lookup and listener below is
     * redone. MoreappsBTN starts disabled each time and turns on only after the rate button is
     * tapped.
     */
    public void ShowPositivePopup(){

        popupDialog.setContentView(R.layout.epic_popup_positive);
        closePopUp = popupDialog.findViewById(R.id.closePopUp);
        RateAppBTN = popupDialog.findViewById(R.id.rateBTN);
        // The listener uses MoreappsBTN, which is assigned a few lines below; this works because a
        // click can only happen after the method returns.
        RateAppBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(browserIntent);
                MoreappsBTN.setEnabled(true);
                MoreappsBTN.setBackgroundResource(R.drawable.installapp);
                RateAppBTN.setEnabled(false);
                RateAppBTN.setBackgroundResource(R.drawable.rate_us_p);
            }
        });
        MoreappsBTN = popupDialog.findViewById(R.id.MoreappsBTN);
        MoreappsBTN.setEnabled(false);
        MoreappsBTN.setBackgroundResource(R.drawable.installapp_p);

        // getPreferences uses a file named after this activity class.
        final SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // Once "RanBefore" is true, no listener is attached, so the more-apps button does nothing
        // even after the rate tap enables it.
        final boolean hasRun = preferences.getBoolean("RanBefore", false);
        if (!hasRun) {

            MoreappsBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent();
                    browserIntent.setAction(Intent.ACTION_VIEW);
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    browserIntent.setData(Uri.parse("https://www.verifyzone.net/cl.php?id=YOUR_LOCKER_ID"));
                    startActivity(browserIntent);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("RanBefore", true);
                    // commit writes synchronously, so the flag is stored before the browser takes
                    // focus.
                    editor.commit();
                    // onResume reads this flag from the default preferences, so the locked button
                    // stays disabled on every later resume as well.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isEnabled", false).commit();
                    btnWatchLOCKED.setEnabled(false);
                    popupDialog.dismiss();

                }
            });
        }

        titleText1 = popupDialog.findViewById(R.id.titleText1);
        titleText2 = popupDialog.findViewById(R.id.titleText2);
                // Closing dismisses the popup and clears a preference file named "RanBefore".
                closePopUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupDialog.dismiss();
                        getSharedPreferences("RanBefore", MODE_PRIVATE).edit().clear().apply();

                    }
                });
           // A transparent window background lets the popup layout's own shape show.
           popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupDialog.show();
    }
}
