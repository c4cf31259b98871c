package common.handler

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import app.ui.holder.TaggedHolder
import com.renretia.unified.nets.entities.BaseResponse
import prepaid.balance.presenter.RefundState
import retrofit2.Response

/**
 * Refund request of the bank refund screen (npc/refund). Kind 2: the ApiClient reply, handed to the
 * holder's errorCallback. Kind 7: that handler: success tells the user and closes the screen, an
 * error is shown.
 */
class HandlerLambda(private val target: Any, private val kind: Int) : RawResponseCallback, ResponseCallback {

    private fun handler(): ResponseCallback? = (target as TaggedHolder).errorCallback as ResponseCallback?

    override fun onSuccess2(apiResponse: Response<*>) = SharedHelper.handleResponse(apiResponse, handler())

    override fun onFailure2(throwable: Throwable) = SharedHelper(13).handleFailure(throwable, handler())

    override fun onSuccess(obj: Any?) {
        (target as RefundState).onRefunded()
    }

    override fun onFailure3(baseResponse: BaseResponse<*>) {
        (target as RefundState).showError(baseResponse)
    }
}
