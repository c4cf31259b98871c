/*
 * Builds a pointer-input block that reports one press-and-release cycle. It calls onPress on the
 * first down, even if that down is consumed, and calls onRelease once that pointer is no longer
 * pressed.
 */
package app.text.render

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.util.fastAny

fun StateCollectJob(collector: PagingCollector): suspend AwaitPointerEventScope.() -> Unit = {
    val down = awaitFirstDown(requireUnconsumed = false)
    collector.onPress()
    var event = awaitPointerEvent()
    // Keep waiting while the pointer that went down is still pressed.
    while (event.changes.fastAny { it.id == down.id && it.pressed }) {
        // The loop also ends if an event no longer carries a change with the tracked pointer's id.
        event = awaitPointerEvent()
    }
    collector.onRelease()
}
