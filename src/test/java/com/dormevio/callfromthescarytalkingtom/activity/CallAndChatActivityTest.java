/*
 * Robolectric tests of the menu screen: call and chat buttons, an unlock button driven by a remote
 * flag, a popup with rate and more-apps buttons, a back dialog and a rate dialog. Each test
 * publishes the remote config values before opening, because the screen reads the flag when it
 * opens and again when it resumes. The tests then click the views that the activity exposes and
 * check visibility, enabled state, started intents and stored preferences.
 */
package com.dormevio.callfromthescarytalkingtom.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CallAndChatActivityTest {

    /**
     * Kept so that a test can pause and resume the same activity.
     */
    private ActivityController<CallAndChatActivity> controller;
    private CallAndChatActivity activity;

    /** Publishes the unlock flag (or nothing) in the remote config console, then opens the screen. */
    private void open(boolean unlockFlag) {
        publish(unlockFlag);
        controller = Robolectric.buildActivity(CallAndChatActivity.class).setup();
        activity = controller.get();
        // Idling runs the work posted during setup before any check reads the views.
        shadowOf(getMainLooper()).idle();
    }

    private static void publish(boolean unlockFlag) {
        // publish replaces the whole set of values, so an empty map removes the flag and
        // getBoolean then reads false.
        Map<String, String> values = Collections.emptyMap();
        if (unlockFlag) {
            // The value must be the string "true", because getBoolean parses it with
            // Boolean.parseBoolean.
            values = Collections.singletonMap("dormevio_callscarytom", "true");
        }
        FirebaseRemoteConfig.getInstance().publish(values);
    }

    private void resume() {
        // A pause followed by a resume makes the screen read the newly published values, and
        // idling lets that work finish.
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private String storePage() {
        // The market: page that the back dialog's negative button and the rate area both open.
        return "market://details?id=" + activity.getPackageName();
    }

    @Test
    public void callAndChatOpenTheirScreens() {
        open(false);
        activity.btn_call.performClick();
        assertEquals(GachaCallTypeActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.btn_chat.performClick();
        assertEquals(ChatActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unlockButtonShowsOnlyWhileTheRemoteFlagIsPublished() {
        open(true);
        assertEquals(View.VISIBLE, activity.btnWatchLOCKED.getVisibility());
        assertTrue(activity.btnWatchLOCKED.isEnabled());
        // The flag is withdrawn after the screen has opened; the button hides only after the
        // resume that follows.
        publish(false);
        resume();
        assertEquals(View.GONE, activity.btnWatchLOCKED.getVisibility());
    }

    @Test
    public void popupEnablesMoreAppsOnlyAfterRatingAndMoreAppsLocksTheButton() {
        open(true);
        activity.btnWatchLOCKED.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        activity.closePopUp.performClick();
        assertFalse(popup.isShowing());

        activity.btnWatchLOCKED.performClick();
        // More apps starts disabled and is enabled only by the rate click below.
        assertFalse(activity.MoreappsBTN.isEnabled());
        activity.RateAppBTN.performClick();
        // Rate opens the store page over http, unlike the market: form that storePage builds, and
        // rate is then disabled.
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(), nextStarted().getDataString());
        assertTrue(activity.MoreappsBTN.isEnabled());
        assertFalse(activity.RateAppBTN.isEnabled());

        // More apps closes the popup and disables the unlock button. The check after resume shows
        // that resuming, with the flag still published, does not enable the button again.
        activity.MoreappsBTN.performClick();
        assertEquals("https://www.verifyzone.net/cl.php?id=YOUR_LOCKER_ID", nextStarted().getDataString());
        assertFalse(popup.isShowing());
        assertFalse(activity.btnWatchLOCKED.isEnabled());
        resume();
        assertFalse(activity.btnWatchLOCKED.isEnabled());
    }

    @Test
    public void backOffersExitToTheMenuOrRatingThenClosing() {
        open(false);
        activity.onBackPressed();
        // Positive returns to the menu with clear-top and single-top flags. Idling lets the click
        // handler run before the intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent exit = nextStarted();
        assertEquals(StartActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, exit.getFlags());

        activity.onBackPressed();
        // Negative opens the store page and finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(storePage(), nextStarted().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateDialogShowsItsTextsAndItsRateAreaStoresUnlocked() {
        open(false);
        // showDialog fills the title and message views; dialogsub is the Dialog that it shows.
        activity.dialog.showDialog("Unlocked?", "Rate us to unlock");
        assertTrue(activity.dialogsub.isShowing());
        assertEquals("Unlocked?", activity.dialog.txt_title.getText().toString());
        assertEquals("Rate us to unlock", activity.dialog.txt_msg.getText().toString());

        activity.dialog.rate.performClick();
        // The rate area stores isUnlocked in MyPref and also opens the store page; OK only
        // dismisses the dialog.
        assertTrue(activity.getSharedPreferences("MyPref", 0).getBoolean("isUnlocked", false));
        assertEquals(storePage(), nextStarted().getDataString());
        activity.dialog.rl_ok.performClick();
        assertFalse(activity.dialogsub.isShowing());
    }
}
