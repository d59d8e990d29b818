/*
 * Simulates an incoming call. On creation it shows the ringing layout with the caller name and
 * number from MyPref, plays a raw ring sound and starts repeating vibration. Accepting swaps to
 * the in-call layout, plays a pickup sound and starts a per-second timer. Either hang-up button
 * stops ring and vibration and plays the end-call sound, and that sound's completion finishes the
 * screen and shows a video if one is ready. onDestroy stops the timer, the vibration and the
 * ringtone and releases the player, and back does nothing.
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

public class CallAngryGachaActivity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    public CircleButton accept_button_audio;
    public CircleButton finish_call_audio;
    public CircleButton end_incoming_audio_chu;
    public RelativeLayout layout_call_audio_chu;

    public RelativeLayout layout_play_11;
    public TextView name_hero_2;
    public TextView num_hero_2;
    public TextView name_incalling_audio;
    public TextView number_calling_audio_chu;
    public TextView second_cal;
    /**
     * The minutes and seconds counters are changed only inside runOnUiThread, so the timer thread
     * never touches them directly.
     */
    public int minutes = 0;
    public int seconds = 0;
    public Ringtone ringtone;
    public Vibrator vibrator;
    /**
     * Stays null until the call is accepted, which is why onDestroy checks it.
     */
    Timer timer;
    MediaPlayer mediaPlayer;
    SharedPreferences pref;

    MyApplication application;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.audio_call_angry_gacha_layout);

        application = (MyApplication) getApplication();




        Tapdaq.getInstance().config()
                .setAutoReloadAds(true);
        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.CallActInt), new VideoListener());


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor("#0F136D"));
        }
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        // MediaPlayer.create returns an already prepared player for the raw end-call sound, so
        // start() can be called later without prepare().
        this.mediaPlayer = MediaPlayer.create(this, R.raw.endcall);
        this.layout_call_audio_chu = findViewById(R.id.layout_call_audio_chu);

        this.layout_play_11 = findViewById(R.id.layout_play_11);
        this.layout_call_audio_chu.setVisibility(View.VISIBLE);
        this.layout_play_11.setVisibility(View.GONE);
        this.accept_button_audio = findViewById(R.id.accept_button_audio);
        this.accept_button_audio.setOnClickListener(this);
        this.end_incoming_audio_chu = findViewById(R.id.end_incoming_audio_chu);
        this.end_incoming_audio_chu.setOnClickListener(this);
        this.second_cal = findViewById(R.id.second_cal);
        this.finish_call_audio = findViewById(R.id.finish_call_audio);

        this.name_hero_2 = findViewById(R.id.name_hero_2);
        // Missing keys fall back to an empty string, so the name and number views show nothing.
        this.name_hero_2.setText(pref.getString("name",""));
        this.num_hero_2 = findViewById(R.id.num_hero_2);
        this.num_hero_2.setText(pref.getString("num",""));

        this.name_incalling_audio = findViewById(R.id.name_incalling_audio);
        this.name_incalling_audio.setText(pref.getString("name",""));
        this.number_calling_audio_chu = findViewById(R.id.number_calling_audio_chu);
        this.number_calling_audio_chu.setText(pref.getString("num",""));

        this.finish_call_audio.setOnClickListener(this);
        String packageName = getPackageName();
        this.ringtone = RingtoneManager.getRingtone(getApplicationContext(), Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + R.raw.callringing)); /* ringing sound */
        long[] pattern = new long[]{0, 100, 1000};
        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Pattern {0, 100, 1000} means no delay, a 100 ms buzz and a 1000 ms pause. Repeat index 0
        // loops the whole pattern until cancel() is called.
        this.vibrator.vibrate(pattern, 0);
        this.mediaPlayer.setOnCompletionListener(this);
        this.ringtone.play();
    }

    public class VideoListener extends TMAdListener {
        @Override
        public void didLoad() {

        }

        @Override
        public void didClose() {
            Tapdaq.getInstance().loadVideo(CallAngryGachaActivity.this, getResources().getString(R.string.CallActInt), this);

        }
    }

    public void ShowTPVideoInterstitial() {
        if (Tapdaq.getInstance().isVideoReady(CallAngryGachaActivity.this, getResources().getString(R.string.CallActInt))) {
            Tapdaq.getInstance().showVideo(CallAngryGachaActivity.this, getResources().getString(R.string.CallActInt), new VideoListener());
            Log.d("myTag", "Video AD is SHOWED!!!!");
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.accept_button_audio) {
            // Nulling after stop makes the later checks here and in onDestroy skip a ringtone that
            // is already stopped.
            if (this.ringtone != null && this.ringtone.isPlaying()) {
                this.ringtone.stop();
                this.ringtone = null;
            }
            if (this.vibrator != null) {
                this.vibrator.cancel();
            }
            if (this.layout_call_audio_chu.getVisibility() == View.VISIBLE) {
                this.layout_call_audio_chu.setVisibility(View.GONE);
                this.layout_play_11.setVisibility(View.VISIBLE);
            }
            String packageName = getPackageName();
            // The pickup sound reuses the ringtone field, so hang-up and onDestroy can stop it the
            // same way.
            this.ringtone = RingtoneManager.getRingtone(getApplicationContext(), Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + R.raw.call_recevied)); /* incoming sound */
            this.ringtone.play();
            timer = new Timer();
            // The first tick runs at once and later ticks every 1000 ms. The text is set before
            // incrementing, so it shows "0:0" first. At seconds 59 it shows "0:59", then rolls
            // over to 0, and the next tick shows "1:0" with no zero padding.
            timer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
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
        } else if (id == R.id.end_incoming_audio_chu) {
            if (this.vibrator != null) {
                this.vibrator.cancel();
            }
            if (this.ringtone != null && this.ringtone.isPlaying()) {
                this.ringtone.stop();
                this.ringtone = null;
            }
            // Playing this sound only ends the call indirectly: its completion triggers
            // onCompletion, which finishes the screen.
            this.mediaPlayer.start();
        } else if (id == R.id.finish_call_audio) {
            if (this.vibrator != null) {
                this.vibrator.cancel();
            }
            if (this.ringtone != null && this.ringtone.isPlaying()) {
                this.ringtone.stop();
                this.ringtone = null;
            }
            this.mediaPlayer.start();
        }
    }

    /**
     * finish() only requests destruction, so the activity can still be passed to the ad SDK on the
     * next line; any exception from either call is swallowed.
     */
    public void onCompletion(MediaPlayer mp) {
        try {
            finish();
            ShowTPVideoInterstitial();
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops what the screen started: the call timer, the ring and vibration, and the end-call sound.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.timer != null) {
            // Timer.cancel stops future ticks, so no runOnUiThread updates arrive after the
            // activity is gone.
            this.timer.cancel();
        }
        if (this.vibrator != null) {
            this.vibrator.cancel();
        }
        if (this.ringtone != null) {
            this.ringtone.stop();
        }
        // release frees the player's native resources.
        this.mediaPlayer.release();
    }



    public void onBackPressed() {
        // back is disabled while the call screen is shown
    }

}
