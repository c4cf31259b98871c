package app.util

import android.app.Activity
import android.app.AlertDialog
import androidx.annotation.StringRes

/** Plain message dialogs for the base activities. */
object DialogUtils {

    /**
     * Shows the message with one OK button; the dialog can't be cancelled, and [onOk] runs when
     * OK is pressed (BaseDialogActivity finishes when the security provider can't be installed).
     */
    @JvmStatic
    fun showMessageDialog(activity: Activity, @StringRes messageRes: Int, onOk: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(messageRes)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
            .show()
    }
}
