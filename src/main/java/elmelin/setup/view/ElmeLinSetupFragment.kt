/*
 * Shows the user's saved payment cards, lets them pick one and passes the choice to a SofFlowState
 * presenter. The init block builds that presenter and wires in an interactor and a router that
 * point back at this fragment. onCreate reads the container id and registers a result listener,
 * and onViewCreated requests the payment-source list. showSofList takes a SOFList, records the
 * active-source counts, requests fees, fills the RecyclerView and restores any earlier selection.
 * The Next button goes through SetupClickListener, and onDestroy tears down the presenter and the
 * popup.
 */
package elmelin.setup.view

import prepaid.atu.setup.CardListAdapter
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import api.client.ApiClient
import api.client.PaymentMethodApi
import app.base.fragment.CustomPopup
import app.base.fragment.ScreenCallbacks
import app.callbacks.CallbackDispatcher
import app.dispatch2.ResultDispatcher
import app.ui.BaseDialogActivity
import app.ui.BaseViewBindingFragment
import app.binding.ElmeLinSetupBinding
import callbacks.MultiCallback
import com.renretia.unified.R
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import com.renretia.unified.nets.utils.DiagnosticsLogger
import handlers.ResponseHandler
import interactors.SofInteractor
import handlers.ResponseHandler as ResponseListener
import routers.SofRouter
import sofflow.SofFlowState
import app.sof.SofUtils

