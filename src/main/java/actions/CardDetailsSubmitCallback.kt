/*
 * Handles the card form's submit: it copies the five submitted values onto PurseTopUpFragment,
 * then starts an RSA key request through the presenter's key holder and routes the reply to
 * CallbackDispatcher(keyHolder, 7).
 */
package actions

import api.client.ApiClient
import api.client.KeyApi
import app.dispatch3.CallbackDispatcher
import com.renretia.unified.nets.UserSessionManager

class CardDetailsSubmitCallback(val fragment: PurseTopUpFragment) : (String, String, String, String, Int) -> Unit {
    override fun invoke(
        cardNumber: String,
        cardName: String,
        expiryDate: String,
        cvv: String,
        selectedOption: Int
    ): Unit {
        fragment.cardNumber = cardNumber
        fragment.cardName = cardName
        fragment.expiryDate = expiryDate
        fragment.cvv = cvv
        fragment.selectedOption = selectedOption
        // Each early return below ends silently: no presenter (onDestroy clears it), no access
        // token, no key holder, no KeyApi service, or a null request.
        val presenter = fragment.presenter ?: return
        if (UserSessionManager.instance?.run { getPreferences().getAccessToken() } == null) {
            return
        }
        presenter.fragment?.showDefaultError()
        val keyHolder = presenter.keyHolder ?: return
        val service = keyHolder.refundService as KeyApi? ?: return
        val rsaKeyRequest = service.fetchRsaKey()
        if (rsaKeyRequest == null) {
            return
        }
        ApiClient.instance?.requestWithRefresh(rsaKeyRequest, CallbackDispatcher(keyHolder, 7))
    }
}
