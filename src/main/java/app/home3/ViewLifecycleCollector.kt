package app.home3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Collects HomeFragment state while the view lifecycle is at least RESUMED.
 */
suspend fun HomeFragment.collectViewLifecycle() {
    val owner = viewLifecycleOwner
    // Collection stops whenever the view drops below RESUMED and starts again from scratch on each
    // resume.
    owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        collectHomeState()
    }
}
