package app.nof

import api.client.ApiClient
import api.client.PaymentMethodApi
import app.removepayment.model.PaymentMethodsModel
import com.quamera.nofsdk.request.StatusCallback
import com.renretia.unified.nets.entities.paymentmethods.GMTRequest

/**
 * Result of the card-on-file SDK deregistration of one card: once the SDK has deregistered it, the
 * backend is told (paymentmethod/nc/remove, the SDK's result as t0102, like the registration
 * request); a failed deregistration counts as a failed removal.
 */
class DeregistrationCallback(
    private val model: PaymentMethodsModel,
    private val request: GMTRequest,
) : StatusCallback<String, String> {
    override fun success(response: String?) {
        request.t0102 = response
        val api = model.api as PaymentMethodApi?
        val client = ApiClient.instance
        if (api == null || client == null) {
            model.onCardRemoved?.invoke(false)
            return
        }
        client.request(api.removeNetsClickCard(request), model.callback(model::onRemoveCardResponse))
    }

    override fun failure(error: String?) {
        model.onCardRemoved?.invoke(false)
    }
}
