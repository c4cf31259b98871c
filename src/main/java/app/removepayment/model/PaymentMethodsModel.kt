package app.removepayment.model

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import retrofit2.Response
import java.util.ArrayList

/**
 * Requests of the remove-cards screen (RemovePaymentMethodsFragment): the saved cards
 * (paymentmethod/list) and the removal of one card. Replies go to onCardsLoaded (the cards, or null
 * with the error) and onCardRemoved (true when the card was removed).
 */
class PaymentMethodsModel(val kind: Int, val flag: Boolean) {
    var api: Any? = null
    var onCardsLoaded: ((ArrayList<CCSOFResponse>?, BaseResponse<*>?) -> Unit)? = null
    var onCardRemoved: ((Boolean) -> Unit)? = null

    /** Reply of paymentmethod/list: the credit cards of the list. */
    fun onCardsResponse(response: Response<*>?, error: Throwable?) {
        deliver(response, error, object : ResponseCallback {
            override fun onSuccess(obj: Any?) {
                onCardsLoaded?.invoke((obj as SOFList?)?.ccSOF ?: ArrayList(), null)
            }

            override fun onFailure3(baseResponse: BaseResponse<*>) {
                onCardsLoaded?.invoke(null, baseResponse)
            }
        })
    }

    /** Reply of one removal (API or card-on-file SDK). */
    fun onRemoveCardResponse(response: Response<*>?, error: Throwable?) {
        deliver(response, error, object : ResponseCallback {
            override fun onSuccess(obj: Any?) {
                onCardRemoved?.invoke(true)
            }

            override fun onFailure3(baseResponse: BaseResponse<*>) {
                onCardRemoved?.invoke(false)
            }
        })
    }

    private fun deliver(response: Response<*>?, error: Throwable?, callback: ResponseCallback) {
        if (response != null) SharedHelper.handleResponse(response, callback)
        else SharedHelper(13, false).handleFailure(error ?: IllegalStateException("no response"), callback)
    }

    /** The two replies as the ApiClient callback. */
    fun callback(handler: (Response<*>?, Throwable?) -> Unit): RawResponseCallback = object : RawResponseCallback {
        override fun onSuccess2(apiResponse: Response<*>) = handler(apiResponse, null)

        override fun onFailure2(throwable: Throwable) = handler(null, throwable)
    }

    fun clearRefs() {
        onCardsLoaded = null
        onCardRemoved = null
    }
}
