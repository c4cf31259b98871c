/*
 * Runs ReceiverRegistrar each time the fragment's view reaches RESUMED and cancels it whenever the
 * view drops below that state.
 */
package app.notify

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

object ViewStateCollector {
    suspend fun collect(fragment: HomePrepaidFragment) {
        val owner = fragment.getViewLifecycleOwner()
        @Suppress("UNCHECKED_CAST")
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED, ReceiverRegistrar(fragment, null) as suspend CoroutineScope.() -> Unit)
    }
}
