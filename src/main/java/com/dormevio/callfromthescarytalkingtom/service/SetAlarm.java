package com.dormevio.callfromthescarytalkingtom.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dormevio.callfromthescarytalkingtom.activity.CallAngryGachaActivity;
import com.dormevio.callfromthescarytalkingtom.activity.CallCuteGachaActivity;

/**
 * Schedules the fake call. When the alarm goes off the call screen opens and rings with the name
 * and number that CallActivity stored in "MyPref".
 */
public class SetAlarm {

    public static void alarmSetter(Context context, int delayMs) {
        // Same rule as CallActivity's call now: type 1 is the cute screen, anything else the angry one.
        int type = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("type", 0);
        Intent intent = new Intent(context, type == 1 ? CallCuteGachaActivity.class : CallAngryGachaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, pendingIntent);
    }
}
