/*
 * Shows a paged list of VCC transactions narrowed by the VCCFilterParam held in FilterPresenter,
 * and lets the user select rows and export them. onCreate copies any filter passed in the
 * arguments into the presenter and restarts paging. onViewCreated then builds the adapter, shows
 * how many filter groups are active, and either restores the saved list or calls loadTransactions.
 * loadTransactions sends the page request through VccApi, and showTransactions later renders the
 * result after a delay. A child FilterFragment reports edits through onFilterChanged, and
 * onDestroy passes a changed filter to filterListener before it releases the presenter.
 */
package app.history.ui

import app.notification.NotificationPayload
import android.os.Bundle
import android.os.Parcelable
import android.text.format.DateUtils
import android.view.View
import api.client.ApiClient
import api.client.VccApi
import app.binding.MainListBinding
import app.callback.CallbackHolder
import app.export.ExportCallback
import app.export.VccCallTask
import app.presenter.FilterPresenter
import app.purse.TransactionAdapter
import app.main.DispatchAdapter as ImageCallback
import app.tasks.PostDelayedTask
import app.transactionfilter.FilterFragment
import app.transactionfilter.FilterListener
import app.ui.BaseViewBindingFragment
import app.work.FlagDispatchTask
import io.reactivex.android.schedulers.AndroidSchedulers
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.entities.vcc.transaction.filter.VCCFilterParam
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

