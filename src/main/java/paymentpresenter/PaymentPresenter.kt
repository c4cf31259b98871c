package paymentpresenter

import api.client.ApiClient
import api.client.PaymentMethodApi
import app.api.uvmc.UvmcApiHolder
import app.cardpayment.CreditCardFragment
import app.core.TaggedAdapter
import app.payment4.PaymentMethodsFragment
import app.prepaid.ResponseForwarder
import app.ui.Destroyable
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.paymentmethods.CardSetupFragmentParameters
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse

/**
 * Presenter of the saved payment methods screen (PaymentMethodsFragment): loads the source list
 * through the holder's PaymentMethodApi (prepaidService); the reply goes to the holder's callback
 * (CallbackDispatcher kind 8), which fills the list. [adapter] (TaggedAdapter kind 13)
 * holds the screen for the list's add-card row.
 */
class PaymentPresenter : Destroyable {
    var view: PaymentMethodsFragment? = null
    var apiHolder: UvmcApiHolder? = null
    var adapter: TaggedAdapter? = null

    fun refresh() {
        view?.showLoading()
        val holder = apiHolder ?: return
        val api = holder.prepaidService as PaymentMethodApi? ?: return
        ApiClient.instance?.request(api.listPaymentSources(), ResponseForwarder(holder, holder.callback as ResponseCallback?))
    }

    /** The add-card row: the card setup; [ncRemove] is the NETS Click source the new card replaces. */
    fun showAddCard(containerId: Int, ncRemove: NetsSOFResponse?) {
        val view = view ?: return
        view.addFragment(
            view.parentFragmentManager, containerId,
            CreditCardFragment.newInstance(containerId, CardSetupFragmentParameters(true, isRemoveNC = ncRemove))
        )
    }

    override fun onDestroy() {
        apiHolder?.clearRefs()
        apiHolder = null
        adapter = null
        view = null
    }
}
