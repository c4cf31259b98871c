/*
 * Runs LoadCardCoroutine each time the view lifecycle reaches RESUMED, and cancels it when the
 * lifecycle leaves that state.
 */
package app.home2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

suspend fun homeLifecycleTask(fragment: ScanpayFragment) {
    @Suppress("UNCHECKED_CAST")
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED, LoadCardCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit)
}
