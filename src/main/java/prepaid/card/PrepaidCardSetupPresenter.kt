/*
 * Drives the prepaid card setup flow through nullable references to an interactor, a request
 * holder and the top-up view, which onDestroy clears so later calls find nothing to act on.
 * showCardSetup puts a card setup fragment into the shared frame. refresh shows loading and
 * requests fees. dismissAndRefresh shows the default error and asks again for the payment source
 * list.
 */
package prepaid.card

import app.ui.BaseFragment
import state.holder.RequestHolder
import app.ui.Destroyable
import prepaid.topup.PrepaidTopUpFragment
import app.cardpayment.CreditCardFragment
import app.callback.CallbackHolder
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.paymentmethods.CardSetupFragmentParameters
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import api.client.ApiClient
import api.client.PaymentMethodApi
import interactor.PrepaidTopUpInteractor

class PrepaidCardSetupPresenter : Destroyable {
    @JvmField
    var paymentHolder: PrepaidTopUpInteractor? = null
    @JvmField
    var fragmentRef: RequestHolder? = null
    @JvmField
    var dialogView: PrepaidTopUpFragment? = null
    @JvmField
    var feesInfo: FeesInfo? = null

    override fun onDestroy() {
        paymentHolder = null
        fragmentRef = null
        dialogView = null
    }

    fun showCardSetup(prepaidCard: NPCHomeResponse, hasPaymentSource: Boolean, netsSOFInfo: NetsSOFResponse?) {
        // Skipped when there is no request holder or it has no callback; the fragment goes through
        // the callback's addFragment on its parent fragment manager, with netsSOFInfo passed on as
        // isRemoveNC.
        fragmentRef?.callback?.let { callback ->
            val fragmentManager = callback.parentFragmentManager
            val pattern = CreditCardFragment.NON_DIGIT_PATTERN
            callback.addFragment(
                fragmentManager,
                R.id.fragmentFrame,
                CreditCardFragment.newInstance(
                    R.id.fragmentFrame,
                    CardSetupFragmentParameters(false, prepaidCard, true, hasPaymentSource, isRemoveNC = netsSOFInfo)
                )
            )
        }
    }

    /** Loads the fees; the reply reaches the holder's onFeesLoaded (CallbackHolder kind 21: showFeesInfo). */
    fun refresh() {
        // With no interactor nothing happens, not even the loading state.
        val holder = paymentHolder ?: return
        dialogView?.showLoading()
        // Failures also reach onFeesLoaded, through the interactor's handleFailure; if
        // ApiClient.instance is null, no request is sent.
        ApiClient.instance?.request((holder.sofApi as PaymentMethodApi).getFees(), object : api.client.RawResponseCallback {
            override fun onSuccess2(response: retrofit2.Response<*>) =
                app.biometric4.SharedHelper.handleResponse(response, holder.onFeesLoaded as app.ui.ResponseCallback?)
            override fun onFailure2(t: Throwable) = holder.handleFailure(t, holder.onFeesLoaded as app.ui.ResponseCallback?)
        })
    }

    fun dismissAndRefresh() {
        dialogView?.let { view ->
            view.showDefaultError()
        }
        // Runs even when the view is already gone; the list reply goes through a CallbackHolder
        // built from the interactor and code 18.
        paymentHolder?.let { holder ->
            ApiClient.instance?.request(
                (holder.sofApi as PaymentMethodApi).listPaymentSources(),
                CallbackHolder(holder, 18)
            )
        }
    }

}
