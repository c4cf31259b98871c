/*
 * Shows a paged, filterable list of card transactions under a wallet header, backed by a
 * TransactionFilterFlow presenter that is created with this fragment and keeps the filter, the
 * page index and a cache of loaded rows. onViewCreated wires up the list, the pagination listener,
 * swipe handling and click handling. It then either restores the cached rows and the scroll state
 * saved in onPause, or starts the wallet and transaction requests through ApiClient. The filter
 * screens report back through applyFilter, which resets paging and sets skipNextLoad so the next
 * onViewCreated does not request again. The detail screen returns an updated tag through a
 * fragment result, which ends in updateItemTag.
 */
package vcc.history

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import app.binding.ListScreenBinding
import app.presenter.TransactionFilterFlow.Reply as CallbackDispatcher
import androidx.core.content.ContextCompat
import app.presenter.TransactionFilterFlow.Reply as ResultDispatcher
import app.history.ui.TransactionFilterFragment as CardTransactionFilterFragment
import app.history.ui.PaginationScrollListener
import app.payment2.TransactionAdapter
import app.payment2.TransactionCallback
import app.presenter.TransactionFilterFlow
import app.transactionfilter.FilterListener
import app.history.ui.TransactionFilterFragment
import app.typeface.util.CommonHelpers
import app.ui.BaseFragment
import app.ui.BaseViewBindingFragment
import app.vcc.history.VccHistoryDetailFragment
import com.renretia.unified.nets.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.entities.vcc.transaction.filter.ParamTransactionStatus
import com.renretia.unified.nets.entities.vcc.transaction.filter.ParamTransactionType
import com.renretia.unified.nets.entities.vcc.transaction.filter.VCCFilterParam
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse
import api.client.ApiClient
import api.client.VccApi
import vcc.history.ui.ScrollRunnable

