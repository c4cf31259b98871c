package app.refund

import app.api.prepaid.PrepaidApiHolder
import app.payment.list.PrepaidRefundFragment
import app.ui.Destroyable
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import prepaid5.PrepaidCardRouter

/**
 * Presenter of the refund-to-credit-card screen (PrepaidRefundFragment): the screen, its API
 * holder (PrepaidApiHolder kind 21: the prepaid card API of the refund host, with the refund-list
 * result handler callbacks5.ResponseCallback mode 9 and its error handler) and the router that
 * leaves for the card's screen when there is nothing (more) to refund.
 */
class Presenter : Destroyable {
    var view: PrepaidRefundFragment? = null
    var interactor: PrepaidApiHolder? = null
    var router: PrepaidCardRouter? = null

    /** Opens the prepaid card's screen in [containerId], replacing this one when [clearBackStack]. */
    fun showCardDetails(containerId: Int, prepaidCard: NPCHomeResponse, clearBackStack: Boolean) {
        router?.showCardDetails(containerId, prepaidCard, clearBackStack)
    }

    /** Releases the holder's services and the router, then drops the screen. */
    override fun onDestroy() {
        interactor?.clearRefs()
        router?.onDestroy()
        interactor = null
        router = null
        view = null
    }
}
