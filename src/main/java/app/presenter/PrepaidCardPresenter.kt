package app.presenter

import androidx.core.view.isVisible
import app.adapter.PrepaidCardFragment
import app.api.PrepaidServiceHolder
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse

/**
 * Presenter of the prepaid card picker sheet: [interactor] (PrepaidServiceHolder variant 5) loads
 * npc/cards and reports here. A list is shown on the sheet; an empty list or a failure leaves the
 * sheet on its empty state. The reply to a picked card (npc/setScanPay) closes the sheet with that
 * card; its refusal shows the server's message. onDestroy drops both ends.
 */
class PrepaidCardPresenter : ResponseCallback {
    var view: PrepaidCardFragment? = null
    var interactor: PrepaidServiceHolder? = null

    /** The card sent as the scan-to-pay card (npc/setScanPay, CallbackDispatcher kind 14) until its reply. */
    var picked: NPCHomeResponse? = null

    override fun onSuccess(obj: Any?) {
        val fragment = view ?: return
        val card = picked
        if (card != null) {
            // The picked card is now the scan-to-pay card: the sheet tells its navigator and closes.
            picked = null
            fragment.binding.refreshLayout.isRefreshing = false
            fragment.navigator?.onHomeLoaded(card)
            fragment.dismiss()
            return
        }
        @Suppress("UNCHECKED_CAST")
        val cards = obj as ArrayList<NPCHomeResponse>? ?: arrayListOf()
        fragment.binding.refreshLayout.isRefreshing = false
        fragment.showCards(cards)
        if (cards.isEmpty()) fragment.binding.emptyState.rootView.isVisible = true
    }

    override fun onFailure3(baseResponse: BaseResponse<*>) {
        val refused = picked
        picked = null
        val fragment = view ?: return
        fragment.binding.refreshLayout.isRefreshing = false
        fragment.binding.emptyState.rootView.isVisible = true
        // A picked card that the server refuses: its message is shown.
        if (refused != null) (fragment.activity as? app.ui.BaseDialogActivity)?.handleErrorResponse(baseResponse, null)
    }

    fun onDestroy() {
        interactor?.clearRefs()
        interactor = null
        view = null
    }
}