class VccAllHistoryFragment : BaseViewBindingFragment<ListScreenBinding>(
    VccAllHistoryBindingInflater
),
    TransactionCallback, FilterListener, View.OnClickListener {
    /**
     * Holds the noMore flag last passed to showTransactions and starts as true.
     */
    var hasMoreData: Boolean = true

    /**
     * The presenter is created with the fragment and set to null in onDestroy, so every use goes
     * through a null-safe call.
     */
    var presenter: TransactionFilterFlow? = TransactionFilterFlow(this)
    var adapter: TransactionAdapter? = null
    /**
     * Layout manager state captured in onPause; when it and the presenter's cache are both
     * present, onViewCreated restores the list without a request.
     */
    var savedLayoutState: Parcelable? = null
    /**
     * True from the moment applyFilter clears the list until the next showTransactions call.
     */
    var awaitingReload = false
    /**
     * Set by applyFilter, which already reloads, so that the next onViewCreated skips its own
     * request; onViewCreated clears it again, so at most one load is skipped.
     */
    var skipNextLoad = false

    override fun getLayoutResId(): Int = R.layout.fragment_vcc_all_history

    override fun getToolbar(): Toolbar? {
        return binding!!.toolbar
    }

    override fun getTitleResId(): Int? = R.string.label_vcc_history

    /**
     * A null filter is ignored. Otherwise the page index goes back to 0, and the cache, the
     * adapter rows and the mapper entries are emptied so rows from the old filter never mix with
     * the new results.
     */
    override fun applyFilter(filterParam: VCCFilterParam?) {
        if (filterParam == null) return
        filterParam.toString()
        val presenter = this.presenter
        if (presenter != null) {
            skipNextLoad = true
            presenter.filterParams = filterParam
            presenter.pageIndex = 0
            presenter.cachedTransactions?.clear()
            adapter?.let {
                it.items.clear()
                it.itemMapper.entries?.clear()
                it.notifyDataSetChanged()
            }
            adapter?.let {
                awaitingReload = true
                // Posted to the list's message queue, so it runs after this method and the reload
                // call have returned.
                binding!!.list.post(ScrollRunnable(it, true, 1))
            }
            this.presenter?.reload()
        }
    }

    /**
     * Opens the detail screen with the tapped transaction, the wallet's default card and card
     * type, and the filter's date range as epoch millis. Nothing happens if the presenter, the
     * filter, the navigator or its fragment is null. fromDate and toDate must be set, because the
     * !! operator throws on null.
     */
    override fun onTransaction(vccTransactionResponse: VCCTransactionResponse) {
        presenter?.apply {
            filterParams?.let { filterParams ->
                navigator?.apply {
                    val defaultCard = wallet?.defaultCard
                    val defaultCardOnly = wallet?.cardType
                    val fromTime = filterParams.fromDate!!.time
                    val toTime = filterParams.toDate!!.time
                    fragment?.let { navFragment ->
                        val historyDetailFragment =
                            VccHistoryDetailFragment()
                        val bundle = Bundle()
                        bundle.putParcelable(
                            "args.ARG_TRANSACTION_LOG", vccTransactionResponse
                        )
                        bundle.putString(
                            "args.DEFAULT_CARD", defaultCard
                        )
                        bundle.putString(
                            "args.CARD_TYPE", defaultCardOnly
                        )
                        bundle.putLong("args.ARG_FROM_TIME", fromTime)
                        bundle.putLong("args.ARG_TO_TIME", toTime)
                        historyDetailFragment.setArguments(bundle)
                        // Puts the detail screen into activity_content; any change it makes comes
                        // back under "VCC_History_Detail_Key" to refreshData.
                        BaseFragment.replaceFragmentDefault(
                            navFragment, navFragment.parentFragmentManager, R.id.activity_content,
                            historyDetailFragment, false, 24
                        )
                    }
                }
            }
        }
    }

    /**
     * The footer and wallet_card branches build the same fragment class, which is imported under
     * two names. Only the footer branch also passes the default card and the card type. Both
     * branches need the presenter, its filter, the navigator and its fragment to be non-null.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.card_button -> requireActivity().onBackPressed()
            R.id.footer -> {
                presenter?.apply {
                    filterParams?.let { filterParam ->
                        navigator?.apply {
                            val defaultCard = wallet?.defaultCard
                            val defaultCardOnly = wallet?.cardType
                            fragment?.apply {
                                val configureFragment =
                                    CardTransactionFilterFragment()
                                val arguments = Bundle()
                                arguments.putParcelable(
                                    "ARG_FILTER_PARAMS", filterParam
                                )
                                arguments.putString("args.DEFAULT_CARD", defaultCard)
                                arguments.putString("args.CARD_TYPE", defaultCardOnly)
                                configureFragment.arguments = arguments
                                // Makes the chosen filter come back to this fragment through
                                // applyFilter.
                                configureFragment.filterListener = this@VccAllHistoryFragment
                                BaseFragment.replaceFragmentDefault(
                                    this, parentFragmentManager, R.id.activity_content,
                                    configureFragment, false, 24
                                )
                            }
                        }
                    }
                }
            }

            R.id.wallet_card -> {
                presenter?.apply {
                    filterParams?.let { filterParam ->
                        navigator?.apply {
                            fragment?.apply {
                                val configureFragment =
                                    TransactionFilterFragment()
                                val arguments = Bundle()
                                arguments.putParcelable(
                                    "ARG_FILTER_PARAMS", filterParam
                                )
                                configureFragment.arguments = arguments
                                configureFragment.filterListener = this@VccAllHistoryFragment
                                BaseFragment.replaceFragmentDefault(
                                    this, parentFragmentManager, R.id.activity_content,
                                    configureFragment, false, 24
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with this fragment as lifecycle owner, so the listener lasts
        // while the view is torn down and rebuilt around the detail screen.
        this.parentFragmentManager.setFragmentResultListener("VCC_History_Detail_Key", this, this::refreshData)
        // The filter's rows need a context, so they are made here: every type and status (none
        // ticked) and no vehicles.
        presenter?.filterParams?.apply {
            // The Elvis operator keeps any list that is already set, so only missing lists are
            // built.
            type = type ?: ParamTransactionType.initTransactionTypeList(requireContext())
            status = status ?: ParamTransactionStatus.initTransactionStatusList(requireContext())
            vehNo = vehNo ?: ArrayList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is told first and then dropped, so later presenter?. calls in this
        // fragment do nothing.
        presenter?.onDestroy()
        presenter = null
    }

    override fun onPause() {
        super.onPause()
        // Saves the scroll position so that returning from another screen can restore it in
        // onViewCreated.
        savedLayoutState = binding!!.list.layoutManager?.onSaveInstanceState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showDefaultError()
        if (presenter != null) {
            adapter = TransactionAdapter(this, true)
            binding!!.list.adapter = adapter
            binding!!.list.scrollToPosition(0)
            binding!!.list.addOnScrollListener(PaginationScrollListener(this, 2))
            // Attaches swipe gestures on rows, handled by TransactionSwipeCallback with this
            // fragment.
            ItemTouchHelper(
                TransactionSwipeCallback(
                    this, requireContext()
                )
            ).attachToRecyclerView(binding!!.list)
        }
        (binding!!.header.walletCard as ConstraintLayout).setOnClickListener(this)
        binding!!.footer.setOnClickListener(this)
        binding!!.body.setOnClickListener(this)
        val full = UserSessionManager.instance?.vccUser
        // The wallet header request is sent only when the session user exists and its velvoVoStage
        // equals 5.
        if (full != null && full.velvoVoStage == 5) {
            presenter?.apply {
                apiHolder?.let { apiHolder ->
                    ApiClient.instance?.request(
                        (apiHolder.vccApi as VccApi).viewWallet(), ResultDispatcher(apiHolder, 6)
                    )
                }
            }
        }
        // When applyFilter has already started a reload, this branch is skipped and the flag is
        // cleared instead.
        if (!skipNextLoad) {
            // Restore the cached list and scroll position instead of reloading
            if (savedLayoutState != null && presenter?.cachedTransactions != null) {
                dismissProgress()
                showTransactions(presenter?.cachedTransactions, true)
                binding!!.list.layoutManager?.onRestoreInstanceState(savedLayoutState)
                // Returning here skips the transaction request entirely.
                return
            }
            presenter?.apply {
                apiHolder?.let { apiHolder ->
                    ApiClient.instance?.request(
                        (apiHolder.vccApi as VccApi).viewTransactions(), CallbackDispatcher(apiHolder, 11)
                    )
                }
            }
        } else {
            skipNextLoad = false
        }
    }

    /**
     * Returns early once the view is gone, so a late result never touches binding. A null list
     * leaves the current rows unchanged, but the flag and the posted scroll are still updated.
     */
    fun showTransactions(list: ArrayList<VCCTransactionResponse>?, noMore: Boolean) {
        if (view == null) return
        adapter?.let {
            awaitingReload = false
            binding!!.list.post(ScrollRunnable(it, false, 1))
        }
        hasMoreData = noMore
        list?.let { adapter?.setItems(requireContext(), it) }
    }

    fun bindWalletHeader(response: ViewWalletReponse?) {
        if (view == null || response == null) {
            return
        }
        (binding!!.header.balanceText as CustomTextView).text = CommonHelpers.formatCurrency(
            "",
            (response.balance / 100.0f)
        )
        (binding!!.header.cardNumberText as CustomTextView).text =
            CommonHelpers.lastFourChars(response.defaultCard)
        var res: Int? = null
        when (response.walletStatus) {
            "OUTSTANDING" -> res =
                R.drawable.ic_vcc_status_outstanding

            "PENDING_TERMINATION" -> res =
                R.drawable.ic_vcc_status_termination

            "INSUFFICIENT" -> res =
                R.drawable.ic_vcc_status_insufficient

            "REAPPLY" -> res = R.drawable.ic_vcc_status_reapply
        }

        // Any walletStatus outside the four handled values, including null, hides the icon.
        if (res == null) {
            (binding!!.header.statusIcon as ImageView).visibility = View.GONE
        } else {
            (binding!!.header.statusIcon as ImageView).visibility = View.VISIBLE
            (binding!!.header.statusIcon as ImageView).setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(), res
                )
            )
        }
    }

    /**
     * Copies the returned tag onto the matching row and redraws the whole list. An empty list
     * returns early.
     */
    fun updateItemTag(tagItem: VCCTransactionResponse) {
        adapter?.let { adapter ->
            val itemsList = adapter.items
            val idMessage = tagItem.id
            idMessage
            if (itemsList.isEmpty()) return
            // Kotlin's single throws unless exactly one row is equal to tagItem.
            itemsList.single { item -> tagItem == item }?.tag = tagItem.tag
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Reads the nested "bundleData" bundle, which must be present because of !!, and applies its
     * "itemTitle" transaction when one is found.
     */
    private fun refreshData(
        requestKey: String?, resultBundle: Bundle
    ) {
        if (requestKey != null && requestKey == "VCC_History_Detail_Key") {
            val bundle = resultBundle.getBundle("bundleData")
            val itemTag = bundle!!.getParcelable<VCCTransactionResponse>("itemTitle")
            if (itemTag != null) {
                updateItemTag(itemTag)
            }
        }
    }
}
