package cardlink.ui

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.presenter.LinkCardPresenter
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.prepaid.LinkCardResponse
import retrofit2.Response

/**
 * Replies of the link-card form's requests. Kind 12: the key/rsa reply (its public_key header)
 * continues with the link request. Kind 3: the link reply opens the confirmation.
 */
class LinkCardCallback(private val presenter: LinkCardPresenter, private val kind: Int) : RawResponseCallback, ResponseCallback {

    override fun onSuccess2(apiResponse: Response<*>) {
        val publicKey = apiResponse.raw().headers["public_key"]
        if (apiResponse.isSuccessful && publicKey != null) {
            presenter.onKey(publicKey)
        } else {
            SharedHelper.handleResponse(apiResponse, this)
        }
    }

    override fun onFailure2(throwable: Throwable) {
        presenter.promoInfo?.handleFailure(throwable, this)
    }

    override fun onSuccess(obj: Any?) {
        when (kind) {
            3 -> presenter.onLinked(obj as LinkCardResponse?)
            else -> presenter.onKey(obj as String?)
        }
    }

    override fun onFailure3(baseResponse: BaseResponse<*>) {
        presenter.onError(baseResponse)
    }
}
