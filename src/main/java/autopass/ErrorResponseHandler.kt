/*
 * Turns an error response into a message on the process screen. The message is chosen by the error
 * code and, for a failed command, by the fragment's current action type; nothing is shown while
 * the view is null.
 */
package autopass

import app.nfc.ui.CompleteProcessFragment
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import presenter.PresenterHolder

class ErrorResponseHandler(
    val holder: PresenterHolder,
    val response: BaseResponse<*>
) {
    fun handle() {
        (holder.view as CompleteProcessFragment?)?.also {
            when(response.errorResponse.errorCode) {
                // Code 4: the zeroize and disable command steps each get their own message, and
                // any other action type gets the generic device message.
                CMD_FAILED -> {
                    val msgRes = when(it.actionType) {
                        "autopass_zeroize_cmd" -> R.string.invalid_txn
                        "autopass_disable_cmd" -> R.string.auto_invalid_txn2
                        else -> R.string.device_invalid_data
                    }
                    showMsg(it, msgRes, false)
                }
                // Code 1 takes the restart path, so the message id passed here is not displayed.
                LOCAL_INCORRECT_DATA -> {
                    showMsg(it, R.string.invalid_data, true)
                }

                else -> showMsg(it, R.string.unknown_err, false)
            }
        }
    }

    private fun showMsg(view: CompleteProcessFragment?, msgId: Int, restartApp: Boolean = false) {
        // With restartApp true, msgId is ignored: the update-failed text shows as progress with
        // the 1700 value, and the device vibrates if the host is MainActivity.
        if(restartApp) {
            view?.apply {
                showProgress(getString(R.string.update_card_failed), false, 1700)
                if(activity is MainActivity) {
                    (activity as MainActivity).vibrateDevice()
                }
            }
        } else {
            view?.apply {
                showMessage(getString(msgId), null)
            }
        }
    }


    companion object {
       private const val CMD_FAILED = 4
       private const val LOCAL_INCORRECT_DATA = 1
   }

}
