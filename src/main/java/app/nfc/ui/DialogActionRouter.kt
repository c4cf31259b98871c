/*
 * Turns a tap on the completion screen into one of its actions, chosen by the kind number given at
 * construction. Every branch reads or changes state on CompleteProcessFragment. Depending on the
 * kind, it opens the step-3 dialog, goes back, checks NFC before scanning, or sets the fields that
 * AnimationEndListener reads.
 */
package app.nfc.ui

import android.nfc.NfcManager
import android.view.View
import app.ui.ActionClickListener
import app.ui.BaseFragment
import com.renretia.unified.nets.utils.DiagnosticsLogger

/**
 * One handler type whose work depends on kind: 1 is the cancel or update-balance tap, 2 checks NFC
 * before scanning, and any other value disables and hides the tapped view.
 */
class DialogActionRouter(
    private val fragment: CompleteProcessFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(payload: Any?) {
        when (kind) {
            // Kind 0 (a callback-event consumer that nothing constructs) is kept in
            // DialogActionRouterUnusedKinds.kt, not built.

            1 -> {
                val btn = payload as View?
                if (fragment.viewDestroyed) return
                // Only the update_balance action type opens the step-3 dialog. Any other type is
                // treated as cancel.
                val type = fragment.actionType
                if (type == "update_balance") {
                    val act = fragment.activity
                    if (act != null) {
                        // The dialog is created once and kept on the fragment, so repeated taps
                        // reuse it. Its host is replaced with a new NfcHost on each tap.
                        if (fragment.nfcStep3Dialog == null) {
                            fragment.nfcStep3Dialog = NfcStep3Fragment()
                        }
                        val dialog = fragment.nfcStep3Dialog
                        dialog?.dialogFragment = NfcHost(fragment)
                        val dialogTag = fragment.TAG
                        DiagnosticsLogger.recordTimedLog(dialogTag, "nfcStep3Dialog")
                        val dialog2 = fragment.nfcStep3Dialog ?: return
                        // The class's simple name is used as the fragment tag.
                        dialog2.showSafely(
                            act.supportFragmentManager,
                            NfcStep3Fragment::class.java.simpleName
                        )
                    }
                    return
                }
                val cancelTag = fragment.TAG
                DiagnosticsLogger.recordTimedLog(cancelTag, "btnCancel pressed")
                // Cancel goes through the back-press dispatcher, so registered back callbacks run
                // just as they would for a system back.
                fragment.activity?.onBackPressedDispatcher?.onBackPressed()
            }

            2 -> {
                val btn = payload as View?
                val nfcManager = fragment.requireContext().getSystemService("nfc") as? NfcManager
                // A device without NFC gives a null manager or adapter, and it is handled the same
                // way as NFC switched off.
                val adapter = nfcManager?.defaultAdapter
                if (adapter == null || !adapter.isEnabled) {
                    // The flag stays true after this tap. The confirm dialog gets
                    // ActionClickListener kind 3 as its handler, along with the argument 1.
                    fragment.nfcCheckOnResume = true
                    BaseFragment.showConfirmDialogDefault(fragment, ActionClickListener(fragment, 3), 1)
                    return
                }
                // With NFC on, the scan dialog opens with false.
                fragment.showNfcScanDialog(false)
            }

            else -> {
                val btn = payload as View?
                btn?.setEnabled(false)
                // These values feed AnimationEndListener. With animDelay at 800, 500 - animDelay
                // is -300, so the tasks it posts run without waiting. An attemptCount of 5 is past
                // the <= 2 bound, so the next step-1 end shows the result view.
                fragment.animDelay = 800L
                fragment.attemptCount = 5
                btn?.setVisibility(View.GONE)
            }
        }
    }
}
