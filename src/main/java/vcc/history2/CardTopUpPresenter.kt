package vcc.history2

import app.bramenia.CardTopUpFragment
import app.callbacks2.ChainedBitSet
import app.callbacks2.ServiceClientHolder
import app.payment.PaymentResponseHandler
import app.payment.SessionResponseHandler
import app.payment.TopupResponseCallback
import com.quamera.nofsdk.request.Debit
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import app.ui.ResponseCallback
import nets.initialize.InitializeInteractor

/**
 * Presenter of the wallet top-up from a saved card (CardTopUpFragment). Its interactor holds
 * the services and where their replies go:
 * primaryService the fees (PaymentResponseHandler kind 0), secondaryService the wallet top-up
 * (SessionResponseHandler, which then shows the amount), tertiaryService the card-on-file debit
 * result (PaymentResponseHandler kind 1, which sends the NETS Click top-up), extraService the NETS
 * Click top-up reply (TopupResponseCallback kind 1: 00 / U9 / 55).
 */
class CardTopUpPresenter(fragment: CardTopUpFragment?) {
    @JvmField
    var view: CardTopUpFragment? = fragment
    @JvmField
    var feesInfo: FeesInfo? = null
    @JvmField
    var interactor: ServiceClientHolder? = ServiceClientHolder(0).also {
        it.primaryService = PaymentResponseHandler(this, 0)
        it.secondaryService = SessionResponseHandler(this)
        it.tertiaryService = PaymentResponseHandler(this, 1)
        it.extraService = TopupResponseCallback(this, 1)
    }

    /**
     * NETS Click SDK set-up before a card-on-file (id -3) top-up (ActionDispatcher kind 13, while
     * NofService is not initialised): once it is done the top-up goes on (submitTopUp); a failure
     * ends the loading and shows the error.
     */
    var nofInitializer: InitializeInteractor? = InitializeInteractor(0).also {
        it.initOutput = object : ResponseCallback {
            override fun onSuccess(obj: Any?) {
                view?.submitTopUp()
            }

            override fun onFailure3(baseResponse: BaseResponse<*>) {
                view?.dismissProgress()
                view?.showResponseError(baseResponse, null)
            }
        }
    }

    /**
     * Top-up from the card-on-file (card id -3) through the SDK debit: first with the amount only,
     * then again with the host's response code and cryptogram when the host asks for it.
     */
    fun topUpTemporaryCard(amountCents: Long, responseCode: String, txnCrypto: String) {
        view?.showProgress()
        val holder = interactor ?: return
        val debit = if (responseCode == "") {
            Debit(amountCents.toString())
        } else if (txnCrypto == "") {
            view?.dismissProgress()
            view?.showResponseError(BaseResponse<Any>(0, "Invalid Response(N001)", null), null)
            return
        } else {
            Debit(amountCents.toString(), responseCode, txnCrypto)
        }
        debit.invoke(ChainedBitSet(holder, amountCents, 0))
    }

    /** The host answered U9/55: the debit goes again with its response code and cryptogram. */
    fun handleTopUpResult(topupAmount: Long, responseCode: String, accNo: String) =
        topUpTemporaryCard(topupAmount, responseCode, accNo)
}
