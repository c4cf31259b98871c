/*
 * Schedules the timer for the duration, wrapped in PackedValue, under TimerDefaults.policy.
 */
package flow

import app.timer.TimerHost
import app.values.PackedValue

suspend fun TimerSuspendContinuation(timer: TimerHost, duration: Long) {
    timer.schedule(PackedValue(duration), TimerDefaults.policy)
}
