/*
 * Listens to a permission dialog for ScanpayFragment. Confirm opens the link-card screen through
 * the parent HomeFragment. The permission check acts only on permissions already granted.
 * Dismissal hides loading unless mode is 0, and onDismiss routes to the same handler.
 */
package app.home2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.dialog.ConfirmListener
import app.dialog.DismissListener
import app.home3.HomeFragment
import com.renretia.unified.nets.utils.DiagnosticsLogger as LogUtils

class PermissionCallbacks(
    private val fragment: ScanpayFragment,
    private val mode: Int
) : ConfirmListener, DismissListener {

    override fun onDialogDismissed() {
        // LocationTaskListener passes 1, so its dialog's dismissal hides loading, while 0 leaves
        // the loading indicator shown.
        when (mode) {
            0 -> {}
            else -> fragment.dismissLoading()
        }
    }

    override fun onConfirm() {
        // The cast throws ClassCastException if the fragment's parent is not a HomeFragment.
        val home = fragment.parentFragment as HomeFragment
        home.prepaidCardFragment.openLinkCardActivity()
    }

    override fun onCancel() {}

    override fun onPermissionCheck() {

        val context = fragment.context
        val loc = "android.permission.ACCESS_FINE_LOCATION"

        if (context != null) {

            // Fine access reruns the settings check, and
            // coarse only requests an upgrade to fine. With neither permission, or no context,
            // nothing happens.
            if (ContextCompat.checkSelfPermission(context, loc) == PackageManager.PERMISSION_GRANTED) {

                val debug = LogUtils.debugEnabled
                fragment.checkLocationSettingsRetry()
                return
            }

            val loc2 = "android.permission.ACCESS_COARSE_LOCATION"

            if (ContextCompat.checkSelfPermission(context, loc2) == PackageManager.PERMISSION_GRANTED) {

                val debug = LogUtils.debugEnabled
                val perms = arrayOf("android.permission.ACCESS_FINE_LOCATION")
                fragment.locationPermissionLauncher.launch(perms)
            }
        }
    }

    /** The permission dialog's dismissal (BaseDialogActivity.showRequestPermission). */
    override fun onDismiss() = onDialogDismissed()

    private fun clearPending() {}
}
