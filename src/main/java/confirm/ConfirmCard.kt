package confirm

import app.dialog.ConfirmListener
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import elmelin.config.view.PrepaidATUConfigFragment

/**
 * Confirm answer of "cancel auto top-up" on the config screen: removes the card's ATU
 * (npc/removeatu). [isUpdate] is the flag the cancel link passes.
 */
class ConfirmCard(
    private val fragment: PrepaidATUConfigFragment,
    private val card: NPCHomeResponse,
    private val isUpdate: Boolean,
) : ConfirmListener {
    override fun onConfirm() {
        val interactor = fragment.viewModel?.interactor ?: return
        fragment.showLoading()
        interactor.removeAtu(card.par)
    }
}
