/*
 * Handles a failed card read on the main screen by giving feedback and choosing a dialog from the
 * error code. Nothing happens unless the host's activity exists and is neither finishing nor
 * destroyed. Each handled code returns at the end of its branch. The closing message, with the
 * code appended, therefore runs only for other codes, including null.
 */
package purse

import app.nets.callback.CallbackAdapter
import app.camera.support.BitMath
import app.notification.NotificationPayload
import app.nfc.ui.CompleteProcessFragment
import app.nfc.ui.NfcStepDialog
import app.storage.migration.SchemaMigrationHandler
import com.renretia.unified.R
import com.renretia.unified.nets.utils.DiagnosticsLogger
import ui.refundconfirmation.viewmodel.ReadFailureCallback

class CardReadFailureHandler(val host: PurseNavigator) : ReadFailureCallback {
    override fun onReadCardFailed(errorCode: String?) {
        val activity = host.activity
        // Every failure vibrates the device and is logged, with custom keys and a recorded
        // exception, before the code is examined.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            activity.vibrateDevice()
            DiagnosticsLogger.recordTimedLog("onReadCardFailed", "Resp $errorCode")
            DiagnosticsLogger.setCustomKey("errorCode", errorCode)
            DiagnosticsLogger.setCustomKey("errorDesc", "Main onReadCardFailed")
            DiagnosticsLogger.setCustomKey("id1", "Main Activity")
            DiagnosticsLogger.recordException(Exception("nfp_scan"))
            when (errorCode) {
                "-1" -> {
                    // Codes -1 and -4 only update the outstanding dialog, if there is one. Codes
                    // -2 and -3 hide it and open a confirm dialog.
                    val dialog = activity.outstandingDialog
                    if (dialog != null) BitMath.showDialogMessage(dialog, activity.getString(R.string.refund_msg9), 1700L)
                    return
                }
                "-2" -> {
                    // When the current fragment is a CompleteProcessFragment, its scan dialog is
                    // dismissed and an NFC step dialog is shown instead of the no-card
                    // confirmation.
                    val fragment = activity.getCurrentFragment()
                    if (fragment is CompleteProcessFragment) {
                        fragment.nfcScanDialog?.dismissWhenSafe()
                        val fragmentActivity = fragment.activity
                        if (fragmentActivity != null) {
                            // An existing step dialog is reused, and only its listener is replaced
                            // on each failure. Without a fragment activity nothing is shown, but
                            // the branch still returns.
                            if (fragment.nfcStepDialog == null) {
                                fragment.nfcStepDialog =
                                    NfcStepDialog(fragment.processType == CompleteProcessFragment.ProcessType.NPC)
                            }
                            fragment.nfcStepDialog?.listener =
                                SchemaMigrationHandler(28, fragment, fragmentActivity, false)
                            DiagnosticsLogger.recordTimedLog(fragment.TAG, "nfcDetectPrepaid")
                            fragment.nfcStepDialog?.showSafely(
                                fragmentActivity.supportFragmentManager,
                                NfcStepDialog::class.java.simpleName
                            )
                        }
                        return
                    }
                    val dialog = activity.outstandingDialog
                    if (dialog != null) BitMath.hideDialog(dialog)
                    activity.showConfirmDialog(R.string.nets_no_card, R.string.refund_msg15, CallbackAdapter(activity, 20))
                    return
                }
                "-3" -> {
                    val dialog = activity.outstandingDialog
                    if (dialog != null) BitMath.hideDialog(dialog)
                    activity.showConfirmDialog(R.string.error_nfc_disabled, R.string.refund_msg15, NotificationPayload(activity, 18))
                    return
                }
                "-4" -> {
                    val dialog = activity.outstandingDialog
                    if (dialog != null) BitMath.showDialogMessage(dialog, activity.getString(R.string.refund_msg_err_ref), 1500L)
                    return
                }
            }
            // Fallback for unlisted codes: for "-9" the message is refund_msg9's text followed by
            // "(-9)". A null code appends "(null)".
            val dialog = activity.outstandingDialog
            if (dialog != null) BitMath.showDialogMessage(dialog, activity.getString(R.string.refund_msg9) + "(" + errorCode + ")", 1700L)
        }
    }
}
