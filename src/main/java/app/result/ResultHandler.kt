package app.result

import app.presenter.RequestService
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse

/**
 * Reply of the card unlock (npc/unlock/{par}) on the lock-card screen: the presenter's API holder
 * keeps it as its extraCallback (kind 21). Success shows the card active again; an error shows the
 * server's message (an empty description when it has none), as the lock reply does.
 */
class ResultHandler(@JvmField val presenter: RequestService, @JvmField val kind: Int) : ResponseCallback {

    override fun onSuccess(obj: Any?) {
        val fragment = presenter.view ?: return
        fragment.hideProgress()
        fragment.showActiveCard()
    }

    override fun onFailure3(baseResponse: BaseResponse<*>) {
        val fragment = presenter.view ?: return
        fragment.hideProgress()
        fragment.showErrorDescription(baseResponse.errorResponse.message ?: "")
    }
}
