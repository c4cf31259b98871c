package app.callbacks

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.card.detail.CardDetailFragment
import app.notify.HomePrepaidFragment
import app.ui.BaseFragment
import app.npc.PrepaidMoreDialogListener
import app.prepaid.PrepaidCardFragment
import app.prepaid.home.PrepaidCardTerminateFragment
import app.prepaid.lockcard.PrepaidLockCardFragment
import app.ralneno.PrepaidEditNameFragment
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import prepaid.limits.PrepaidLimitsFragment

/**
 * Choices of the prepaid card options sheet (PrepaidMoreDialogFragment) opened from the home card
 * list (kind 10, NpcClickListener; [host] HomePrepaidFragment) or the card detail (kind 25; [host]
 * CardDetailFragment). Each option opens its card screen in the home content
 * container with the card as prepaid.PREPAID_CARD_DATA: 1 nickname, 2 daily limit, 3 lock or
 * unlock, 4 give the virtual card to a dependant (the one option a virtual card keeps); cancel
 * terminates the card; close only closes the sheet. [dismissed] is true once the sheet has gone.
 */
class DialogCallback(
    private val kind: Int,
    private val host: Any,
    private val card: NPCHomeResponse,
    private var dismissed: Boolean,
) : PrepaidMoreDialogListener {

    private fun open(fragment: Fragment) {
        val navigator: BaseFragment
        val fragmentManager: androidx.fragment.app.FragmentManager?
        if (host is HomePrepaidFragment) {
            navigator = host.presenter?.viewHolder?.fragment ?: return
            fragmentManager = navigator.parentFragment?.parentFragmentManager
        } else {
            navigator = host as CardDetailFragment
            fragmentManager = navigator.parentFragmentManager
        }
        val args = Bundle()
        args.putInt("args.ARG_CONTAINER_ID", CONTAINER_ID)
        args.putParcelable("prepaid.PREPAID_CARD_DATA", card)
        fragment.arguments = args
        navigator.addFragment(fragmentManager, CONTAINER_ID, fragment, true)
    }

    override fun onOption1() = open(PrepaidEditNameFragment())

    override fun onOption2() = open(PrepaidLimitsFragment())

    override fun onOption3() = open(PrepaidLockCardFragment())

    override fun onOption4() = open(PrepaidCardFragment())

    override fun onCancelClicked() = open(PrepaidCardTerminateFragment())

    override fun onCloseClicked() {
    }

    override fun onDismiss() {
        dismissed = true
    }

    private companion object {
        /** The home content container (the same as the card detail uses). */
        const val CONTAINER_ID = 2131296700
    }
}
