/*
 * Robolectric tests of the angry incoming-call screen, from ringing through accept or decline to
 * closing. The setup gives every sound a 400 ms length and stores the caller in MyPref before the
 * screen opens, so the screen has a caller to show and the end sound has a known length. The timer
 * checks wait in real time because the timer runs on its own thread. The end-sound checks instead
 * advance the main looper clock by 400 ms.
 */
package com.dormevio.callfromthescarytalkingtom.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.media.Ringtone;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallAngryGachaActivityTest {

    private ActivityController<CallAngryGachaActivity> controller;
    private CallAngryGachaActivity activity;

    @Before
    public void ringWithTheStoredCaller() {
        Application app = RuntimeEnvironment.getApplication();
        // The phone's ring volume is up, and each sound lasts 400 ms.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // MediaInfo(400, 0) means a 400 ms duration with no preparation delay, so idling 400 ms
        // lets the end sound complete.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // The preferences are written before buildActivity because the screen reads name and num
        // while it is created.
        app.getSharedPreferences("MyPref", 0).edit()
                .putString("name", "The Funny Tom")
                .putString("num", "+1-302-555-0183")
                .apply();
        controller = Robolectric.buildActivity(CallAngryGachaActivity.class).setup();
        activity = controller.get();
    }

    /** The timer ticks every real second from a thread of its own and posts to the main thread. */
    private void awaitTimer(String expected) throws InterruptedException {
        // Polls every 20 ms for up to 3 s, idling the main looper each time so that the posted
        // updates reach the view; 3 s covers more than one tick.
        long deadline = System.currentTimeMillis() + 3000;
        while (!expected.equals(activity.second_cal.getText().toString()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(expected, activity.second_cal.getText().toString());
    }

    /**
     * Shared by the end and decline paths. Ringing and vibration must already have stopped and the
     * end sound must be playing, with the screen still open until the sound's 400 ms have passed.
     */
    private void assertEndSoundThenCloses(Ringtone ringing) {
        assertFalse(ringing.isPlaying());
        assertFalse(shadowOf(activity.vibrator).isVibrating());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertFalse(activity.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheCallerRingsVibratesAndIgnoresBack() {
        assertEquals("The Funny Tom", activity.name_incalling_audio.getText().toString());
        assertEquals("+1-302-555-0183", activity.number_calling_audio_chu.getText().toString());
        assertTrue(activity.ringtone.isPlaying());
        assertTrue(shadowOf(activity.vibrator).isVibrating());
        // Back is ignored while the phone rings, so the screen stays open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void acceptShowsTheCallWithItsTimerAndEndClosesAfterTheEndSound() throws InterruptedException {
        Ringtone ringing = activity.ringtone;
        activity.accept_button_audio.performClick();
        assertEquals(View.GONE, activity.layout_call_audio_chu.getVisibility());
        assertEquals(View.VISIBLE, activity.layout_play_11.getVisibility());
        assertEquals("The Funny Tom", activity.name_hero_2.getText().toString());
        assertEquals("+1-302-555-0183", activity.num_hero_2.getText().toString());
        awaitTimer("0:0");
        awaitTimer("0:1");
        // Jumping the counter to 59 makes the next ticks show 0:59 and then 1:0. This shows the
        // minute rolling over at 60 and the seconds printed without zero padding.
        activity.seconds = 59;
        awaitTimer("0:59");
        awaitTimer("1:0");

        activity.finish_call_audio.performClick();
        assertEndSoundThenCloses(ringing);
        // Once the closed screen is destroyed, its timer ticks no more.
        controller.pause().stop().destroy();
        // The short sleep and idle drain any tick posted before the destroy, so the value read
        // next is settled.
        Thread.sleep(50);
        shadowOf(getMainLooper()).idle();
        int shown = activity.seconds;
        // This is longer than one tick, so a timer that was still running would have changed
        // seconds by now.
        Thread.sleep(1200);
        shadowOf(getMainLooper()).idle();
        assertEquals(shown, activity.seconds);
    }

    @Test
    public void declineStopsTheRingingAndClosesAfterTheEndSound() {
        Ringtone ringing = activity.ringtone;
        activity.end_incoming_audio_chu.performClick();
        assertEndSoundThenCloses(ringing);
    }

    @Test
    public void leavingWhileRingingStopsTheRingAndVibrationAndReleasesTheEndSound() {
        // Destroying the screen while it rings must stop the ringtone and the vibrator. It must
        // also release the end-sound player, which leaves it in the END state.
        Ringtone ringing = activity.ringtone;
        controller.pause().stop().destroy();
        assertFalse(ringing.isPlaying());
        assertFalse(shadowOf(activity.vibrator).isVibrating());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
    }
}
