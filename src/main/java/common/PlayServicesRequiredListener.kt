package common

import android.app.Activity
import app.dialog.ConfirmListener

/**
 * OK on "Google Play services required" (the security provider can't be installed on this device):
 * the app can't run safely without it and closes.
 */
class PlayServicesRequiredListener(val activity: Activity) : ConfirmListener {
    override fun onConfirm() {
        activity.finishAffinity()
    }
}
