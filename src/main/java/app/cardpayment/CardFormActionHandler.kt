/*
 * Handles two CreditCardFragment events, chosen by id: 0 is a tap on the submit button, and any
 * other id is a card-scan result. For a tap, the inputs are validated first. With the save box
 * checked, an existing stored card is removed through the API client, or else an encryption key is
 * requested. Without it, an unsaved temporary card with prepaid data moves on to
 * TopUpAmountFragment. A scan result fills the card number, expiry and name fields, and both paths
 * read and write the fragment's own state, such as ccSofResponse, netsSofResponse and
 * paymentToken.
 */
package app.cardpayment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.cardscan.ScanCardResult
import app.topup.TopUpAmountFragment
import app.ui.focus.EnableViewRunnable
import com.renretia.unified.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.paymentmethods.GMTRequest
import api.client.ApiClient

internal class CardFormActionHandler(
    private val target:CreditCardFragment,
    private val id:Int
): Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when(id){
            0->{
                // Any non-View argument makes this cast throw, and a null or disabled button makes
                // the whole branch a no-op.
                val button = p1 as View?
                button?.takeIf(View::isEnabled)?.let {
                    with(target){
                        // The button is disabled at once and handed to EnableViewRunnable, which
                        // is posted 400 ms later whatever the outcome. A tap that arrives while it
                        // is disabled fails the isEnabled check and is ignored.
                        it.isEnabled = false
                        if (validateInputs()) {
                            hideKeyboard()

                            // With the save box checked, the built response is stored in
                            // ccSofResponse before either request. If a stored card response
                            // exists, it is deleted; otherwise an encryption key is requested.
                            if (binding.saveCardCheckBox.isChecked) {
                                ccSofResponse = buildCreditCardResponse()
                                if(netsSofResponse != null){
                                    presenter?.run {
                                        // The delete request carries a token read from shared
                                        // preferences, with a default for when the key is absent,
                                        // plus the stored card's muuid and ncId.
                                        val requestDelete = GMTRequest(
                                            null,
                                            UserSessionManager.instance?.preferences?.sharedPreferences?.getString(
                                                "com.obvotix.nets.reader.prefs.PREF_NC_TOKEN", ""
                                            ),
                                            netsSofResponse?.muuid,
                                            netsSofResponse?.ncId
                                        )
                                        view?.showDefaultError()
                                        apiClient?.let { client ->
                                            client.paymentMethodApi?.removeNetsClickCard(requestDelete)?.let {
                                                // ApiClient.instance issues the request, not client,
                                                // and DeleteCCCallback(client) handles the reply. If
                                                // any link in the chain is null, no request is sent.
                                                ApiClient.instance?.requestWithRefresh(
                                                    it, DeleteCCCallback(client)
                                                )
                                            }
                                        }
                                    }
                                }else presenter?.requestEncryptionKey()
                            } else if (paymentToken != null){
                                // Without the save box, paymentToken must be non-null, and only a
                                // temporary card with a non-null containerId goes further.
                                val paymentMethod = buildCreditCardResponse()

                                if (paymentMethod.isTemporaryCard && containerId != null) {
                                    with(prepaidCardData) {
                                        if (this != null) {
                                            // With prepaid data, navigation replaces
                                            // fragment_container with TopUpAmountFragment,
                                            // carrying the payment method, the prepaid data and
                                            // isBackToRefund. Both next-action entries are set to
                                            // null.
                                            presenter?.let { cardPresenter ->
                                                val backToRefund = isBackToRefund
                                                cardPresenter.view?.let { router ->
                                                    val host = router as CreditCardFragment
                                                    val parentManager = host.parentFragmentManager
                                                    val topUpFragment = TopUpAmountFragment()
                                                    topUpFragment.arguments = Bundle().apply {
                                                        putInt("args.ARG_CONTAINER_ID", R.id.fragment_container)
                                                        putParcelable("args.ARG_PAYMENT_METHOD", paymentMethod)
                                                        putParcelable("prepaid.PREPAID_CARD_DATA", this@with)
                                                        putBoolean("IS_BACK_TO_REFUND", backToRefund)
                                                        putString("args.ARG_NEXT_ACTION", null)
                                                        putString("args.ARG_NEXT_ACTION_DATA", null)
                                                    }
                                                    host.replaceFragment(
                                                        parentManager,
                                                        R.id.fragment_container,
                                                        topUpFragment
                                                    )
                                                }
                                            }
                                        } else {
                                            // Without prepaid data, the temporary card falls back
                                            // to the encryption-key request, as in the saved-card
                                            // path.
                                            ccSofResponse = buildCreditCardResponse()
                                            presenter?.requestEncryptionKey()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Handler(Looper.getMainLooper()).postDelayed(EnableViewRunnable(it, 6), 400)
                }
            }
            else->{
                // Any id other than 0 treats the argument as a ScanCardResult, so a different type
                // throws ClassCastException.
                val result = p1 as ScanCardResult
                with(result){
                    with(target){
                        with(binding){
                            cardNumberEditText.setText(cardNumber)
                            // Non-digits, such as a '/' separator, are stripped from the expiry
                            // before it is set, and a null expiry leaves the field empty.
                            expDateEditText.setText(
                                cardExpiry?.replace(CreditCardFragment.NON_DIGIT_PATTERN, "") ?: ""
                            )
                            nameEditText.setText(cardName)
                        }
                    }
                }
            }
        }
    }

}
