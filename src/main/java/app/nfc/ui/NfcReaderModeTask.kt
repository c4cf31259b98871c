/*
 * Runs one of two stages on a CompleteProcessFragment, and both stages do nothing once the
 * fragment's view is destroyed. Any state other than 0 makes resultView visible and fades it in
 * over 500 ms. When the fade ends, it runs a copy of this task with state 0. State 0 calls
 * updateRequestCode(true), restarts NFC reader mode on the host MainActivity when readerMode is
 * set, and then clears timeoutSubscription.
 */
package app.nfc.ui

import android.view.View
import com.renretia.unified.nets.modules.main.view.MainActivity

class NfcReaderModeTask(
    private val fragment: CompleteProcessFragment,
    private val readerMode: Boolean,
    private val state: Int
) :
    java.lang.Runnable {
    override fun run() {
        // State 0 is the end stage reached after the fade-in; any other value, such as 1, starts
        // the fade.
        if (state == 0) {
            if (!fragment.viewDestroyed) {
                fragment.updateRequestCode(true)

                if (readerMode) {
                    // Reader mode is disabled before enableNfcReader is called, so it is
                    // restarted. Any exception, such as a failed cast when the host is not a
                    // MainActivity, is only printed.
                    try {
                        val mainActivity = fragment.requireActivity() as MainActivity
                        mainActivity.nfcAdapter?.disableReaderMode(mainActivity)
                        mainActivity.nfcAdapter?.isEnabled
                        mainActivity.enableNfcReader()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Cleared whether or not reader mode was restarted, but only while the view is
                // alive.
                fragment.timeoutSubscription = null
            }
            return
        } else {
            if (!fragment.viewDestroyed) {
                val resultView = fragment.getBinding().resultView
                resultView.visibility = View.VISIBLE
                resultView.alpha = 0f
                // The same fragment and readerMode are passed on, so the end stage still knows
                // whether to restart reader mode.
                resultView.animate().alpha(1f)
                    .setDuration(500)
                    .withEndAction(NfcReaderModeTask(fragment, readerMode, 0))
            }
            return
        }
    }
}
