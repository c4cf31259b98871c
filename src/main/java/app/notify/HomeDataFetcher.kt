/*
 * Loads card info and the transaction list for one card's par. Observable.zip emits only once both
 * calls have emitted and fails if either fails. The pair is combined through DispatchAdapter with
 * the home response and sent via ApiClient.requestWithRefresh to the interactor.
 */
package app.notify

import api.client.ApiClient
import app.main.DispatchAdapter
import app.payment.core.MultiplexCallback
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import io.reactivex.Observable

object HomeDataFetcher {
    // Loads card info and transactions together and hands the combined result to the interactor
    suspend fun fetch(fragment: HomePrepaidFragment, homeResponse: NPCHomeResponse) {
        // Returns silently once the fragment's controller or its interactor has been cleared.
        val presenter = fragment.presenter ?: return
        val interactor = presenter.presenter ?: return
        val cardApi = interactor.httpUtil!!.getNpcCardInfo(homeResponse.par)
        val transactionApi = interactor.apiProvider!!.listTransactions(homeResponse.par)
        val zipSource = Observable.zip(cardApi, transactionApi, DispatchAdapter(homeResponse, 24))
        ApiClient.instance?.requestWithRefresh(zipSource, MultiplexCallback(interactor, 14))
    }
}
