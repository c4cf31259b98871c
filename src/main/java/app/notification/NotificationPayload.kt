package app.notification

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.app.Activity

/**
 * Merged holder of a callback [target] and the [kind] of use it serves. Kind 12: the prepaid
 * top-up page's redirect target (TopupWebViewClient pops that TopupFragment on the callback URL).
 * Kind 18: OK of the "NFC is off" dialog after a failed card read ([target] the activity) opens the
 * NFC settings.
 */
class NotificationPayload(@JvmField val target: Any?, @JvmField val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind == 18) {
            (target as Activity).startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
        }
    }
}
