/*
 * Handles clicks on a prepaid card row, and the integer action code fixed at construction picks
 * what happens. Codes 0, 2 and 4 walk a chain of nullable links from the adapter's handler to its
 * hosting fragment and further, and stop silently at the first null. Code 0 shows an options
 * dialog kept on that fragment. Code 1 changes the adapter's expansion flags and saves the
 * expanded card's par in preferences. Codes 2 and 4 push a detail screen, codes 3, 5, 6 and 7
 * delegate to the handler or its fragment, and any other code saves the response on an IO
 * coroutine.
 */
package app.npc

import kotlinx.coroutines.Dispatchers
import android.os.Bundle
import android.view.View
import app.callbacks.DialogCallback
import app.card.detail.CardDetailFragment
import app.notify.SaveHomeResponseCoroutine
import app.prepaid.detail.PrepaidDetailFragment
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.npc.PrepaidMoreDialogFragment as NpcOptionsDialog
import app.navigation2.FragmentNavigator
import app.notify.HomePrepaidFragment
import app.prepaid.atu.AtuResetController

// The names this listener reads, as its adapter's classes hold them.
private val CardListAdapter.handler get() = presenter
private val PrepaidViewHolder.fragment get() = host
private val HomePrepaidFragment.section get() = presenter
private val AtuResetController.navigator get() = viewHolder
private val FragmentNavigator.hostFragment get() = fragment
// The card's top-up button and low-balance hint open the top-up screen for that card.
private fun HomePrepaidFragment.onCardAction(response: NPCHomeResponse) = showHomeResponse(response)

/**
 * Click listener for a prepaid card item; [action] selects which behaviour runs.
 */
class NpcClickListener : View.OnClickListener {
    // Codes 0 to 7 have their own branches, and every other value falls to the save branch.
    val action: Int
    val adapter: CardListAdapter
    val response: NPCHomeResponse

    // The two-argument form always uses code 4, so a click opens the most recent transaction.
    constructor(response: NPCHomeResponse, adapter: CardListAdapter) {
        this.action = 4
        this.response = response
        this.adapter = adapter
    }

    constructor(action: Int, adapter: CardListAdapter, response: NPCHomeResponse) {
        this.action = action
        this.adapter = adapter
        this.response = response
    }

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Shows the options dialog, reusing it while the wallet status is unchanged
                val handler = adapter.handler
                if (handler != null) {
                    val fragment = handler.fragment
                    if (fragment != null) {
                        val activity = fragment.activity
                        if (activity != null) {
                            val current = fragment.optionsDialog
                            // A new dialog is built only when none is stored or the stored one
                            // holds a different walletStatus; for example, a stored status A and a
                            // clicked status B rebuild it, while the same status keeps the old
                            // dialog even if other fields differ.
                            if (current == null || current.npcHomeResponse?.walletStatus != response.walletStatus) {
                                val dialog = NpcOptionsDialog()
                                val bundle = Bundle()
                                bundle.putParcelable(".args.ARG_DATA", response)
                                dialog.arguments = bundle
                                fragment.optionsDialog = dialog
                            }
                            val shown = fragment.optionsDialog
                            // A dialog already on screen is left alone, and its listener is not
                            // replaced either.
                            if (shown == null || !shown.isDialogShowing()) {
                                val dialog = fragment.optionsDialog
                                // The listener is created fresh before each show so that it
                                // carries the clicked response.
                                dialog?.listener = DialogCallback(10, fragment, response, false)
                                dialog?.show(activity.supportFragmentManager, NpcOptionsDialog::class.java.simpleName)
                            }
                        }
                    }
                }
            }
            1 -> {
                // Expands the clicked card and collapses the others
                val items = adapter.items
                if (items != null) {
                    for (item in items) {
                        // Every item whose par equals the clicked one is flagged, so duplicate
                        // pars expand together.
                        item.expanding = item.par == response.par
                    }
                }
                val manager = UserSessionManager.instance
                if (manager != null) {
                    manager.preferences().setPrepaidExpanding(response.par)
                }
                // A full refresh is used because any row's expansion flag may have changed.
                adapter.notifyDataSetChanged()
                val sessionManager = UserSessionManager.instance
                // With no session manager the read-back value is null, so reachable is reset to 0
                // unless par is also null.
                val expanding = if (sessionManager != null)
                    sessionManager.preferences().sharedPreferences
                        .getString("com.obvotix.nets.reader.prefs.PREF_PREPAID_EXPANDING", null)
                else null
                if (expanding != response.par) {
                    response.reachable = 0
                }
            }
            2 -> {
                val handler = adapter.handler
                if (handler != null) {
                    val fragment = handler.fragment
                    if (fragment != null) {
                        val section = fragment.section
                        if (section != null) {
                            val navigator = section.navigator
                            if (navigator != null) {
                                val host = navigator.hostFragment
                                if (host != null) {
                                    val parentFragment = host.parentFragment
                                    // If the host has no parent fragment this is null, and it is
                                    // still passed on.
                                    val fragmentManager = parentFragment?.parentFragmentManager
                                    val detail = CardDetailFragment()
                                    val bundle = Bundle()
                                    // The same container id goes into the arguments and into the
                                    // addFragment call.
                                    bundle.putInt("args.ARG_CONTAINER_ID", 2131296700)
                                    bundle.putParcelable("args.ARG_PAR", response)
                                    detail.arguments = bundle
                                    host.addFragment(fragmentManager, 2131296700, detail, true)
                                }
                            }
                        }
                    }
                }
            }
            3 -> {
                adapter.handler?.openPrepaidCard(response)
            }
            4 -> {
                // Opens the details of the most recent transaction
                val recentTransaction = response.recentTransaction
                // Without a recent transaction the click does nothing.
                if (recentTransaction != null) {
                    val handler = adapter.handler
                    if (handler != null) {
                        // A null cardNo is passed as an empty string rather than left out.
                        val cardNo = response.cardNo ?: ""
                        val fragment = handler.fragment
                        if (fragment != null) {
                            val section = fragment.section
                            if (section != null) {
                                val navigator = section.navigator
                                if (navigator != null) {
                                    val host = navigator.hostFragment
                                    if (host != null) {
                                        val parentFragment = host.parentFragment
                                        val fragmentManager = parentFragment?.parentFragmentManager
                                        val detail = PrepaidDetailFragment()
                                        val bundle = Bundle()
                                        bundle.putInt("args.ARG_CONTAINER_ID", 2131296700)
                                        // Unlike code 2, only the transaction and the card number
                                        // are passed, not the whole response.
                                        bundle.putParcelable("args.ARG_NPC_DATA", recentTransaction)
                                        bundle.putString("args.ARG_CARD_NO", cardNo)
                                        detail.arguments = bundle
                                        // openFragment is used here, where code 2 uses
                                        // addFragment.
                                        host.openFragment(fragmentManager, 2131296700, detail)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            5 -> {
                // Codes 5 and 6 run the same call.
                adapter.handler?.fragment?.onCardAction(response)
            }
            6 -> {
                adapter.handler?.fragment?.onCardAction(response)
            }
            7 -> {
                adapter.handler?.openPrepaidCard(response)
            }
            else -> {
                val handler = adapter.handler
                if (handler != null) {
                    val fragment = handler.fragment
                    if (fragment != null) {
                        // A new scope is made on each click and its job is not kept, so the save
                        // runs off the main thread and this listener never cancels it.
                        CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch { SaveHomeResponseCoroutine.save(fragment, response) }
                    }
                }
            }
        }
    }
}
