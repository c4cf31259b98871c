/*
 * A bottom sheet that lists prepaid cards in a PrepaidCardAdapter. Construction links a
 * PrepaidCardPresenter to this view and to a service holder whose callback is that presenter. Card
 * loads go through ApiClient with a ResponseForwarder built from the holder and its callback.
 * Cards come from the fragment arguments when they are present and from the server otherwise.
 * Pull-to-refresh clears the list and loads the cards again.
 */
package app.adapter

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.base.fragment.BaseBottomSheetFragment
import app.binding.FragmentPrepaidCardBinding
import app.prepaid.ResponseForwarder
import app.api.PrepaidServiceHolder as ServiceInteractor
import app.presenter.PrepaidCardPresenter
import app.ui2.CallbackDispatcher
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.utils.AppFlags
import api.client.ApiClient
import api.client.NpcTransactionApi

class PrepaidCardFragment :
    BaseBottomSheetFragment<FragmentPrepaidCardBinding>(FragmentPrepaidCardBinding::inflate, false) {
    private var cards: ArrayList<NPCHomeResponse>? = null
    var navigator: HomeLoadedListener? = null
    var presenter: PrepaidCardPresenter? = null
    val adapter: PrepaidCardAdapter = PrepaidCardAdapter(PrepaidPickCardInflater)
    var defaultPar = ""
    private var nextAction = ""

    fun showCards(prepaidCardList: ArrayList<NPCHomeResponse>) {
        prepaidCardList.size
        AppFlags.logEnabled
        adapter.cards = prepaidCardList
        adapter.notifyDataSetChanged()
        if (prepaidCardList.size > 0) {
            // If several cards are flagged as default, the last one wins, and an empty list leaves
            // defaultPar unchanged.
            for (card in prepaidCardList) {
                if (card.isDefaultScan2Pay == true) {
                    defaultPar = card.par
                }
            }
        }
        binding.emptyState.rootView.isVisible = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the view exists, so that onViewCreated can decide whether to load from the
        // server.
        cards = arguments?.getParcelableArrayList("args.ARG_SAMPLE_DATA")
    }

    override fun onDestroy() {
        super.onDestroy()
        AppFlags.logEnabled
        // Once the presenter is dropped, both the initial load and the refresh listener find it
        // null and send no request.
        presenter?.onDestroy()
        presenter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppFlags.logEnabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppFlags.logEnabled
        arguments?.getString("args.ARG_NEXT_ACTION")

        // Without cards passed in, they are loaded from the server
        if (cards == null)
            // Skipped when the presenter or its interactor is null. The cast throws
            // ClassCastException if topupService is not an NpcTransactionApi.
            presenter?.interactor?.let { interactor ->
                ApiClient.instance?.request(
                    (interactor.topupService as NpcTransactionApi).getNpcCards(),
                    ResponseForwarder(interactor, interactor.callback),
                )
            }
        else cards?.let { showCards(it) }

        binding.cardList.adapter = adapter
        binding.refreshLayout.setOnRefreshListener {
            // Emptying the adapter first shows a blank list while the reload is running.
            adapter.cards = arrayListOf()
            adapter.notifyDataSetChanged()
            binding.refreshLayout.isRefreshing = true
            binding.emptyState.rootView.isVisible = false
            presenter?.interactor?.let { interactor ->
                ApiClient.instance?.request(
                    (interactor.topupService as NpcTransactionApi).getNpcCards(),
                    ResponseForwarder(interactor, interactor.callback),
                )
            }
        }
    }

    init {
        presenter =
            PrepaidCardPresenter().apply {
                view = this@PrepaidCardFragment
                val cardInteractor = ServiceInteractor(5)
                interactor = cardInteractor
                // The holder's callback is the presenter itself, so the initial load and every
                // refresh report to the same presenter.
                cardInteractor.callback = this
            }
        // The selection starts at -1, which lies outside every valid index.
        adapter.selectedPosition = -1
        // A row picked (its radio or the row) is the sheet's choice: app.ui2.CallbackDispatcher kind 14.
        adapter.onPick = CallbackDispatcher(this, 14)
        defaultPar = ""
        nextAction = ""
    }
}
