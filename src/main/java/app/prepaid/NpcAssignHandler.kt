package app.prepaid

import android.view.View
import api.client.ApiClient
import api.client.NpcCardApi
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.prepaid.AssignVirtualNPCRequest
import com.renretia.unified.nets.entities.prepaid.UnAssignVirtualNPCRequest

/**
 * Send button of the dependant-card screen. Kind 0 assigns the shown card to the e-mail typed in
 * etEmail (npc/assignDependantCard); kind 1, for a card already given to a dependant, takes it back
 * (npc/unassignDependantCard with the card's userIdTokenDP). The NpcCardApi sits in the
 * interactor's refundService slot; the assign result goes to its service callback, the unassign
 * result to its paymentService callback (both set up by [PrepaidCardFragment]).
 */
class NpcAssignHandler(private val fragment: PrepaidCardFragment, private val kind: Int) : (View) -> Any? {

    override fun invoke(v: View): Any? {
        val card = fragment.cardData ?: return Unit
        val interactor = fragment.presenter?.interactor ?: return Unit
        val api = interactor.refundService as NpcCardApi? ?: return Unit
        fragment.showLoading()
        if (kind == 0) {
            val email = fragment.binding.etEmail.text.toString().trim()
            ApiClient.instance?.request(
                api.assignDependantCard(AssignVirtualNPCRequest(card.par, email)),
                ResponseForwarder(interactor, interactor.service as ResponseCallback?)
            )
        } else {
            ApiClient.instance?.request(
                api.unassignDependantCard(UnAssignVirtualNPCRequest(card.par, card.userIdTokenDP)),
                ResponseForwarder(interactor, interactor.paymentService as ResponseCallback?)
            )
        }
        return Unit
    }
}
