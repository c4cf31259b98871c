package callback

import androidx.lifecycle.ViewModelProvider
import api.client.RawResponseCallback
import app.atu.TopupViewModel
import app.biometric4.SharedHelper.Companion.dispatchResult
import app.callbacks3.ApiResponse
import app.nfc.ui.CompleteProcessFragment
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.nfp.nfpm.TokenResponse
import ui.refundconfirmation.viewmodel.StatusViewModel

/**
 * Answer to the auto-pass token request (nfpm getToken) of the process screen reached through the
 * view model's listener. Kind 3: the token, its clock started (TokenResponse.init), is kept in the
 * activity's StatusViewModel.dataState (where the CHECK_TOKEN step reuses it until it expires) and
 * the process goes on with CHECK_PENDING; errors go to the listener like the other auto-pass calls.
 */
class AutoPassTokenCallback(
    private val owner: TopupViewModel,
    private val kind: Int,
) : RawResponseCallback, ResponseCallback {
    override fun onSuccess2(response: ApiResponse) {
        dispatchResult(response, this)
    }

    override fun onFailure2(error: Throwable) {
        owner.handleError(error, owner.listener)
    }

    override fun onSuccess(obj: Any?) {
        val fragment = owner.listener?.holder?.view as CompleteProcessFragment? ?: return
        val activity = fragment.activity ?: return
        fragment.dismissProgress()
        (obj as? TokenResponse)?.init()
        ViewModelProvider(activity).get(StatusViewModel::class.java).dataState.value = obj
        if (obj == null) {
            fragment.showMessage("Token is missing response", "Error")
            return
        }
        fragment.processStep = CompleteProcessFragment.ProcessStep.CHECK_PENDING
        fragment.continueProcess()
    }

    override fun onFailure3(baseResponse: BaseResponse<*>) {
        owner.listener?.onFailure3(baseResponse)
    }
}
