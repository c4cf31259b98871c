/*
 * Stores the reference as the fragment's note, advances a zeroize or disable command step to its
 * receipt step, and continues the process. Any other action type is left unchanged, but
 * continueProcess still runs. Together with ReceiptCallback this gives the order: zeroize command,
 * zeroize receipt, disable command, disable receipt.
 */
package autopass

import app.nfc.ui.CompleteProcessFragment
import com.renretia.unified.nets.utils.DiagnosticsLogger
import presenter.PresenterHolder

class ReceiptSuccessHandler(
    val holder: PresenterHolder,
    val ref: String?
) {
    fun handle() {
        (holder.view as CompleteProcessFragment?)?.also {
            val type = it.actionType
            val sendCrashlog = DiagnosticsLogger.flushPending

            it.apply {
                note = ref ?: ""

                when(type) {
                    TYPE_ZEROIZE_CMD -> {
                        actionType = TYPE_ZEROIZE_RECEIPT
                    }
                    TYPE_DISABLE_CMD -> {
                        actionType = TYPE_DISABLE_RECEIPT
                    }
                }

                continueProcess()
            }
        }
    }

    companion object {
        private const val TYPE_ZEROIZE_CMD = "autopass_zeroize_cmd"
        private const val TYPE_ZEROIZE_RECEIPT = "autopass_zeroize_receipt"
        private const val TYPE_DISABLE_CMD = "autopass_disable_cmd"
        private const val TYPE_DISABLE_RECEIPT = "autopass_disable_receipt"
    }
}
