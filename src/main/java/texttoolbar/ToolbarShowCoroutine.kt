/*
 * Shows a text action mode for the host's view, suspends until the callbacks' completion is
 * signalled, then tears the mode down. The menu populator gets one supplier for data and one for
 * position, and the host's transform may replace it.
 */
package texttoolbar

import android.os.Build
import android.os.Looper
import android.view.ActionMode
import app.runnables.SelectorRunnable
import app.state4.ContentSource
import com.google.android.gms.internal.auth.a_2

internal class ToolbarShowCoroutine(
    private val host: EmptyState,
    private val state: ContentSource
) : suspend () -> Unit {

    override suspend fun invoke() {
        val callbacks = ContinuationHolder()
        val anchor = host.view
        var populator = TextActionMenuPopulator(callbacks, ToolbarSupplier(host, state, 0), ToolbarSupplier(host, state, 1), anchor)
        val transform = host.populatorTransform
        if (transform != null) {
            val replaced = transform.invoke(populator)
            if (replaced != null) {
                populator = replaced
            }
        }
        // myLooper is null on a thread without a looper, and handler is null for a view with no
        // handler; when both are null the action mode is started directly.
        val looper = Looper.myLooper()
        val handler = anchor.handler
        // the action mode has to be started on the view's own thread
        if (looper !== handler?.looper) {
            // The runnable is stored on the host so that the finally block can remove it.
            val runnable = SelectorRunnable(host, populator, callbacks, 17)
            host.showRunnable = runnable
            anchor.post(runnable)
        } else {
            // From API 23 a floating callback is used, otherwise the primary one; a null mode
            // makes the coroutine return before the wait below.
            val mode: ActionMode? = if (Build.VERSION.SDK_INT >= 23) {
                a_2.j(anchor, FloatingActionModeCallback(populator))
            } else {
                anchor.startActionMode(PrimaryActionModeCallback(populator))
            }
            if (mode == null) {
                return
            }
            host.actionMode = mode
        }
        // The finally block runs on completion and on cancellation alike. In both cases the
        // observer is cleared, the mode finished and any pending post removed.
        try {
            callbacks.completion.await()
        } finally {
            host.observer.clear()
            host.actionMode?.finish()
            val runnable = host.showRunnable
            if (runnable != null) {
                host.view.removeCallbacks(runnable)
            }
            host.actionMode = null
        }
    }
}
