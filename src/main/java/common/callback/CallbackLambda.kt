package common.callback

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import app.ui.holder.TaggedHolder
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.BankInfo
import prepaid.balance.presenter.RefundState
import retrofit2.Response

/**
 * Bank list of the bank refund screen (util/bank). Kind 24: the ApiClient reply, handed to the
 * holder's successCallback. Kind 29: that handler, which fills the form's bank picker.
 */
class CallbackLambda(private val target: Any, private val kind: Int) : RawResponseCallback, ResponseCallback {

    private fun handler(): ResponseCallback? = (target as TaggedHolder).successCallback as ResponseCallback?

    override fun onSuccess2(apiResponse: Response<*>) = SharedHelper.handleResponse(apiResponse, handler())

    override fun onFailure2(throwable: Throwable) = SharedHelper(13).handleFailure(throwable, handler())

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(obj: Any?) {
        (target as RefundState).showBanks(obj as List<BankInfo>?)
    }

    override fun onFailure3(baseResponse: BaseResponse<*>) {
        (target as RefundState).showError(baseResponse)
    }
}
