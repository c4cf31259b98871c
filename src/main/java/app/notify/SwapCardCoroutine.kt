package app.notify

import api.client.ApiClient
import app.prepaid.ResponseForwarder
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.prepaid.SwapCardRequest
import com.renretia.unified.nets.entities.prepaid.NPCDisplay

object SwapCardCoroutine {
    suspend fun swap(fragment: HomePrepaidFragment, card: SwapCardRequest) {
        // The local card order is set before the request, even when no presenter exists.
        fragment.cards = ArrayList<NPCDisplay?>(card.npcDisplay)
        val presenter = fragment.presenter ?: return
        val interactor = presenter.presenter ?: return
        ApiClient.instance?.request(
            interactor.apiProvider!!.reorderCards(card),
            // The reply only ends the progress (the tag handler); the card list keeps the new order.
            ResponseForwarder(interactor, interactor.tag as ResponseCallback?)
        )
    }
}
