/*
 * Loads state from the holder and reports !b_2.w(state) to the callback, reloading after each
 * report.
 */
package flow

import app.paging.PollState
import app.paging.ResultHolder
import com.google.android.play.core.appupdate.b_2

suspend fun PollContinuation(callback: (Boolean) -> Unit, staleWhileRevalidate: ResultHolder) {
    var state = staleWhileRevalidate.load(PollState.Initial)
    // The loop has no exit, so it ends only if load or callback throws.
    while (true) {
        callback(!b_2.w(state))
        state = staleWhileRevalidate.load(PollState.Initial)
    }
}
