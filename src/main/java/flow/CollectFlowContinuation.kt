/*
 * Collects a Compose snapshot flow read through StateReader(state, 19), handing each value to a
 * StateCollector built with the timer and scope.
 */
package flow

import androidx.compose.runtime.W0_2
import app.collect.StateCollector
import app.state.StateReader
import app.timer.TimerHost
import kotlinx.coroutines.CoroutineScope

suspend fun CollectFlowContinuation(
    state: W0_2,
    timer: TimerHost,
    coroutineScope: CoroutineScope,
) {
    androidx.compose.runtime.snapshotFlow(StateReader(state, 19)).collect(
        StateCollector(
            7,
            timer,
            coroutineScope
        )
    )
}
