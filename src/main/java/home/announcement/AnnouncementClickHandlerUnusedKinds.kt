package home.announcement

import androidx.compose.foundation.lazy.layout.E_2
import lazylist.ItemsState
import runtime.tools.SnapshotTools

/**
 * Moved verbatim out of AnnouncementClickHandler.invoke (its `else` branch): Compose lazy-list
 * prefetch code (snapshot without read observation, then scope.a(position + i)) that R8 merged
 * into the table. Nothing constructs AnnouncementClickHandler with such a kind; kept for the
 * record, excluded from the build.
 */
private object AnnouncementClickHandlerUnusedKinds {
    fun invoke(kind: Int, target: Any?, position: Int, value: Any?): Any {
        when (kind) {
            else -> {
                val scope = value as E_2
                val info = (target as ItemsState).info

                // Switch to a snapshot without read observation and back again
                val snapshot = SnapshotTools.current()
                val observer = snapshot?.readObserver()
                SnapshotTools.restore(snapshot, SnapshotTools.enterNonObservable(snapshot), observer)

                // -1 means "not set"; two items are used then
                var count = scope.a
                if (count == -1) {
                    count = 2
                }
                // Example: position 5 with the unset value -1 calls a(5) then a(6).
                for (i in 0 until count) {
                    scope.a(position + i)
                }
                return Unit
            }
        }
    }
}
