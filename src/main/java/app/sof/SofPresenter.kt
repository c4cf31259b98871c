package app.sof

import api.client.ApiClient
import api.client.PaymentMethodApi
import app.cardpayment.CreditCardFragment
import app.nfp.interactor.InteractorCallback
import app.nfp.interactor.NfpInteractor
import app.payment.fragments.SofConfigBaseFragment
import com.renretia.unified.nets.entities.paymentmethods.CardSetupFragmentParameters
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse

/**
 * Presenter of the stored-card configuration screens (SofConfigBaseFragment: promo code, auto
 * top-up edit). It holds the screen (view), the selected card, the promo code sent for
 * validation, the screen's dialog listener, the interactor (NfpInteractor kind 0, whose listeners
 * are this presenter's callbacks) and the fees info.
 */
class SofPresenter {
    var view: SofConfigBaseFragment<*>? = null
    var selectedCard: Any? = null
    var promoCode: Any? = null
    var dialogListener: Any? = null
    var interactor: Any? = null
    var feesInfo: Any? = null

    /** Loads the stored cards; the reply reaches the interactor's sofListListener / sofErrorListener. */
    fun loadSofList() {
        view?.showDefaultError()
        val interactor = this.interactor as NfpInteractor? ?: return
        ApiClient.instance?.request(
            (interactor.paymentMethodService as PaymentMethodApi).listPaymentSources(),
            InteractorCallback(interactor, 0)
        )
    }

    /** Loads the fees once the cards are shown; the reply reaches feesListener / feesErrorListener. */
    fun loadFees() {
        val interactor = this.interactor as NfpInteractor? ?: return
        ApiClient.instance?.request(
            (interactor.paymentMethodService as PaymentMethodApi).getFees(),
            InteractorCallback(interactor, 2)
        )
    }

    /**
     * Opens the add-card screen in [containerId]; [ncRemove] is the NETS Click source that the new
     * card replaces (null when none is to go). The new card comes back as CARD_SUBMIT_REQUEST_KEY.
     */
    fun showAddCard(containerId: Int, ncRemove: Any?) {
        val view = this.view ?: return
        view.addFragment(
            view.parentFragmentManager,
            containerId,
            CreditCardFragment.newInstance(
                containerId,
                CardSetupFragmentParameters(true, isRemoveNC = ncRemove as NetsSOFResponse?)
            )
        )
    }

    /** Drops the screen and the interactor's services and listeners. */
    fun onDestroy() {
        (interactor as NfpInteractor?)?.release()
        view = null
        dialogListener = null
        interactor = null
    }
}
