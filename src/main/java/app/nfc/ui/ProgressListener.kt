package app.nfc.ui

import app.pagelist.resume.ScanQRFragment
import java.util.TimerTask

/**
 * Timer task of two screens, picked by kind.
 * Kind 0 (CompleteProcessFragment.startTimeout): 45 s passed without a card being read; the timer
 * is marked as run, and on the main thread the scan sheet is dismissed and the "unable to detect"
 * helper sheet shown.
 * Kind 1 (QR scan screen): a minute after the camera started, it is started again (unbound and
 * bound anew, which also schedules the next restart) while the screen is shown.
 */
class ProgressListener(private val owner: Any, private val kind: Int) : TimerTask() {
    override fun run() {
        if (kind == 0) {
            val fragment = owner as CompleteProcessFragment
            fragment.timerActive = true
            val activity = fragment.activity ?: return
            activity.runOnUiThread {
                if (!fragment.viewDestroyed) {
                    fragment.nfcScanDialog?.dismissWhenSafe()
                    NfcViewAnimationTask(fragment, 0).run()
                }
            }
            return
        }
        val fragment = owner as ScanQRFragment
        val activity = fragment.activity ?: return
        activity.runOnUiThread {
            if (kind == 1 && fragment.view != null && fragment.isResumed) {
                fragment.cameraProvider?.unbindAll()
                fragment.startCamera()
            }
        }
    }
}
