/*
 * Schedules a repeating wake-up broadcast and runs the payment service's housekeeping each time it
 * fires. setupAlarm registers the broadcast for the concrete subclass with AlarmManager. When the
 * broadcast arrives, onReceive first lets the subclass prepare through initialize and then calls
 * the NetspayService singleton, logging failures instead of throwing them.
 */
package com.zalnovex.netspay.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.quamera.nofsdk.card.Logger2;

import java.io.Serializable;
import java.util.Calendar;

public abstract class AlarmReceiver extends BroadcastReceiver implements Serializable {

    public static final String LOGTAG = AlarmReceiver.class.getName();

    public int interval;

    public int getCurrentInterval() {
        return interval;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before the singleton lookup so the subclass can prepare whatever that lookup needs.
        initialize(context);
        try {
            if (NetspayService.getInstance() != null) {
                Logger2.logDebug(LOGTAG, "calling housekeeping");
                NetspayService.getInstance().getHceApiService().runHousekeeping(new HousekeepingCallback());
            } else {
                Logger2.logError(LOGTAG, "NetspayService is null!");
            }
        } catch (ServiceNotInitializedException e) {
            Logger2.logException(LOGTAG, e);
        } catch (Exception e) {
            Logger2.logException(LOGTAG, e);
        }
    }

    public abstract void initialize(Context context);

    public void setupAlarm(Context context, int interval) {
        Logger2.logDebug(LOGTAG, "Setting up alarm...");
        // Kept only in this instance for getCurrentInterval and is not persisted.
        this.interval = interval;

        // The interval is in seconds, and the cast to long before multiplying keeps large values
        // from overflowing int; 900 becomes 900000 ms. The first delivery comes 5 seconds from
        // now.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, 5);
        // set the alarm and ensure it repeats at interval specified
        long intervalInMillis = (long) interval * 1000;

        int flag = PendingIntent.FLAG_CANCEL_CURRENT;
        // On API 31 (S) and later a pending intent must declare its mutability, so IMMUTABLE is
        // added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = flag | PendingIntent.FLAG_IMMUTABLE;
        }

        Intent notificationIntent = new Intent(context, getClass());
        notificationIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The request code is fixed and the intent names this subclass, so with
        // FLAG_CANCEL_CURRENT a later setupAlarm call cancels the earlier pending intent and
        // replaces the schedule instead of adding a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 123, notificationIntent, flag);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. On newer Android versions
        // repeating alarms are inexact, so delivery times can drift.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intervalInMillis, alarmIntent);

    }

}
