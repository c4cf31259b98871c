/*
 * Schedules a repeating wake-up broadcast back to this receiver through AlarmManager and remembers
 * the period it was given. setupAlarm sets the first firing five seconds after the call and
 * repeats it every given number of seconds, and getCurrentInterval returns the last period passed
 * in. initialize only writes a debug log.
 */
package com.quamera.nofsdk.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalnovex.netspay.api.AlarmReceiver;
import com.quamera.nofsdk.card.Logger2;

import java.util.Calendar;

public class NofAlarmReceiver extends AlarmReceiver {

	public final static String LOGTAG = NofAlarmReceiver.class.getName();
					
	/**
	 * Period in seconds from the latest setupAlarm call; it stays 0 until setupAlarm runs.
	 */
	public int interval;

	@Override
	public void initialize(Context context){
		Logger2.logDebug(LOGTAG,
				"initialize context for NOF Alarm Receiver >> App onCreate should have been called with NOFService init by default");
	}

	@Override
	public void setupAlarm(Context context, int seconds){

		Logger2.logDebug(LOGTAG, "Setting up alarm...");
		interval = seconds; // Saving this value for later use
		Calendar calendar = Calendar.getInstance();
		// The first trigger is wall-clock time five seconds from now, which matches the RTC_WAKEUP
		// type used below.
		calendar.add(Calendar.SECOND, 5);
		Intent intent = new Intent(context, NofAlarmReceiver.class);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		// Android 12 (S) and later require an explicit mutability flag, so FLAG_IMMUTABLE is added
		// only there. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code
		// 123, so a repeated setupAlarm call reschedules the alarm instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 123, intent,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.S? PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_CANCEL_CURRENT: PendingIntent.FLAG_CANCEL_CURRENT);
				
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// With no alarm service nothing is scheduled, but interval has already been updated. For
		// example, seconds = 60 gives a repeat of 60000 ms.
		if (alarmManager != null) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (interval * 1000), pendingIntent);
		}
	}
	@Override

	
	public int getCurrentInterval(){
		return interval;
	}	
}
