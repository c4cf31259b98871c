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
 * top-up edit). The screens use its short field names: a = the screen, c = the selected card,
 * d = the promo code sent for validation, e = the screen's dialog listener, f = the interactor
 * (NfpInteractor kind 0, whose listeners are this presenter's callbacks), g = the fees info.
 */
class SofPresenter {
    var a: SofConfigBaseFragment<*>? = null
    var c: Any? = null
    var d: Any? = null
    var e: Any? = null
    var f: Any? = null
    var g: Any? = null

    /** Loads the stored cards; the reply reaches the interactor's sofListListener / sofErrorListener. */
    fun b() {
        a?.showDefaultError()
        val interactor = f as NfpInteractor? ?: return
        ApiClient.instance?.request(
            (interactor.paymentMethodService as PaymentMethodApi).listPaymentSources(),
            InteractorCallback(interactor, 0)
        )
    }

    /** Loads the fees once the cards are shown; the reply reaches feesListener / feesErrorListener. */
    fun c() {
        val interactor = f as NfpInteractor? ?: return
        ApiClient.instance?.request(
            (interactor.paymentMethodService as PaymentMethodApi).getFees(),
            InteractorCallback(interactor, 2)
        )
    }

    /**
     * Opens the add-card screen in [containerId]; [ncRemove] is the NETS Click source that the new
     * card replaces (null when none is to go). The new card comes back as CARD_SUBMIT_REQUEST_KEY.
     */
    fun d(containerId: Int, ncRemove: Any?) {
        val view = a ?: return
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
        (f as NfpInteractor?)?.release()
        a = null
        e = null
        f = null
    }
}
