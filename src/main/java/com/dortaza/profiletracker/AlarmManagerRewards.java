/*
 * Sets a one-shot wake-up alarm whose broadcast comes back to this same receiver, and onReceive
 * then adds 100 to the coin total. Shared preferences keep that total as a decimal string under
 * save_total_coins.
 */
package com.dortaza.profiletracker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Adds the 100 reward coins that the upgrade dialog promises, 24 hours after it is closed.
 */
public class AlarmManagerRewards extends BroadcastReceiver {

    static final long REWARD_DELAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static void scheduleRewards(Context context) {
        PendingIntent reward = PendingIntent.getBroadcast(context, 0,
                new Intent(context, AlarmManagerRewards.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time, so the trigger is now plus the delay. Setting an
        // alarm again with an equal PendingIntent replaces the earlier one.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + REWARD_DELAY_MILLIS, reward);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
        String coins = prefs.getString("save_total_coins", "");
        // An empty or absent total counts as 0, so the first reward stores "100". A value that is
        // not a decimal number makes parseInt throw.
        int total = (coins.isEmpty() ? 0 : Integer.parseInt(coins)) + 100;
        prefs.edit().putString("save_total_coins", String.valueOf(total)).commit();
    }
}
