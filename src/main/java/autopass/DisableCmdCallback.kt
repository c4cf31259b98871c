/*
 * Handles the server reply to a disable request. An accepted reply with a card reader attached
 * shows a progress message, saves the reply's ref as remarks and sends the returned card command
 * to the reader. With no reader it shows the update-failed message and vibrates, and a null reply
 * gets an error dialog.
 */
package autopass

import kotlinx.coroutines.Dispatchers
import app.nfc.ui.CompleteProcessFragment
import app.ui.ResponseCallback
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.nfp.autopass.APBaseCmdResponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.DiagnosticsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import presenter.PresenterHolder

class DisableCmdCallback(val holder: PresenterHolder): ResponseCallback {
    override fun onSuccess(response: Any?) {
        val view = holder.view as CompleteProcessFragment?

        val disableCmdResponse = response as APBaseCmdResponse?
        disableCmdResponse?.also {
            val responseCode = it.respCode
            val sendCrashLog = DiagnosticsLogger.flushPending

            if (PresenterHolder.checkResponseCode(holder, it.respCode, it.errorDesc)) {
                view?.apply {
                    cardReader?.also { reader ->
                        showProgress("Updating Card\n(Do not remove)",false, 0)
                        remarks = it.ref ?: ""
                        // zeroizeCmd wins when both are present; purseDisableCmd is used only when
                        // zeroizeCmd is null, and the result may still be null.
                        val unlockCmd = it.zeroizeCmd ?: it.purseDisableCmd

                        // The exchange runs on Dispatchers.IO in a new scope, so onSuccess returns
                        // before the card is written.
                        CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
                            transceiveCommand(reader, unlockCmd)
                        }

                    } ?: run {
                        showProgress(getString(R.string.update_card_failed), false, 1700)
                        if(activity is MainActivity) {
                            (activity as MainActivity).vibrateDevice()
                        }
                    }
                }
            }
        } ?.let { Unit }?: {
            // Reached only when the reply is null: also hands back the non-null reply, which let
            // turns into Unit, so this lambda is skipped even when checkResponseCode fails.
            val view = holder.view as CompleteProcessFragment?
            view?.showMessage("Disable Cmd is missing response", "Error")
        }()
    }

    /**
     * holder.callback must be a PaymentCallback or the cast throws ClassCastException.
     */
    override fun onFailure3(errorResponse: BaseResponse<*>) {
        val view = holder.view as CompleteProcessFragment?
        view?.showResponseError(errorResponse, holder.callback as PaymentCallback)
    }
}
