package app.nfc.ui

import app.pagelist.resume.ScanQRFragment
import java.util.TimerTask

/**
 * Timer task of the QR scan screen (kind 1): a minute after the camera started, it is started
 * again (unbound and bound anew, which also schedules the next restart) while the screen is shown.
 */
class ProgressListener(private val fragment: ScanQRFragment, private val kind: Int) : TimerTask() {
    override fun run() {
        val activity = fragment.activity ?: return
        activity.runOnUiThread {
            if (kind == 1 && fragment.view != null && fragment.isResumed) {
                fragment.cameraProvider?.unbindAll()
                fragment.startCamera()
            }
        }
    }
}
