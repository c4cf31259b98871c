/*
 * Handles clicks on the two buttons of NfcStep3ResumeFragment, with btnType choosing the path.
 * Type 0 sets the process fragment's actionType to update_balance and refreshes the balance label.
 * It then posts stage 12 of NfcViewAnimationTask to the main looper 200 ms later, which calls
 * showNfcScanDialog(true). Any other type resolves the fragment's pendingAction: top_up, or no
 * action, presses back; otherwise the action moves into actionType and continueProcess runs. Both
 * paths dismiss the sheet even when no host is set.
 */
package app.nfc.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import com.renretia.unified.nets.utils.DiagnosticsLogger as LogUtils

class NfcStep3ResumeClickListener(
    private val mHolder: NfcStep3ResumeFragment,
    private val btnType: Int
)  : Function1<View?, Unit> {
    override fun invoke(view: View?) {
        val mType = btnType
        // This can be null once the sheet has been destroyed; then only the dismiss below runs.
        val holder: NfcHost? = mHolder.dialogFragment
        if (mType == 0) {
            holder?.let {
                val mContext: CompleteProcessFragment = holder.processFragment
                val mAction = "update_balance"
                mContext.actionType = mAction
                mContext.updateBalanceLabel()
                // A Handler on the main looper makes the task run on the UI thread.
                val handler = Handler(Looper.getMainLooper())
                // Shows the NFC scan dialog again after a short delay
                handler.postDelayed(NfcViewAnimationTask(mContext, 12), 200L)
            }
            mHolder.dismiss()
        } else {
            holder?.let {
                val context: CompleteProcessFragment = holder.processFragment
                val action = context.pendingAction
                val TAG: String? = context.TAG
                // A null pendingAction and an empty one are treated the same and lead to a back
                // press.
                if (action != null && action.isNotEmpty()) {
                    if (context.pendingAction == "top_up") {
                        LogUtils.d(
                            TAG,
                            "Step3Resume TopupLater backpressed with action"
                        )
                        // activity is null when the fragment is detached, and then nothing
                        // happens.
                        context.activity?.onBackPressedDispatcher?.onBackPressed()
                    } else {
                        // "check_pending" is carried on as "activity". The pending action moves into
                        // actionType and is cleared before continueProcess runs.
                        if (context.pendingAction.equals("check_pending")) {
                            context.pendingAction = "activity"
                        }
                        context.actionType = context.pendingAction
                        context.pendingAction = null
                        LogUtils.d(
                            TAG,
                            "showStep3ResumeDialog onTopUpLater"
                        )
                        context.continueProcess()

                    }
                } else {
                    LogUtils.d(
                        TAG,
                        "Step3Resume TopupLater backpressed no action"
                    )
                    context.activity?.onBackPressedDispatcher?.onBackPressed()
                }
            }
            mHolder.dismiss()
        }
    }
}
