/*
 * Drives a card top-up screen through nullable references to a fragment, a navigator and an
 * interactor, which are set from outside and cleared in onDestroy. It can push the card setup
 * screen, pay by card via an RSA key request, or debit a top-up. Because every step uses safe
 * calls, each becomes a no-op after onDestroy.
 */
package app.nfp

import com.quamera.nofsdk.request.Debit
import api.client.ApiClient
import api.client.KeyApi
import app.core.TaggedAdapter
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.R
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.nfp.CysaVioRequest
import com.renretia.unified.nets.entities.paymentmethods.CardSetupFragmentParameters
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import app.callbacks.DebitResultCallback as DebitStepCallback
import app.cardpayment.CreditCardFragment.Companion as FragmentFactory
import nets.initialize.InitializeInteractor
import app.nfp.interactor.NfpInteractor
import app.ui.Destroyable as BasePresenter
import app.navigation2.FragmentNavigator as NavStateHolder
import app.handlers.NfpPaymentFragment

class NetsTopupPresenter : BasePresenter {
    var fragment: NfpPaymentFragment? = null
    var navigator: NavStateHolder? = null
    var presenter: NfpInteractor? = null
    var subscription: InitializeInteractor? = null
    var fees: FeesInfo? = null

    /**
     * Adds the card setup fragment to flContainer through the parent fragment manager of the
     * navigator's fragment; with no navigator or fragment, nothing opens.
     */
    fun openCardSetup(reqData: CysaVioRequest, response: NetsSOFResponse?) {
        navigator?.fragment?.let {
            it.addFragment(
                it.parentFragmentManager,
                R.id.flContainer,
                FragmentFactory.newInstance(
                    R.id.flContainer,
                    CardSetupFragmentParameters(false, reqData = reqData, isRemoveNC = response)
                )
            )
        }
    }

    /**
     * An empty responseCode gives a plain amount debit, e.g. debit(500, "", "") builds
     * Debit("500"); otherwise the code and txnCrypto go into the debit, e.g. Debit("500", "00",
     * "abc"). With no interactor, nothing is debited.
     */
    fun debit(amount: Long, responseCode: String, txnCrypto: String) {
        fragment?.showDefaultError()
        val log = DiagnosticsLogger.flushPending
        var debit: Debit? = null
        presenter?.let {
            if (responseCode == "") {
                debit = Debit(amount.toString())
            } else {
                DiagnosticsLogger.recordTimedLog(
                    "NETSClick",
                    "debit resp=$responseCode ==> txnCrypto=${txnCrypto == ""}"
                )
                // responseCode is non-empty on this branch, so this fails only on an empty
                // txnCrypto: debit(500, "00", "") logs "debit resp=00 ==> txnCrypto=true", records
                // the keys and exception, reports N001 to the session callback and returns without
                // debiting.
                if (responseCode == "" || txnCrypto == "") {
                    DiagnosticsLogger.setCustomKey("errorCode", responseCode)
                    DiagnosticsLogger.setCustomKey("errorDesc", "top up $amount")
                    DiagnosticsLogger.setCustomKey("id1", "Prepaid top up")
                    val ex = Exception("NETSClick-Debit")
                    DiagnosticsLogger.recordException(ex)
                    (it.sessionApi as CysaVioStepCallback?)?.onFailure3(
                        BaseResponse<Any>(0, "Invalid Response(N001)", null)
                    )
                    return
                }
                debit = Debit(amount.toString(), responseCode, txnCrypto)
            }
            // Runs the built debit with a DebitStepCallback carrying the interactor and the
            // amount.
            debit?.invoke(DebitStepCallback(it, amount))
        }
    }

    /** The add-card row (ClickHandler kind 22): the card setup, replacing [ncRemove] if set. */
    fun startTopup(reqData: CysaVioRequest, ncRemove: NetsSOFResponse?) = openCardSetup(reqData, ncRemove)

    /**
     * Card path (the CVV dialog's confirm): the card keeps the CVV for the page body; the RSA key
     * is fetched, and the key step (onTopupComplete, CysaVioStepCallback kind 1) builds the
     * encrypted body and opens the payment page. (As CysaVioPresenter.payWithCard.)
     */
    fun payWithCard(card: CCSOFResponse, cvv: String) {
        card.cvv = cvv
        fragment?.showProgress()
        // Progress is already showing, so a missing interactor or key service ends here with
        // progress still visible and no request sent.
        val interactor = presenter ?: return
        val keyApi = interactor.keyService as KeyApi? ?: return
        // The key response goes to the interactor through a TaggedAdapter with tag 11.
        ApiClient.instance?.request(keyApi.fetchRsaKey(), TaggedAdapter(interactor, 11))
    }

    override fun onDestroy() {
        // The interactor clears its own references before this presenter drops it; after this
        // block every field is null.
        presenter?.clearRefs()
        subscription = null
        presenter = null
        navigator = null
        fragment = null
    }
}

/** Resumes a top-up: debits [amount] with no earlier response code or cryptogram. */
fun proceedTopup(presenter: NetsTopupPresenter, amount: Long) = presenter.debit(amount, "", "")
