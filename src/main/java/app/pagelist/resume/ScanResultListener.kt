/*
 * Handles two kinds of event for the scan screen. Mode 0 takes a detected barcode list and hands
 * the first code to the fragment. Any other mode opens this app's settings page, so a refused
 * camera permission can be granted there.
 */
package app.pagelist.resume

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Vibrator
import com.google.mlkit.vision.barcode.common.Barcode

class ScanResultListener(
    private val fragment: ScanQRFragment,
    private val mode: Int
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (mode) {
            0 -> {
                // Only the first barcode counts; an empty list, or a barcode without a raw value,
                // is ignored.
                val barcodes = p1 as List<*>
                val result = (if (barcodes.size > 0) barcodes[0] else null) as Barcode?
                if (result != null) {
                    // Raw value of the first detected barcode
                    val rawValue = result.rawValue
                    if (rawValue != null) {
                        // Unbinding stops the camera, so no further frames report codes while this
                        // one is handled. The vibration then runs under the helper's lock, after
                        // prepare.
                        fragment.cameraProvider?.unbindAll()
                        val helper = fragment.vibrationHelper
                        if (helper != null) {
                            synchronized(helper) {
                                helper.prepare()

                                if (helper.vibrateEnabled) {
                                    val v = (helper.context as Context).getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                    v.vibrate(200L)
                                }
                            }
                        }
                        // The restart timer is cancelled before the code is handed on.
                        fragment.stopRestartTimer()
                        fragment.onQrCodeScanned(rawValue)
                    }
                }
            }
            else -> {
                val settingsIntent =
                    Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", fragment.requireContext().packageName, null))
                fragment.startActivity(settingsIntent)
            }
        }
    }

}
