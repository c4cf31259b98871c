package app.prepaid.lockcard

import android.view.View
import api.client.ApiClient
import api.client.NpcCardApi
import app.prepaid.ResponseForwarder
import app.ui.ResponseCallback

/**
 * Action button of the lock-card screen. Kind 0 (card shown locked) unlocks it (npc/unlock/{par}),
 * its result going to the interactor's extraCallback; kind 1 (card shown active) locks it
 * (npc/lock/{par}), its result going to the interactor's callback, which shows the "card locked"
 * dialog. The NpcCardApi is the interactor's paymentService (PrepaidApiHolder kind 11).
 */
class LockCardActionListener(private val fragment: PrepaidLockCardFragment, private val kind: Int) : (View) -> Any? {

    override fun invoke(v: View): Any? {
        val par = fragment.cardData?.par ?: return Unit
        val interactor = fragment.requestService?.interactor ?: return Unit
        val api = interactor.paymentService as NpcCardApi? ?: return Unit
        fragment.showLoading()
        if (kind == 0) {
            ApiClient.instance?.request(api.unlockNpc(par), ResponseForwarder(interactor, interactor.extraCallback as ResponseCallback?))
        } else {
            ApiClient.instance?.request(api.lockNpc(par), ResponseForwarder(interactor, interactor.callback as ResponseCallback?))
        }
        return Unit
    }
}
