/*
 * Robolectric tests of CallActivity's scheduling screen. Each test opens the screen with a caller
 * and a call type, then checks the stored preferences, the started intents and the scheduled
 * alarms. open writes the type into MyPref before building the activity, because SetAlarm reads
 * the type from there when it schedules. The helpers compare started intents by target class only.
 */
package com.dormevio.callfromthescarytalkingtom.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    /** Opens the screen as GachaCallTypeActivity does: it stores the type and sends name, num and type. */
    private static CallActivity open(int type) {
        // apply() updates the in-memory preferences at once, so the activity built below already
        // sees the type.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putInt("type", type).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallActivity.class)
                .putExtra("name", "The Scary tom")
                .putExtra("num", "+1-802-555-0182")
                .putExtra("type", type);
        // setup() runs create, start and resume, so the buttons can be clicked as soon as this
        // returns.
        return Robolectric.buildActivity(CallActivity.class, intent).setup().get();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Extras and flags of the started intent are not compared here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void storesTheCallerAndCallNowOpensTheScreenOfItsType() {
        CallActivity cute = open(1);
        SharedPreferences pref = cute.getSharedPreferences("MyPref", 0);
        assertEquals("The Scary tom", pref.getString("name", null));
        assertEquals("+1-802-555-0182", pref.getString("num", null));
        // getNextStartedActivity pops the oldest started intent, so each click is checked right
        // after it happens.
        cute.btn_call_now.performClick();
        assertOpens(CallCuteGachaActivity.class, shadowOf(cute).getNextStartedActivity());

        // Opening again with type 2 overwrites the stored type, so call now must follow the latest
        // choice.
        CallActivity angry = open(2);
        angry.btn_call_now.performClick();
        assertOpens(CallAngryGachaActivity.class, shadowOf(angry).getNextStartedActivity());
    }

    @Test
    public void eachScheduleButtonGoesHomeAndItsAlarmOpensTheStoredCallType() {
        CallActivity activity = open(2);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        ImageView[] buttons = {activity.btn_30_sec, activity.btn_1_min, activity.btn_5_min, activity.btn_10_min};
        // Delays in milliseconds, matched to the buttons by index: 30 s, 1 min, 5 min and 10 min.
        long[] delays = {30000, 60000, 300000, 600000};
        for (int i = 0; i < buttons.length; i++) {
            // The trigger is the clock plus the delay, so it must lie between the clock read
            // before and after the click. For example, a 60000 ms click with the clock between
            // 1000 and 1002 must trigger between 61000 and 61002.
            long before = System.currentTimeMillis();
            buttons[i].performClick();
            long after = System.currentTimeMillis();
            assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            assertTrue(alarm.getTriggerAtMs() >= before + delays[i] && alarm.getTriggerAtMs() <= after + delays[i]);
            // Firing sends the alarm's PendingIntent, which shows up as the activity's next
            // started intent. The type stored when the alarm was scheduled (2) selects the angry
            // screen.
            alarms.fireAlarm(alarm);
            assertOpens(CallAngryGachaActivity.class, shadowOf(activity).getNextStartedActivity());
        }

        // The type-1 screen uses the same AlarmManager shadow, so this checks that the newly
        // stored type decides which screen the alarm opens.
        CallActivity cute = open(1);
        cute.btn_1_min.performClick();
        assertTrue(shadowOf(cute).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        assertOpens(CallCuteGachaActivity.class, shadowOf(cute).getNextStartedActivity());
    }

    @Test
    public void backExitReturnsToTheCallTypeScreen() {
        CallActivity activity = open(2);
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertOpens(GachaCallTypeActivity.class, exit);
        // Clear-top with single-top brings an existing call-type screen forward instead of
        // stacking a new one. Exact equality also proves that no other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, exit.getFlags());
    }
}