class TransactionFilterFragment :
    BaseViewBindingFragment<MainListBinding>(HistoryExportInflater.INFLATER),
    View.OnClickListener,
    FilterListener {

    /**
     * Assigned only in onViewCreated while the presenter is non-null; onClick, updateCount and
     * onDestroy all read it.
     */
    lateinit var adapter: TransactionAdapter
    var presenter: FilterPresenter? = FilterPresenter(this)
    var defaultCard: String? = null
    /**
     * True from the moment loadTransactions starts until showTransactions runs while a view
     * exists.
     */
    var loading = false
    /**
     * Captured in onPause; onViewCreated uses it to restore the scroll position when the presenter
     * still holds items.
     */
    var layoutState: Parcelable? = null
    /**
     * Set only by onFilterChanged, and read in onDestroy to decide whether filterListener should
     * receive the filter.
     */
    var filterChanged = false
    var isKeepScroll = true
    var filterListener: FilterListener? = null

    override fun getLayoutResId() = R.layout.main_list

    override fun getTitleResId() = R.string.tab_filter

    override fun getToolbar() = viewBinding.toolbar

    /**
     * Called by the FilterFragment that subtitle_text opens, and a null param is ignored. It
     * resets pageIndex to 0 and clears the cached items so the next load starts from the first
     * page, but it does not start that load.
     */
    override fun onFilterChanged(filterParam: VCCFilterParam?) {
        filterParam?.run {
            toString()
            filterChanged = true
            presenter?.let {
                it.filterParam = this
                it.pageIndex = 0
                it.items.clear()
            }
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when {
            id == R.id.action_button -> {
                val items = adapter.getSelectedItems()
                presenter?.let {
                    val context = requireContext()
                    val card = defaultCard
                    // A missing date becomes 0, which sends the export into the fallback range
                    // below.
                    var fromTime = it.filterParam.fromDate?.time ?: 0L
                    var toTime = it.filterParam.toDate?.time ?: 0L
                    // Without a complete date range, export the last 30 days
                    if (fromTime <= 0L || toTime <= 0L) {
                        // The start becomes now minus 30 × 86,400,000 ms, which is 2,592,000,000
                        // ms earlier.
                        fromTime = Calendar.getInstance().timeInMillis - (DateUtils.DAY_IN_MILLIS * 30L)
                        toTime = Calendar.getInstance().timeInMillis
                    }
                    // Locale.US keeps the month abbreviation in English whatever the device
                    // language is.
                    val fromText = SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(Date(fromTime))
                    val toText = SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(Date(toTime))
                    (it.view as TransactionFilterFragment?)?.showDefaultError()
                    // The export runs only when the presenter has an API holder. VccCallTask runs
                    // on the io scheduler and delivers its result on the main thread. A success
                    // goes to ExportCallback with 0, an error goes to ExportCallback with 1, and
                    // completing with no value does nothing.
                    it.apiHolder?.let { holder ->
                        holder.paymentService = NotificationPayload(this@TransactionFilterFragment, 19)
                        Maybe.fromCallable(VccCallTask(context, fromText, toText, card ?: "", items))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                MaybeCallbackObserver(
                                    ImageCallback(ExportCallback(holder, 0), 17),
                                    ImageCallback(ExportCallback(holder, 1), 18),
                                    Functions.EMPTY_ACTION,
                                ),
                            )
                    }
                }
            }

            id == R.id.select_button -> {
                // Rows whose timeText is set are left out of this check.
                val items = (adapter.items as ArrayList<VCCTransactionResponse?>).filter { it != null && it.timeText.isNullOrEmpty() }
                // If any checked row is unselected, every non-null item is selected; otherwise
                // every item is cleared. For example, with 3 rows of which 2 are selected, the
                // result is all 3 selected.
                val select = items.any { it!!.isSelected.not() }
                if (select) {
                    (adapter.items as ArrayList<VCCTransactionResponse?>).onEach { it?.isSelected = true }
                } else {
                    (adapter.items as ArrayList<VCCTransactionResponse?>).onEach { it?.isSelected = false }
                }
                (adapter.owner as TransactionFilterFragment?)?.updateCount()
                // A full refresh is needed because any row's checkbox may have changed.
                adapter.notifyDataSetChanged()
            }

            // Opens a FilterFragment in container_child with the current filter and this fragment
            // as its listener, so that edits come back through onFilterChanged.
            id == R.id.subtitle_text -> presenter?.let {
                val param = it.filterParam
                it.navigator?.fragment?.let { activity ->
                    val filterFragment = FilterFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("ARG_FILTER_PARAMS", param)
                        }
                        listener = this@TransactionFilterFragment
                    }
                    activity.addFragment(
                        activity.parentFragmentManager,
                        R.id.container_child,
                        filterFragment,
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A filter passed in the arguments replaces the presenter's filter and restarts paging at
        // page 0.
        arguments?.getParcelable<VCCFilterParam?>(
            "ARG_FILTER_PARAMS",
        )?.let { param ->
            presenter?.let {
                it.filterParam = param
                it.pageIndex = 0
                it.items.clear()
            }
        }
        defaultCard = arguments?.getString("args.DEFAULT_CARD")
        arguments?.getString("args.CARD_TYPE")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (filterChanged) {
            // filterListener receives the filter only if a non-null param arrived through
            // onFilterChanged during this fragment's life.
            filterListener?.applyFilter(presenter?.filterParam)
        }
        (adapter.items as ArrayList<VCCTransactionResponse?>).onEach { it?.isSelected = false }
        presenter?.onDestroy()
        // Once this is null, every presenter?.let block in this class does nothing.
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.let {
            adapter = TransactionAdapter(this)
            viewBinding.recyclerView.adapter = adapter
            viewBinding.recyclerView.scrollToPosition(0)
            // The listener receives this fragment and 0.
            viewBinding.recyclerView.addOnScrollListener(PaginationScrollListener(this, 0))
        }
        viewBinding.actionButton.setOnClickListener(this)
        viewBinding.subtitleText.setOnClickListener(this)
        viewBinding.contentLayout.setOnClickListener(this)
        presenter?.let {
            // Counts active filter groups, from 0 to 5. For example, one checked type plus a
            // fromDate gives 2.
            var count = 0
            if (it.filterParam.type?.any { param -> param.isChecked } == true) count++
            if (it.filterParam.status?.any { param -> param.isChecked } == true) count++
            if (it.filterParam.vehNo?.any { param -> param.isChecked } == true) count++
            if (it.filterParam.fromDate != null || it.filterParam.toDate != null) count++
            if (it.filterParam.taggedOnly) count++
            viewBinding.titleText.text = count.toString()
        }
        // When the view is recreated with items still cached, those items are shown again without
        // a request; otherwise a page is fetched.
        if (layoutState != null && presenter?.items?.isNotEmpty() == true) {
            showTransactions(presenter?.items, true)
            viewBinding.recyclerView.layoutManager?.onRestoreInstanceState(layoutState)
        } else {
            loadTransactions()
        }
    }

    /**
     * Marks loading and posts FlagDispatchTask with true before the request. It sends pageSize,
     * pageIndex, the dates as epoch millis (null when unset) and the selected filters, and
     * CallbackHolder(holder, 9) receives the response.
     */
    fun loadTransactions() {
        loading = true
        viewBinding.recyclerView.post(FlagDispatchTask(adapter, true, 1))
        presenter?.let {
            val type = it.filterParam.extractSelectedType()
            val status = it.filterParam.extractSelectedStatus()
            val vehicles = it.filterParam.extractSelectedVehicles()
            val tags = it.filterParam.extractTag()
            it.apiHolder?.let { holder ->
                ApiClient.instance?.request(
                    (holder.service as VccApi).listTransactions(
                        it.pageSize,
                        it.pageIndex,
                        it.filterParam.fromDate?.time,
                        it.filterParam.toDate?.time,
                        tags,
                        status,
                        type,
                        vehicles,
                    ),
                    CallbackHolder(holder, 9),
                )
            }
        }
    }

    /**
     * With zero selected rows the export button is disabled and the footer is hidden; otherwise
     * the count is shown and the export button is enabled.
     */
    fun updateCount() {
        val count = adapter.getSelectedItems().size
        val text = getString(R.string.purse_top_up_selected_count, count)
        viewBinding.footerText.text = text
        if (count > 0) {
            viewBinding.actionButton.isEnabled = true
            viewBinding.footerText.visibility = View.VISIBLE
        } else {
            viewBinding.actionButton.isEnabled = false
            viewBinding.footerText.visibility = View.GONE
        }
    }

    fun showTransactions(
        list: ArrayList<VCCTransactionResponse>?,
        keepScroll: Boolean,
    ) {
        // Does nothing when the fragment has no view, so a response that arrives late never
        // touches the binding.
        if (view != null) {
            loading = false
            viewBinding.recyclerView.post(FlagDispatchTask(adapter, false, 1))
            isKeepScroll = keepScroll
            // Rendering is handed to PostDelayedTask after 200 ms, and keepScroll is stored in
            // isKeepScroll just before.
            viewBinding.recyclerView.postDelayed(PostDelayedTask(15, list, this), 200)
            updateCount()
        }
    }

    override fun onPause() {
        super.onPause()
        // Saved here so that onViewCreated can restore the list position after the view is
        // rebuilt.
        layoutState = viewBinding.recyclerView.layoutManager?.onSaveInstanceState()
    }
}
