/*
 * Loads a prepaid card's details and transaction list through an ApiHolder, and opens the prepaid
 * history screen in a given container. view, navigator and interactor are set from outside and are
 * all cleared by onDestroy; after that, the calls guarded by ?. do nothing.
 */
package prepaid

import android.os.Bundle
import api.client.ApiClient as CallbackDispatcher
import app.ui.execute as enqueue
import app.card.detail.CardDetailFragment
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import prepaid2.PrepaidHistoryFragment
import app.onboard.ApiHolder
import state.holder.RequestHolder
import app.ui.Destroyable

class NpcHomePresenter : Destroyable {

    var view: CardDetailFragment? = null
    var navigator: RequestHolder? = null
    var interactor: ApiHolder? = null

    /**
     * Sends two separate requests for the same card number, one for card info and one for
     * transactions. Each response goes to its own handler on the holder, and nothing here fixes
     * the order in which they arrive.
     */
    fun loadData(cardNumber: String?) {
        view?.showDefaultError()
        interactor?.let { holder ->
            CallbackDispatcher.instance?.enqueue(holder.cardApi.getNpcCardInfo(cardNumber)) { response ->
                holder.onCardInfoResponse(response)
            }
        }
        // transactionApi must be set before this runs, because !! throws when it is null.
        interactor?.let { holder ->
            CallbackDispatcher.instance?.enqueue(holder.transactionApi!!.listTransactions(cardNumber)) { response ->
                holder.onTransactionsResponse(response)
            }
        }
    }
    override fun onDestroy() {
        interactor = null
        navigator = null
        view = null
    }

    fun navigateToContainer(
        containerId: Int,
        cardNumber: String?,
        npcHomeResponse: NPCHomeResponse
    ) {
        // This does nothing unless navigator and its callback fragment are set. The history
        // fragment replaces whatever sits in containerId in that fragment's parent manager.
        navigator?.callback?.let { fragment ->
            val parentFragmentManager = fragment.parentFragmentManager
            val replacementFragment = PrepaidHistoryFragment()
            val bundle = Bundle()
            // The receiving fragment finds these values only under these exact keys. The card
            // response is stored as a Parcelable, and the card number may be null.
            bundle.putInt("args.ARG_CONTAINER_ID", containerId)
            bundle.putParcelable("prepaid.PREPAID_CARD_DATA", npcHomeResponse)
            bundle.putString("args.ARG_PAR", cardNumber)
            replacementFragment.arguments = bundle
            fragment.replaceFragment(parentFragmentManager, containerId, replacementFragment, true)
        }
    }

}
