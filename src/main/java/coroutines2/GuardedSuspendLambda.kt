/*
 * Calls block.load on state after state.before, and always runs state.after in finally, even if
 * either of them throws.
 */
package coroutines2

import app.state4.Loader

suspend fun guardedSuspendLambda(state: GuardedOwner, block: Loader) {
    try {
        state.before?.invoke()
        block.load(state)
    } finally {
        state.after?.invoke()
    }
}
