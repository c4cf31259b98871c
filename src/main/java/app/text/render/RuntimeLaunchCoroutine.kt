package app.text.render

import gestures.GestureLoop
import input.PagingRuntime

/**
 * Runs the gesture handler of [state] in [runtime].
 */
suspend fun runtimeLaunchCoroutine(runtime: PagingRuntime, state: PagingCollector) {
    // One handler is built and passed for every repeated gesture, so its state lives in [state].
    GestureLoop.repeatGesture(runtime, GestureHandler(state, null))
}
