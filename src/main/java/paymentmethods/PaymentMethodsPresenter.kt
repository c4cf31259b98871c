package paymentmethods

import api.client.ApiClient
import api.client.PaymentMethodApi
import app.api.uvmc.UvmcApiHolder
import app.navigation2.FragmentNavigator
import app.prepaid.ResponseForwarder
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import nets.topup.TopUpSetupFragment
import android.os.Bundle
import app.bramenia.CardTopUpFragment
import app.cardpayment.CreditCardFragment
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.CardSetupFragmentParameters
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse

/**
 * Presenter of the saved payment sources screen (TopUpSetupFragment, its TopUpController): loads
 * the source list through the holder's PaymentMethodApi (UvmcApiHolder kind 2, prepaidService) and
 * deletes a saved card. Replies go to the holder's uvmcService (app.nets.callback.CallbackAdapter
 * kind 21), which caches the list in [sofList] and shows it on [view].
 */
class PaymentMethodsPresenter {
    var view: TopUpSetupFragment? = null

    /** The screen under the name TopUpSetupFragment writes. */
    var fragment: TopUpSetupFragment?
        get() = view
        set(value) {
            view = value
        }

    var holder: UvmcApiHolder? = null
    var container: FragmentNavigator? = null

    /** The last list received; null before the first reply and after a failed load. */
    var sofList: SOFList? = null

    fun loadSofList() {
        view?.showLoading()
        val holder = holder ?: return
        val api = holder.prepaidService as PaymentMethodApi? ?: return
        ApiClient.instance?.request(api.listPaymentSources(), ResponseForwarder(holder, holder.uvmcService as ResponseCallback?))
    }

    /** Removes the saved card, then loads the list again (the reply of the removal is not shown). */
    fun deleteSof(sofId: Long) {
        view?.showLoading()
        val holder = holder ?: return
        val api = holder.prepaidService as PaymentMethodApi? ?: return
        ApiClient.instance?.request(api.removeCreditCard(sofId, null), object : api.client.RawResponseCallback {
            override fun onSuccess2(response: retrofit2.Response<*>) = loadSofList()
            override fun onFailure2(t: Throwable) = holder.handleFailure(t, holder.uvmcService as ResponseCallback?)
        })
    }

    /**
     * A card goes on to the wallet top-up amount step (CardTopUpFragment reads
     * args.ARG_SELECTED_CREDIT_CARD): a picked saved card (ClickHandler kind 7) or a card just
     * entered without saving it (SofResultListener, a temporary card).
     */
    fun onCardSubmitted(card: CCSOFResponse, containerId: Int) {
        val view = view ?: return
        val next = CardTopUpFragment()
        next.arguments = Bundle().apply {
            putInt("args.ARG_CONTAINER_ID", containerId)
            putParcelable("args.ARG_SELECTED_CREDIT_CARD", card)
        }
        view.addFragment(view.parentFragmentManager, containerId, next)
    }

    fun showCardDetails(card: CCSOFResponse, containerId: Int) = onCardSubmitted(card, containerId)

    /** The add-card row: the card setup; [ncRemove] is the NETS Click source the new card replaces. */
    fun showAddCard(containerId: Int, ncRemove: NetsSOFResponse?) {
        val view = view ?: return
        view.addFragment(
            view.parentFragmentManager, containerId,
            CreditCardFragment.newInstance(containerId, CardSetupFragmentParameters(true, isRemoveNC = ncRemove))
        )
    }

    /** The "card saved" dialog was closed: the list is loaded again with the new card. */
    fun onDialogDismissed() = loadSofList()

    fun onDestroy() {
        holder?.clearRefs()
        holder = null
        container = null
        view = null
    }
}
