package app.update

import api.client.ApiClient
import app.core.TaggedAdapter
import app.carddetails.CardDetailsFragment
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.paymentmethods.UpdateCardExpiryDateBody
import json.JsonEncoder

/**
 * Runs when the user confirms "Update card expiry date?" (ConfirmDialogFragment's action): keeps
 * on the screen the update request for the 3-D Secure page - the body {cvv, expDate} as JSON, the
 * path paymentmethod/cc/{id}/update and the callback URL - and, with a signed-in session, fetches
 * the encryption key; its reply goes to the screen's ApiHolder (resultCallback), which opens the
 * page.
 */
class UpdateCardCallback(
    private val fragment: CardDetailsFragment,
    private val cvv: String,
    private val expDate: String,
) : () -> Unit {
    override fun invoke() {
        fragment.cardType = JsonEncoder().toJson(UpdateCardExpiryDateBody(cvv, expDate))
        val presenter = fragment.presenter
        fragment.cardNo = "paymentmethod/cc/${presenter?.cardInfo?.cardId}/update"
        fragment.expDate = "com.example.walletapp://cc/update/callback"
        if (presenter == null) return
        // Only sends the request when a session token is present.
        if (UserSessionManager.instance?.getPreferences()?.accessToken == null) return
        presenter.view?.showLoading()
        val holder = presenter.apiHolder ?: return
        val keyApi = holder.keyApi ?: return
        ApiClient.instance?.request(keyApi.fetchRsaKey(), TaggedAdapter(holder, 2))
    }
}