class ElmeLinSetupFragment :
    BaseViewBindingFragment<ElmeLinSetupBinding>(SetupBindingInflater),
    ScreenCallbacks {
    /**
     * Filled by showSofList from SofUtils.countActiveSof; onAddCard shows the attention dialog
     * only when this is above zero and netsClickOnOtherDevice is true.
     */
    var activeSofCount: Int = 0
    var adapter: CardListAdapter? = null
    /**
     * Null only when the fragment has no arguments; onAddCard and SetupClickListener unwrap it
     * with !!, so both need arguments to have been set.
     */
    var containerId: Int? = null
    /**
     * Created on the first info click by SetupClickListener, reused on later clicks, and dismissed
     * in onDestroy.
     */
    var dialog: CustomPopup? = null
    var netsClickOnOtherDevice: Boolean = false
    var ncRemove: NetsSOFResponse? = null
    var presenter: SofFlowState?
    var selectedCard: CCSOFResponse? = null
    val TAG = "ATUSetupFragment"

    init {
        // Wires the presenter to this screen, its interactor and its router
        val state = SofFlowState()
        state.view = this
        state.interactor = SofInteractor(2)
        // The cast succeeds because view was assigned this just above, so the router gets this
        // same fragment.
        val fragment = state.view as ElmeLinSetupFragment
        val router = SofRouter(0.toByte(), 5)
        router.fragment = fragment
        state.router = router
        val interactor = state.interactor
        // The interactor was assigned two lines up, so these safe calls always run here.
        interactor?.onResult = MultiCallback(state, 8)
        interactor?.onFailure = ResultDispatcher(state, 2)
        // Assigned only after all wiring is done; onDestroy sets it back to null, after which
        // every presenter?. call in this class does nothing.
        presenter = state
    }

    override fun getLayoutResId(): Int =
        R.layout.fragment_auto_topup_setup
    override fun getTitleResId(): Int? =
        R.string.title_elmelin_setup
    override fun getToolbar(): Toolbar? =
        this.binding.toolbar

    /**
     * Paired with onRelease, which enables Next again.
     */
    override fun onSetupCard() {
        this.binding.btnNext.isEnabled = false
    }

    override fun onAddCard() {
        // Without a NETS click flag or with no active sources, Next is disabled and the presenter
        // is told to select with a null item for this container.
        if (!this.netsClickOnOtherDevice || this.activeSofCount <= 0) {
            this.binding.btnNext.isEnabled = false
            this.presenter?.selectIndex(this.containerId!!, null)
            return
        }
        DiagnosticsLogger.recordTimedLog("PrepaidATUConfigFragment", "SOF requestConfirmationDelete")
        // With no host activity the dialog is skipped; the cast requires the host to be a
        // BaseDialogActivity.
        getActivity()?.let {
            val popupMessage = getString(R.string.popupMessage)
            val positiveButton = getString(R.string.positiveButton)
            BaseDialogActivity.showAttentionDialogWithDefaults(
                it as BaseDialogActivity,
                null,
                popupMessage,
                positiveButton,
                "Maybe next time",
                ResultDispatcher(this, 10)
            )
        }
    }

    override fun onRelease() {
        this.binding.btnNext.isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiagnosticsLogger.debugEnabled
        val arguments = getArguments()
        // A Bundle that lacks the key yields 0, not null; only a missing Bundle gives null.
        this.containerId = if (arguments != null) Integer.valueOf(arguments.getInt(ARG_CONTAINER_ID, 0)) else null
        // Because this fragment is passed as the lifecycle owner, the FragmentManager drops the
        // listener once the fragment is destroyed.
        this.parentFragmentManager.setFragmentResultListener(CARD_SUBMIT_REQUEST_KEY, this, (CallbackDispatcher(this, 10)))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is told first and only then released, so it can finish its own cleanup
        // while still reachable.
        this.presenter?.onDestroy()
        this.presenter = null
        val dialog = this.dialog
        if (dialog != null) {
            dialog.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val state = this.presenter
        if (state != null) {
            state.view?.showLoading()
            val interactor = state.interactor
            if (interactor != null) {
                // If ApiClient.instance is null, no request is sent.
                ApiClient.instance?.request(
                    (interactor.api as PaymentMethodApi).listPaymentSources(),
                    ResponseHandler(interactor, 3)
                )
            }
        }
        DiagnosticsLogger.debugEnabled
    }

    fun showSofList(bankCards: SOFList?) {
        if (!this.viewDestroyed) {
            val activity = getActivity()
            // The list is applied only when this screen is still the host's current fragment; a
            // null activity is let through.
            if (activity == null || (activity as BaseDialogActivity).getCurrentFragment() is ElmeLinSetupFragment) {
                val countActiveSof = SofUtils.countActiveSof(bankCards)
                this.activeSofCount = countActiveSof.activeSof
                this.netsClickOnOtherDevice = countActiveSof.netsclickOnOtherDevice
                this.ncRemove = countActiveSof.ncRemove
                val state = this.presenter
                if (state != null) {
                    state.view?.showLoading()
                    val interactor = state.interactor
                    if (interactor != null) {
                        // Fees are requested only after the card list arrives; SetupClickListener
                        // later reads presenter.fees for its info popup.
                        ApiClient.instance?.request(
                            (interactor.api as PaymentMethodApi).getFees(),
                            ResponseListener(interactor, 29)
                        )
                    }
                }
                val ccSOF = bankCards?.ccSOF
                // noCards is true when ccSOF is null or empty. In that case the description shows and
                // next is hidden. Selection callbacks toggle the enabled state later.
                val noCards = if (ccSOF != null && !ccSOF.isEmpty()) false else true
                // Both flags come from the raw ccSOF list, before filterCards runs.
                val hasCards = !noCards
                if (noCards) {
                    this.binding.tvBalanceDescription.visibility = View.VISIBLE
                    this.binding.btnNext.visibility = View.GONE
                } else {
                    this.binding.tvBalanceDescription.visibility = View.GONE
                    this.binding.btnNext.visibility = View.VISIBLE
                }
                this.binding.btnNext.isEnabled = hasCards
                val filteredSOFList = SofUtils.filterCards(bankCards, 2)
                this.binding.pRecyclerView.visibility = View.VISIBLE
                // Each call builds a new adapter, so the previous selection is lost and is
                // restored from selectedCard below.
                this.adapter = CardListAdapter(filteredSOFList, this, 3)
                this.binding.pRecyclerView.adapter = this.adapter
                this.binding.pRecyclerView.isNestedScrollingEnabled = false
                this.binding.pRecyclerView.layoutManager = LinearLayoutManager(requireContext())
                DiagnosticsLogger.debugEnabled
                if (this.selectedCard != null) {
                    val adapter = this.adapter
                    if (adapter != null) {
                        // A saved card with cardId -1 is matched by card number instead of being
                        // passed to the adapter as is.
                        if (this.selectedCard!!.cardId == -1L) {
                            // Looks for the last card whose first and last four digits match the selected one
                            var next: Any?
                            val iterator = filteredSOFList.listIterator(filteredSOFList.size)
                            while (true) {
                                if (iterator.hasPrevious()) {
                                    next = iterator.previous()
                                    val ccsofResponse = next as CCSOFResponse
                                    val cardNo = ccsofResponse.cardNo
                                    val prefix = cardNo?.let { it.take(4) }
                                    val cardNo1 = selectedCard!!.cardNo
                                    if (prefix != cardNo1?.let { it.take(4) }) {
                                        continue
                                    } else {
                                        val cardNo2 = ccsofResponse.cardNo
                                        val suffix = cardNo2?.let { it.takeLast(4) }
                                        val cardNo3 = selectedCard!!.cardNo
                                        if (suffix == cardNo3?.let { it.takeLast(4) }) {
                                            break
                                        }
                                    }
                                } else {
                                    // No match leaves both the adapter selection and selectedCard
                                    // as they were.
                                    next = null
                                    break
                                }
                            }
                            val matchedCard = next as CCSOFResponse?
                            if (matchedCard != null) {
                                matchedCard.cardNo
                                DiagnosticsLogger.debugEnabled
                                adapter.selectCard(matchedCard)
                                // The list's own instance replaces the saved one, so a later Next
                                // tap sees the card's real cardId.
                                this.selectedCard = matchedCard
                            }
                        } else {
                            selectedCard!!.cardNo
                            adapter.selectCard(selectedCard!!)
                        }
                    }
                }
                // Set again on every call; the new listener replaces the old one.
                this.binding.btnNext.setOnClickListener(SetupClickListener(this, 0))
            }
        }
    }

    companion object {
        const val ARG_CONTAINER_ID = "args.ARG_CONTAINER_ID"
        /**
         * Result key for the listener that onCreate registers.
         */
        const val CARD_SUBMIT_REQUEST_KEY = "CARD_SUBMIT_REQUEST_KEY"
    }
}
