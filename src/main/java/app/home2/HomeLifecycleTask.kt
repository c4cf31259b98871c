package app.home2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Suspends until the view is destroyed. The block restarts on each resume and is cancelled on
 * pause.
 */
suspend fun homeLifecycleTask(fragment: ScanpayFragment) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED, LoadCardCoroutine(fragment))
}
