/*
 * Works as a pointer input handler that loops for as long as its coroutine lives, reading each
 * event in the initial pass, before child handlers see it.
 */
package app.payment.ui

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

// Hides the keyboard and clears focus whenever a pointer change from the initial pass matches.
class LoadingStateCollector(
    val job: SoftwareKeyboardController?,
    val showProgressUseCase: androidx.compose.ui.focus.FocusManager
) : suspend AwaitPointerEventScope.() -> Unit {

    override suspend fun invoke(scope: AwaitPointerEventScope) = scope.watchPointerEvents()

    private suspend fun AwaitPointerEventScope.watchPointerEvents() {
        while (true) {
            val changes = awaitPointerEvent(androidx.compose.ui.input.pointer.PointerEventPass.Initial).changes
            // One change accepted by m1.p_2.b is enough to trigger the hide and the focus clear.
            if (changes.any { m1.p_2.b(it as m1.q_2) }) {
                // The keyboard controller may be null; in that case only focus is cleared.
                if (job != null) {
                    job.hide()
                }
                showProgressUseCase.clearFocus(true)
            }
        }
    }
}
