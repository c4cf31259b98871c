/*
 * When launched in a coroutine, waits 50 milliseconds and then clears focus through the held
 * FocusManager.
 */
package app.payment.ui

import display.AmountDisplay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedRefreshCoroutine(
    val showProgressUseCase: androidx.compose.ui.focus.FocusManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(50L)
        showProgressUseCase.clearFocus()
    }
}
