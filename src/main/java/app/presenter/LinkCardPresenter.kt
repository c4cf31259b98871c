package app.presenter

import android.os.Bundle
import api.client.ApiClient
import api.client.KeyApi
import api.client.NpcTransactionApi
import api.client.RawResponseCallback
import api.client.ServiceFactory
import app.api.PrepaidServiceHolder
import app.callbacks.HolderCallbackRelay
import app.navigation2.FragmentNavigator
import app.prepaid.link.PrepaidLinkConfirmFragment
import cardlink.ui.LinkCardFragment
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.prepaid.LinkCardRequest
import com.renretia.unified.nets.entities.prepaid.LinkCardResponse
import com.renretia.unified.nets.utils.EncryptingInterceptor

/**
 * Presenter of the link-a-physical-card form: the navigator that opens the next screens
 * (paymentInfo), the form screen itself (vehicleInfo) and the service holder whose callbacks
 * bring the link request's answers back here (promoInfo: key/rsa in topupService, the key reply
 * handler in cardService, the link reply handler in callback).
 */
class LinkCardPresenter {
    var paymentInfo: FragmentNavigator? = null
    var vehicleInfo: LinkCardFragment? = null
    var promoInfo: PrepaidServiceHolder? = null

    /** The link request waiting for the encryption key. */
    private var pendingRequest: LinkCardRequest? = null

    /** Fetches the encryption key; the request is sent once it arrives ([onKey]). */
    fun linkCard(cardNumber: String, expDate: String, cvv: String) {
        val holder = promoInfo ?: return
        val keyApi = holder.topupService as KeyApi? ?: return
        pendingRequest = LinkCardRequest(expDate, cardNumber, cvv)
        vehicleInfo?.showLoading()
        ApiClient.instance?.request(keyApi.fetchRsaKey(), holder.cardService as RawResponseCallback)
    }

    /** Sends the link request encrypted with [publicKey] (npc/link-card). */
    fun onKey(publicKey: String?) {
        val holder = promoInfo ?: return
        val request = pendingRequest ?: return
        pendingRequest = null
        val api = ServiceFactory.createService(
            NpcTransactionApi::class.java, EncryptingInterceptor(publicKey, null, null, null),
            "https://prepaid.service.example/uvmcapi/rest/"
        ) as NpcTransactionApi
        ApiClient.instance?.request(api.linkCard(request), HolderCallbackRelay(holder, 6))
    }

    /** The card is linked: the confirmation shows its status and balance. */
    fun onLinked(response: LinkCardResponse?) {
        val view = vehicleInfo ?: return
        view.hideLoading()
        val containerId = view.containerId ?: 0
        val confirm = PrepaidLinkConfirmFragment()
        confirm.arguments = Bundle().apply {
            putInt("args.ARG_CONTAINER_ID", containerId)
            putParcelable("args.ARG_LINK_CARD_DATA", response)
        }
        view.replaceFragment(view.parentFragmentManager, containerId, confirm)
    }

    fun onError(response: BaseResponse<*>) {
        pendingRequest = null
        val view = vehicleInfo ?: return
        view.hideLoading()
        view.showError(response, null)
    }
}
