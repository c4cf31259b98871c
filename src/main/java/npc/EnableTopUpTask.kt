package npc

import android.os.Bundle
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import prepaid.NpcHomePresenter
import prepaid.atu.setup.PrepaidAtuSetUpFragment

/**
 * "Set up auto top-up" chosen in the ATU promotion dialog of a card screen
 * (SchemaMigrationHandler.onConfirm): opens the ATU set-up for the card in the prepaid container.
 */
object EnableTopUpTask {
    suspend fun run(presenter: NpcHomePresenter, home: NPCHomeResponse) {
        val fragment = presenter.navigator?.callback ?: return
        val setUp = PrepaidAtuSetUpFragment()
        setUp.arguments = Bundle().apply {
            putInt("args.ARG_CONTAINER_ID", R.id.prepaidContainer)
            putParcelable("prepaid.PREPAID_CARD_DATA", home)
        }
        fragment.addFragment(fragment.parentFragmentManager, R.id.prepaidContainer, setUp)
    }
}
