/*
 * Builds a mutator and two readers over state and wraps them in start, reader and result
 * callbacks. It then runs GestureLoop.repeatGesture in runtime with a DragHandler holding them.
 */
package app.text.render

import gestures.DragConstants
import gestures.DragHandler
import gestures.GestureLoop
import input.PagingRuntime
import locals.LocalsFactory
import readers.ReaderCallback
import app.handlers.BundleResultHandler
import start.StartCallback

/**
 * Runs a drag handler wired to the callbacks of [state] in [runtime].
 */
suspend fun stateSetupCoroutine(runtime: PagingRuntime, state: PagingCollector) {
    val startMutator = StateMutator(state, 0)
    val firstReader = StateReader(state, 0)
    val secondReader = StateReader(state, 1)
    val resultHandler = BundleResultHandler(state, 2)
    val startCallback = StartCallback(startMutator, 2)
    val readerCallback = ReaderCallback(firstReader, 15)
    val locals = LocalsFactory(12)
    val threshold = DragConstants.threshold
    val ref = kotlin.jvm.internal.w_2()
    // DragHandler takes its arguments by position: locals, ref, null, then the start, result and
    // second-reader callbacks, the reader callback, then null.
    GestureLoop.repeatGesture(
        runtime,
        DragHandler(
            locals,
            ref,
            null,
            startCallback,
            resultHandler,
            secondReader,
            readerCallback,
            null,
        ),
    )
}
