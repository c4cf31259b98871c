package common

import android.app.Activity
import android.app.AlertDialog

/**
 * A plain message with one OK button on this activity (MainActivity's outstanding-amount error);
 * [onDismiss] runs however the dialog goes away. Nothing is shown while the activity finishes.
 */
fun Activity.showMessageDialog(title: String? = null, message: String?, onDismiss: (() -> Unit)? = null) {
    if (isFinishing) return
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener { onDismiss?.invoke() }
        .show()
}
