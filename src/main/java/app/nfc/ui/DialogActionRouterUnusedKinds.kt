/*
 * Handles a callback event for kind 0 on the process fragment. A finished event pops the back
 * stack immediately, and a URL event opens ProcessActivity through CameraUtils. Any other event
 * type throws NoWhenBranchMatchedException, and other kinds do nothing.
 */
package app.nfc.ui

import app.callbacks4.CallbackEvent
import app.callbacks4.EventFinished
import app.callbacks4.EventUrl
import app.camera.support.CameraUtils
import com.renretia.unified.nets.modules.deeplink.ProcessActivity
import android.content.Context

/**
 * DialogActionRouter kind 0 (takes a callback event: finished -> pop, https URL -> ProcessActivity),
 * constructed nowhere; kept verbatim, not built (excluded-sources.txt).
 */
internal object DialogActionRouterUnusedKinds {
    fun run(kind: Int, fragment: CompleteProcessFragment, payload: Any?) {
        when (kind) {
            0 -> {
                val event = payload as CallbackEvent
                when (val finished = event) {
                    is EventFinished -> fragment.popBackStackImmediate()
                    is EventUrl -> {
                        val url = finished.url
                        // The check is case-sensitive, so a URL starting with "HTTPS" or "http:"
                        // opens nothing.
                        if (url.startsWith("https", ignoreCase = false)) {
                            val requestCode = ProcessActivity.REQUEST_CODE
                            val context: Context = fragment.requireContext()
                            CameraUtils.launchProcessActivity(context, url)
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
