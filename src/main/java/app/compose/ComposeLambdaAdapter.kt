/*
 * Dispatches on kind to serve as a four-argument callback. Kind 0 treats the arguments as a
 * dismiss callback, a Boolean, a Composer and a changed-flags Int, and draws RangeInfoDialog
 * unless the composer can skip the group. Any other kind casts the arguments and builds a
 * ResultHandler from them. Callers must pass exactly these types in this order, or a cast throws
 * ClassCastException.
 */
package app.compose

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import app.locale.ServiceLocator
import app.network.RequestHolder
import flow.ResultHandler
import flow.ResultStore

class ComposeLambdaAdapter(val kind: Int) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any? {
        when (kind) {
            0 -> {
                val onDismiss = p1 as () -> Unit
                val show = p2 as Boolean
                val composer = p3 as Composer
                val changed = p4 as Int
                val realComposer = composer as ComposerImpl
                var flags = changed
                // Mask 6 holds the first parameter's change state; when it is unknown (zero), the
                // composer compares onDismiss and records 4 for changed or 2 for unchanged.
                if ((changed and 6) == 0) {
                    flags = flags or if (realComposer.changed(onDismiss)) 4 else 2
                }
                // Mask 48 does the same for show, using 32 for changed and 16 for unchanged.
                if ((changed and 48) == 0) {
                    flags = flags or if (realComposer.g(show)) 32 else 16
                }
                // Recompose only when the inputs changed, otherwise skip the group
                if (((flags and 147) != 146 || !realComposer.skipping)) {
                    // The mask 126 keeps bits 1 through 6, the two parameters' change states, and
                    // drops bit 0 and the higher bits before passing the flags on.
                    RangeInfoDialog(flags and 126, onDismiss, realComposer, show)
                } else {
                    realComposer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val requestHolder = p1 as RequestHolder
                val context = p2 as Context
                val store = p3 as ResultStore
                val locator = p4 as ServiceLocator
                return ResultHandler(requestHolder, context, store, locator)
            }
        }
    }
}
