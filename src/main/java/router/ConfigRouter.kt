package router

import app.cardpayment.CreditCardFragment
import com.renretia.unified.nets.entities.paymentmethods.CardSetupFragmentParameters
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import elmelin.config.view.PrepaidATUConfigFragment

/**
 * Navigation of the auto top-up config screen: the card setup for a new card (its result comes
 * back as CARD_SUBMIT_REQUEST_KEY) and leaving the screen.
 */
class ConfigRouter {
    var fragment: PrepaidATUConfigFragment? = null

    /** Opens the card setup in [containerId]; [ncRemove] is the NETS Click source it replaces, if any. */
    fun openCardSetup(containerId: Int, ncRemove: NetsSOFResponse?) {
        val host = fragment ?: return
        host.addFragment(
            host.parentFragmentManager, containerId,
            CreditCardFragment.create(containerId, CardSetupFragmentParameters(true, isRemoveNC = ncRemove))
        )
    }

    /** Leaves the config screen. */
    fun close() {
        fragment?.parentFragmentManager?.popBackStack()
    }
}
