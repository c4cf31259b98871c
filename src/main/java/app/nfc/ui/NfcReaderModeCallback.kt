package app.nfc.ui

import android.os.Handler
import android.os.Looper

/**
 * End of a timed progress message on the process screen (showProgress with a timeout): on the main
 * thread the progress panel goes and the result view comes back, with retry when [showLines] is set.
 */
class NfcReaderModeCallback(
    private val fragment: CompleteProcessFragment,
    private val showLines: Boolean,
) : (Long) -> Unit {
    override fun invoke(ticks: Long) {
        Handler(Looper.getMainLooper()).post {
            if (!fragment.viewDestroyed) {
                fragment.resetUi(showLines)
            }
        }
    }
}
