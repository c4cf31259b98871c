/*
 * Checks the user session off the main thread and rebuilds the home card list from the result. A
 * null result, either from no session manager or from checkSession, counts as unknown: the
 * function queues stateHolder with ApiClient and returns without touching icons or cards. A false
 * or true result rewires the status and notification icons and sets adapterReady. The list is
 * rebuilt only when adapterReady is set and a controller exists, and adapterReady is cleared
 * afterwards, so each rebuild needs a fresh branch to set it.
 */
package app.home3

import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.home.BaseCard
import com.renretia.unified.nets.entities.home.getStoreCards
import com.renretia.unified.nets.entities.home.Card
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.home.NFPCard
import com.renretia.unified.nets.entities.home.PrepaidCard
import com.renretia.unified.nets.entities.home.VCCCard
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import api.client.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.renretia.unified.nets.setDebouncedClickListener
import app.home3.StatusIconClickListener as FontType
import app.home3.NotificationIconClickListener as EmptyState

/**
 * Checks the session state, updates the login icons and refreshes the card list.
 *
 * An unknown state registers [HomeFragment.stateHolder] with the ApiClient while the
 * home screen is shown; an invalid session logs out, a valid one syncs the FCM token.
 */
suspend fun HomeFragment.refreshCards() {
    val us = UserSessionManager.instance
    // checkSession runs on Dispatchers.IO and the caller suspends until it returns; a missing
    // manager skips the call and yields null.
    val validResult: Boolean? = if (us == null) null
    else withContext(Dispatchers.IO) { us.checkSession() }

    if (validResult == null) {
        val parent = (activity as MainActivity).getCurrentFragment()
        // stateHolder is queued only while the current fragment is the home screen.
        if (parent is HomeFragment) {
            ApiClient.instance?.let { client ->
                val pending = client.pendingRequests
                // The contains check keeps repeated unknown results from queueing stateHolder more
                // than once; a null pending list is left alone.
                if (pending != null && !pending.contains(stateHolder))
                    pending.add(stateHolder)
            }
        }
        return
    } else if (validResult == false) {
        // Cached results, controller data and the session are cleared before tokenLive is set to
        // false.
        accountViewModel.clearResults()
        controller?.cachedData = null
        UserSessionManager.instance?.clearSession(false)
        accountViewModel.tokenLive.value = false
        adapterReady = true
        // When keepActionIcon is true the notification icon keeps its current image.
        if (!keepActionIcon) binding.notificationIcon.setImageResource(2131231063)
        binding.statusIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), 2131230957))
        // These listeners get key 1, while the valid branch below passes key 0.
        binding.statusIcon.setDebouncedClickListener(FontType(this, 1))
        binding.notificationIcon.setOnClickListener(EmptyState(this, 1))
    } else {
        accountViewModel.tokenLive.value = true
        binding.statusIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), 2131230956))
        binding.statusIcon.setDebouncedClickListener(FontType(this, 0))
        binding.notificationIcon.setOnClickListener(EmptyState(this, 0))
        // The sync runs in a new IO scope, so refreshCards does not wait for it to finish.
        CoroutineScope(Dispatchers.IO).launch { syncFcmToken() }
        adapterReady = true
    }

    // With a null adapter nothing is rebuilt, but adapterReady is still reset.
    if (adapterReady && controller != null) {
        adapter?.let { adapter ->
            val newList = mutableListOf<BaseCard>()
            accountViewModel.toString()
            newList.clear()
            val sm = UserSessionManager.instance
            // The stored card order from preferences wins; Card.getCardList(true) is used only
            // when no manager or stored list exists.
            val source = sm?.getPreferences()?.getStoreCards() ?: Card.getCardList(true)
            for (card in source) {
                // Type 1 becomes an NFP card, 2 a VCC card and 3 a prepaid card, each wrapping the
                // current LiveData values, which may be null; other types add nothing.
                when (card.type) {
                    1 -> newList.add(NFPCard(accountViewModel.purseRecordLive.value as PurseRecord?))
                    3 -> newList.add(PrepaidCard(accountViewModel.npcListLive.value as ArrayList<NPCHomeResponse>?))
                    2 -> newList.add(
                        VCCCard(accountViewModel.walletLive.value as ViewWalletReponse?, accountViewModel.transactionLive.value as VCCTransactionResponse?)
                    )
                }
            }
            // The adapter's own list is replaced in place and then fully redrawn.
            val list = adapter.cards
            list.clear()
            list.addAll(newList)
            adapter.notifyDataSetChanged()
        }
        adapterReady = false
    }
}
