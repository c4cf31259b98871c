package app.notify

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

object ViewStateCollector {
    suspend fun collect(fragment: HomePrepaidFragment) {
        val owner = fragment.getViewLifecycleOwner()
        // The block reruns each time the view resumes and is cancelled when it pauses.
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            CreditCardRefundAdapter(fragment)
        }
    }
}
