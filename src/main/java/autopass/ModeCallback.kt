package autopass

import com.renretia.unified.R
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import presenter.PresenterHolder

/**
 * Takes the card's answer to the zeroize or disable command on to the matching receipt step of the
 * NFC process screen: the reply becomes the receipt's note and the process continues. Kind 1 is the
 * view model's panelListener (fed by NfcTransceiveCoroutine), kind 0 its readerCallback.
 */
class ModeCallback(val holder: PresenterHolder, val kind: Int) : ReaderCallback {
    override fun onSuccess(response: String?) {
        val view = holder.view ?: return
        view.note = response ?: ""
        when (view.actionType) {
            "autopass_zeroize_cmd" -> view.actionType = "autopass_zeroize_receipt"
            "autopass_disable_cmd" -> view.actionType = "autopass_disable_receipt"
        }
        view.continueProcess()
    }

    override fun onError(error: BaseResponse<*>) {
        val view = holder.view ?: return
        view.showProgress(view.getString(R.string.update_card_failed), false, 1700)
        (view.activity as? MainActivity)?.vibrateDevice()
    }
}
