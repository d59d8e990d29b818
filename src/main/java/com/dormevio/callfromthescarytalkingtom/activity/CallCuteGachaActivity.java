/*
 * Plays a fake incoming call. On creation it fills the caller name and number from the "MyPref"
 * preferences, starts a looping vibration and a bundled ringtone, and preloads a Tapdaq video ad.
 * Accepting stops the ring, swaps the ringing layout for the in-call layout, plays a second
 * bundled sound and starts a once-per-second timer that shows the elapsed time. Either hang-up
 * button stops the ring and vibration and plays an end-call sound. When that sound completes, the
 * screen closes and the video ad is shown if it has loaded, while onDestroy releases whatever
 * these steps left running.
 */
package com.dormevio.callfromthescarytalkingtom.activity;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dormevio.callfromthescarytalkingtom.CircleButton;
import com.dormevio.callfromthescarytalkingtom.MyApplication;
import com.dormevio.callfromthescarytalkingtom.R;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.listeners.TMAdListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles its own button clicks and the end-call sound's completion, so onClick and onCompletion
 * are the two entry points once onCreate has run.
 */
public class CallCuteGachaActivity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    public CircleButton accept_button_audio, finish_call_audio, end_incoming_audio_chu;
    public Ringtone ringtone;
    public RelativeLayout layout_call_audio_chu, layout_play_11;
    public Vibrator vibrator;
    Timer timer;
    public TextView second_cal, name_hero_2, num_hero_2, name_incalling_audio, number_calling_audio_chu;
    /**
     * Elapsed call time for the timer: seconds stays within 0 to 59 and each rollover adds one to
     * minutes; the shown code never resets either.
     */
    public int seconds = 0;
    public int minutes = 0;
    MediaPlayer mediaPlayer;
    SharedPreferences pref;
    MyApplication application;
    /**
     * Joined in onCreate and compared as one string against getPackageName().
     */
    String packagePart1 = "com.ap";
    String packagePart2 = "pskun";
    String packagePart3 = "gfu.callf";
    String packagePart4 = "romthescarytalki";
    String packagePart5 = "ngtom";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_call_cute_gacha_layout);
        application = (MyApplication) getApplication();

        // Auto-reload keeps the video placement refilled by the SDK; VideoListener also requests a
        // new video after each close.
        Tapdaq.getInstance().config().setAutoReloadAds(true);


        // Loaded ahead of time so ShowTPVideoInterstitial can find the placement ready when the
        // end-call sound finishes; one string resource names the placement in every call.
        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.CallActInt), new VideoListener());


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor("#0F136D"));
            String valid = packagePart1 + packagePart2 + packagePart3 + packagePart4 + packagePart5;
            // deliberately crash when the package name has been changed
            if (getPackageName().compareTo(valid) != 0) {
                String check = null;

                byte a[] = check.getBytes();
            }
        }
        // Caller name and number come from the keys "name" and "num"; a missing key shows an empty
        // string in both layouts.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Prepared here but started only by a hang-up button; the completion listener attached
        // below is what closes the screen.
        mediaPlayer = MediaPlayer.create(this, R.raw.endcall);
        layout_call_audio_chu = findViewById(R.id.layout_call_audio_chu);
        layout_play_11 = findViewById(R.id.layout_play_11);
        layout_call_audio_chu.setVisibility(View.VISIBLE);
        layout_play_11.setVisibility(View.GONE);
        accept_button_audio = findViewById(R.id.accept_button_audio);
        accept_button_audio.setOnClickListener(this);
        end_incoming_audio_chu = findViewById(R.id.end_incoming_audio_chu);
        end_incoming_audio_chu.setOnClickListener(this);
        second_cal = findViewById(R.id.second_cal);
        finish_call_audio = findViewById(R.id.finish_call_audio);
        name_hero_2 = findViewById(R.id.name_hero_2);
        name_hero_2.setText(pref.getString("name", ""));
        num_hero_2 = findViewById(R.id.num_hero_2);
        num_hero_2.setText(pref.getString("num", ""));
        name_incalling_audio = findViewById(R.id.name_incalling_audio);
        name_incalling_audio.setText(pref.getString("name", ""));
        number_calling_audio_chu = findViewById(R.id.number_calling_audio_chu);
        number_calling_audio_chu.setText(pref.getString("num", ""));
        finish_call_audio.setOnClickListener(this);
        String packageName = this.getPackageName();
        // Builds an android.resource URI from the package name and raw resource id, so
        // RingtoneManager can play a sound bundled with the app as a ringtone.
        ringtone = RingtoneManager.getRingtone(this.getApplicationContext(), Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + R.raw.chuong));
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Off 0 ms, on 100 ms, off 1000 ms; repeat index 0 loops the whole pattern until cancel is
        // called.
        long[] pattern = {0, 100, 1000};
        vibrator.vibrate(pattern, 0);
        mediaPlayer.setOnCompletionListener(this);
        ringtone.play();


    }

    /**
     * Shows the video only if the SDK reports it ready; otherwise nothing is shown and the screen
     * simply closes.
     */
    public void ShowTPVideoInterstitial() {
        if (Tapdaq.getInstance().isVideoReady(this, getResources().getString(R.string.CallActInt))) {
            Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.CallActInt), new VideoListener());
            Log.d("myTag", "Video AD is SHOWED!!!!");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accept_button_audio:
                // The field is cleared only when the ring was playing; either way it is
                // overwritten just below with the in-call sound.
                if (ringtone != null) {
                    if (ringtone.isPlaying()) {
                        ringtone.stop();
                        ringtone = null;
                    }
                }
                if (vibrator != null) {
                    vibrator.cancel();
                }
                // Swaps the ringing view for the in-call view; with no else branch, a second press
                // leaves the in-call view in place.
                if (layout_call_audio_chu.getVisibility() == View.VISIBLE) {
                    layout_call_audio_chu.setVisibility(View.GONE);
                    layout_play_11.setVisibility(View.VISIBLE);
                }
                String packageName = this.getPackageName();
                ringtone = RingtoneManager.getRingtone(this.getApplicationContext(), Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + R.raw.chuong2));

                ringtone.play();
                // Each accept stores a new Timer in the one field, and onDestroy cancels whichever
                // Timer is stored there.
                timer = new Timer();
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // TimerTask runs on the Timer's background thread, so the view is
                                // updated through runOnUiThread. The text is set before
                                // incrementing and is not zero-padded: tick 1 shows 0:0, tick 60
                                // shows 0:59 and triggers the rollover, and tick 61 shows 1:0.
                                second_cal.setText(String.valueOf(minutes) + ":" + String.valueOf(seconds));
                                seconds++;
                                if (seconds == 60) {
                                    seconds = 0;
                                    minutes++;
                                }
                            }
                        });

                    }
                }, 0, 1000);
                break;
            case R.id.end_incoming_audio_chu:
                if (vibrator != null) {
                    vibrator.cancel();
                }
                if (ringtone != null) {
                    if (ringtone.isPlaying()) {
                        ringtone.stop();
                        ringtone = null;
                    }
                }
                // Only starts the end-call sound; the screen closes from onCompletion once it
                // finishes.
                mediaPlayer.start();
                break;
            case R.id.finish_call_audio:
                if (vibrator != null) {
                    vibrator.cancel();
                }
                if (ringtone != null) {
                    if (ringtone.isPlaying()) {
                        ringtone.stop();
                        ringtone = null;
                    }
                }
                // Same hang-up path as the decline button, used from the in-call layout; the call
                // timer keeps ticking until onDestroy cancels it.
                mediaPlayer.start();
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            // finish() requests the close without ending this method, so ShowTPVideoInterstitial
            // still runs; any exception from either call is caught and ignored.
            finish();
            ShowTPVideoInterstitial();
        } catch (Exception ex) {
        }
    }

    /**
     * Stops what the screen started: the call timer, the ring and vibration, and the end-call sound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (ringtone != null) {
            ringtone.stop();
        }
        // Released last; after this the player cannot be started again.
        mediaPlayer.release();
    }

    /**
     * Left empty so the back key neither declines the call nor closes the screen; only the buttons
     * end it.
     */
    @Override
    public void onBackPressed() {

    }

    public class VideoListener extends TMAdListener {

        @Override
        public void didLoad() {
        }

        @Override
        public void didClose() {
            // Requests the next video for the same placement and passes this listener, so every
            // later close reloads again.
            Tapdaq.getInstance().loadVideo(CallCuteGachaActivity.this, getResources().getString(R.string.CallActInt), this);
            // handle ad dismiss
        }
    }
}
