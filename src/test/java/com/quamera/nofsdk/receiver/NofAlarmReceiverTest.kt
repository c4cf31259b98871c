package com.quamera.nofsdk.receiver

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The housekeeping alarm repeats at the configured interval and wakes the registered receiver. */
@RunWith(RobolectricTestRunner::class)
class NofAlarmReceiverTest {
    @Test
    fun housekeepingAlarmRepeatsAtTheIntervalAndReachesTheReceiver() {
        val context = RuntimeEnvironment.getApplication()
        val before = System.currentTimeMillis()
        NofAlarmReceiver().setupAlarm(context, 900)

        val alarm = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertEquals(900_000L, alarm.intervalMs)
        assertTrue(alarm.triggerAtMs in before + 4_000..before + 6_000)
        // The alarm's broadcast finds the receiver in the manifest.
        val receivers = context.packageManager.queryBroadcastReceivers(Intent(context, NofAlarmReceiver::class.java), 0)
        assertEquals(1, receivers.size)

        // Before the SDK has started, a firing only logs: the receiver returns normally.
        NofAlarmReceiver().onReceive(context, Intent(context, NofAlarmReceiver::class.java))
    }
}
