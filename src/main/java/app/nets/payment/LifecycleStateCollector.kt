/*
 * Forwards each value of the view model's ncsIncomingTap flow to handleAction, collecting only
 * while the fragment's view lifecycle is at least STARTED.
 */
package app.nets.payment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Collects state flows during STARTED lifecycle state.
 */
class LifecycleStateCollector(
    private val fragment: NfpPaymentFragment
) {

    suspend fun collect() {
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.nfpViewModel.ncsIncomingTap.flow.collect { fragment.handleAction(it) }
        }
    }
}
