package app.callback

import app.carddetails.CardDetailsFragment
import app.carddetails.presenter.CardDetailsPresenter
import app.threeds.ThreeDsFragment
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.utils.EncryptingInterceptor
import android.os.Bundle
import okhttp3.ResponseBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Replies of the saved-card screen (CardDetailsFragment); kind picks the role:
 * 28 = the presenter's link to its screen ([target], read as [owner]);
 * 26 = the key/rsa reply of an expiry update: the update body is encrypted with the key and the
 * 3-D Secure page opens; the reply of a card removal (a body, not a key): the card list is told
 * (CARD_UPDATE_KEY, it reloads) and the screen closes;
 * 27 = the error side of the screen's requests;
 * 15 = the card-on-file SDK initialisation has answered.
 */
class PresenterCallback(@JvmField val kind: Int) : ResponseCallback {
    var target: Any? = null
    var presenter: CardDetailsPresenter? = null

    /** The screen, under the name the edit button's handler reads (app.ui2.CallbackDispatcher kind 27). */
    val owner: Any? get() = target

    constructor(presenter: CardDetailsPresenter, kind: Int) : this(kind) {
        this.presenter = presenter
    }

    override fun onSuccess(obj: Any?) {
        val view = presenter?.view ?: return
        when (kind) {
            26 -> {
                view.hideLoading()
                if (obj is ResponseBody) {
                    view.parentFragmentManager.setFragmentResult("CARD_UPDATE_KEY", Bundle())
                    view.parentFragmentManager.popBackStack()
                } else openUpdatePage(view, obj as String?)
            }
            else -> view.hideLoading()
        }
    }

    override fun onFailure3(baseResponse: BaseResponse<*>) {
        val view = presenter?.view ?: return
        view.hideLoading()
        view.showError(baseResponse, null)
    }

    /**
     * The update request kept on the screen (body JSON in cardType, path in cardNo, return
     * address in expDate) goes to the payment page encrypted with [publicKey].
     */
    private fun openUpdatePage(view: CardDetailsFragment, publicKey: String?) {
        val containerId = presenter?.containerId ?: 0
        val interceptor = EncryptingInterceptor(publicKey, null, null, null)
        val body = view.cardType.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val encryptedBody = interceptor.encryptBody(body)
        view.replaceFragment(
            view.parentFragmentManager, containerId,
            ThreeDsFragment.newInstance(
                view.cardType, containerId, view.cardNo, view.expDate, encryptedBody,
                interceptor.encryptionScheme, interceptor.encryptedKey, interceptor.encryptionIv, ""
            )
        )
    }
}
