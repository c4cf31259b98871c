/*
 * Removes a list of saved cards one at a time in a suspend loop. For a card whose id is -3, it
 * stores a GMTRequest on the owning fragment. It then either starts NOF SDK initialization or,
 * when the SDK is already initialized, issues a Deregistration built with the presenter's model.
 * Other cards are removed through PaymentMethodApi, with the response routed to the model. The
 * fragment's presenter is read again for every card, so once it is cleared the remaining cards are
 * skipped.
 */
package app.removepayment

import api.client.PaymentMethodApi
import api.client.ApiClient as RequestExecutor
import app.nof.DeregistrationCallback
import com.quamera.nofsdk.request.Deregistration
import com.quamera.nofsdk.request.NofService
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.GMTRequest
import kotlinx.coroutines.delay
import java.util.ArrayList

class DeregisterCardsJob(
    private val cards: ArrayList<CCSOFResponse>,
    private val owner: RemovePaymentMethodsFragment,
) {

    suspend fun run() {
        val frag = owner
        val iterator = cards.iterator()

        // Each pass ends with a 200 ms delay even when the card was skipped, so three cards take
        // at least 600 ms; delay suspends rather than blocking the IO thread.
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Cards with id -3 are removed through the NOF SDK
            if (next.cardId == -3L) {
                frag.removingRequest = GMTRequest(null, next.muid, next.muuid, next.ncId)
                // When the SDK is not initialized, this card is not deregistered in this pass:
                // only removingRequest is left on the fragment, and a later -3 card in the same
                // run overwrites it.
                if (!NofService.isInitialized()) {
                    val binding = frag.presenter
                    if (binding != null) {
                        val fragmentContext = frag.requireContext()
                        binding.nofHelper?.initialize(fragmentContext)
                    }
                } else {
                    val binding = frag.presenter
                    if (binding != null) {
                        val request = frag.removingRequest!!
                        val service = binding.model
                        if (service != null) {
                            Deregistration().invoke(DeregistrationCallback(service, request))
                        }
                    }
                }
            } else {
                val binding = frag.presenter
                if (binding != null) {
                    val cardId = next.cardId
                    val service = binding.model
                    if (service != null) {
                        val cardApi = service.api as PaymentMethodApi?
                        if (cardApi != null) {
                            val call = cardApi.removeCreditCard(cardId, true)
                            if (call != null) {
                                // The removal result goes to the model's onRemoveCardResponse
                                // through service.callback.
                                RequestExecutor.instance?.request(call, service.callback(service::onRemoveCardResponse))
                            }
                        }
                    }
                }
            }
            // Pause between card removals
            delay(200L)
        }
    }
}
