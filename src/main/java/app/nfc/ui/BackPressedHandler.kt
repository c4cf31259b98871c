/*
 * Click handler for NfcStep3Fragment that picks one of two behaviours by the action code it was
 * built with, and dismisses the fragment on both. Code 0 schedules an offline card check on the
 * process fragment. Any other code resolves the process fragment's pendingAction: it either hands
 * a back press to the activity, or turns the pending action into actionType and resumes the
 * process. If the fragment has no dialogFragment, both paths only dismiss.
 */
package app.nfc.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import com.renretia.unified.nets.utils.DiagnosticsLogger

internal class BackPressedHandler(
    /** Owning [NfcStep3Fragment]. */
    private val fragment: NfcStep3Fragment,
    private val action: Int,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (action) {
            0 -> {
                fragment.dialogFragment?.also {
                    val processFragment = it.processFragment
                    // processFragment is read before the post, so the check that runs 200 ms later
                    // on the main thread uses that captured reference and not this fragment, which
                    // is dismissed right after.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            processFragment.apply {
                                verifyOfflineCard()
                            }
                        },
                        200L,
                    )
                }
                fragment.dismiss()
            }

            else -> {
                fragment.dialogFragment?.also {
                    it.processFragment.apply {
                        val action = pendingAction
                        TAG.let { tag ->
                            if (action.isNullOrEmpty()) {
                                DiagnosticsLogger.recordTimedLog(
                                    tag,
                                    "TopupLater backpressed no action",
                                )
                                activity?.onBackPressedDispatcher?.onBackPressed()
                            } else {
                                if (pendingAction == "top_up") {
                                    DiagnosticsLogger.recordTimedLog(
                                        tag,
                                        "TopupLater backpressed with action",
                                    )
                                    activity?.onBackPressedDispatcher?.onBackPressed()
                                } else {
                                    // Worked case: "check_pending" is rewritten to "activity", so
                                    // actionType becomes "activity" and pendingAction is cleared
                                    // before continueProcess() runs. Any other non-empty value
                                    // except "top_up" is copied as it is.
                                    if (pendingAction == "check_pending") {
                                        pendingAction = "activity"
                                    }
                                    actionType = pendingAction
                                    pendingAction = null
                                    DiagnosticsLogger.recordTimedLog(
                                        tag,
                                        "showStep3Dialog onTopUpLater",
                                    )
                                    continueProcess()
                                }
                            }
                        }
                    }
                }
                fragment.dismiss()
            }
        }
    }
}
