package paging

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.positionChangeIgnoreConsumed

/**
 * Evaluates to roughly 0.00694 (0.125 divided by 18).
 */
val threshold = 0.125f / 18

/**
 * Waits until the pointer [pageStart] moves or is released. When it is released while
 * another pointer is still pressed, that pointer is followed instead.
 *
 * @return The change that moved or was released, or `null` if it is missing or consumed.
 */
suspend fun AwaitPointerEventScope.loadNextPage(pageStart: PointerId): PointerInputChange? {
    // A pointer that is absent or already lifted in the current event ends the wait at once with
    // null.
    if (currentEvent.needsRefresh(pageStart)) return null

    var nextPageStart = pageStart
    var loadedPage: PointerInputChange? = null

    while (true) {
        val firstRecord = awaitPointerEvent()
        // Only the tracked id is looked up, so other pointers' moves never end the loop.
        val head = firstRecord.changes.firstOrNull { it.id == nextPageStart }
        loadedPage = head

        // The tracked pointer vanished from the event, so loadedPage stays null and the result is
        // null.
        if (head == null) {
            break
        } else if (head.changedToUpIgnoreConsumed()) {
            // Follow another pressed pointer; stop if this was the last one.
            val marker = firstRecord.changes.firstOrNull { it.pressed } ?: break
            // Tracking hands over to another pressed pointer, so lifting the first finger of a
            // multi-finger gesture does not end the wait; the returned change may carry a
            // different id than pageStart.
            nextPageStart = marker.id
        } else if (head.positionChangeIgnoreConsumed() != Offset.Zero) {
            // Any nonzero movement ends the wait, consumed or not; consumption is judged once, at
            // the return.
            break
        }
    }

    // A consumed final change yields null, even when it moved or was released.
    return if (loadedPage != null && !loadedPage.isConsumed) loadedPage else null
}

/**
 * Waits for the pointer [pageStart] within the view configuration's timeout.
 *
 * @return The latest tracked change (or the initial one) when the wait ends with the flag set
 * or times out, otherwise `null`.
 */
suspend fun AwaitPointerEventScope.loadPageAt(pageStart: PointerId): PointerInputChange? {
    if (currentEvent.needsRefresh(pageStart)) return null

    val initialTarget = currentEvent.changes.firstOrNull { it.id == pageStart } ?: return null

    var updatedAt: PointerInputChange? = null
    var currentTarget = initialTarget
    val timeout = viewConfiguration.longPressTimeoutMillis

    try {
        var isUpdated = false
        // withTimeout throws PointerEventTimeoutCancellationException on expiry, handled by the
        // catch below.
        withTimeout(timeout) {
            var finished = false
            while (!finished) {
                val event = awaitPointerEvent()
                // A consumed change on any pointer stops the wait with isUpdated false, so the
                // result is null.
                if (event.changes.any { it.isConsumed }) {
                    finished = true
                } else if (event.needsRefresh(currentTarget.id)) {
                    val pressed = event.changes.firstOrNull { it.pressed }
                    if (pressed != null) {
                        currentTarget = pressed
                        updatedAt = pressed
                    } else {
                        // Every pointer is up before the timeout; only this path returns a change
                        // from the try block.
                        isUpdated = true
                        finished = true
                    }
                } else {
                    // Becomes null if the tracked pointer is missing from this event; the returns
                    // then fall back to initialTarget.
                    updatedAt = event.changes.firstOrNull { it.id == currentTarget.id }
                }
            }
        }
        return if (isUpdated) updatedAt ?: initialTarget else null
    } catch (e: PointerEventTimeoutCancellationException) {
        // If timed out, return any state we managed to capture.
        return updatedAt ?: initialTarget
    }
}

/**
 * Follows the pointer starting at [pageStart], passing every change to [visitor]
 * until the pointer is released.
 *
 * @return `true` if the pointer was released, `false` if it was lost or consumed.
 */
suspend fun AwaitPointerEventScope.forEachPage(
    pageStart: PointerId,
    visitor: (PointerInputChange) -> Unit
): Boolean {
    var nextPageStart = pageStart
    while (true) {
        // A lost or consumed pointer ends the walk with false.
        val page = loadNextPage(nextPageStart) ?: return false
        // The release itself is not passed to visitor.
        if (page.changedToUpIgnoreConsumed()) {
            return true
        }
        visitor(page)
        // loadNextPage may have switched to another pressed pointer, so the next wait follows
        // page.id rather than the previous id.
        nextPageStart = page.id
    }
}

/**
 * Checks whether the pointer with the given [pageStart] id is missing from this event or not pressed.
 */
fun PointerEvent.needsRefresh(pageStart: PointerId): Boolean {
    val currentRun = changes.firstOrNull { it.id == pageStart }
    return currentRun == null || !currentRun.pressed
}
