/*
 * Handles prepaid card actions for a screen. It asks the interactor's NPC APIs for the card list
 * or for a card's ATU info, and opens the lock-card screen for a chosen card. Its references are
 * set from outside and dropped in onDestroy. After that, every call does nothing, since each one
 * goes through a null-safe reference.
 */
package app.prepaid.atu

import android.os.Bundle
import api.client.ApiClient
import api.client.NpcCardApi
import api.client.NpcTransactionApi
import app.prepaid.ResponseForwarder
import app.ui.ResponseCallback
import app.dispatch3.CallbackDispatcher
import app.navigation2.FragmentNavigator
import app.notify.HomePrepaidFragment
import app.prepaid.lockcard.PrepaidLockCardFragment
import app.ui.BaseFragment
import app.ui.Destroyable
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidATUInfoResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nets.initialize.InitializeInteractor

class AtuResetController : Destroyable {
    var viewHolder: FragmentNavigator? = null
    var atuInfo: PrepaidATUInfoResponse? = null
    var presenter: InitializeInteractor? = null
    var repository: HomePrepaidFragment? = null

    fun loadNpcCards() {
        presenter?.run {
            // The !! throws if the interactor has no transaction API. The card list reply goes to
            // CallbackDispatcher(interactor, 10).
            ApiClient.instance?.request((npcTransactionApi as NpcTransactionApi?)!!.getNpcCards(), CallbackDispatcher(this, 10))
        }
    }

    suspend fun submitCardNumber(cardNumber: String) {
        // The UI call is switched to the main thread; the request after it runs on the caller's
        // dispatcher.
        withContext(Dispatchers.Main) {
            viewHolder?.fragment?.showDefaultError()
        }
        presenter?.run {
            // The ATU reply for this card number goes to the screen-side callback (initOutput).
            ApiClient.instance?.request((npcCardApi as NpcCardApi?)!!.getCardAtu(cardNumber), ResponseForwarder(this, output as ResponseCallback?))
        }
    }

    fun showCardDetails(prepaidCard: NPCHomeResponse) {
        viewHolder?.fragment?.let { host ->
            val fm = host.parentFragment?.parentFragmentManager
            val fragment = PrepaidLockCardFragment()
            val bundle = Bundle()
            bundle.putParcelable("prepaid.PREPAID_CARD_DATA", prepaidCard)
            fragment.arguments = bundle
            host.replaceFragment(fm, R.id.contentFrame, fragment)
        }
    }

    override fun onDestroy() {
        presenter?.clearRefs()
        presenter = null
        viewHolder = null
        repository = null
    }
}
