/*
 * Shows transaction logs for selecting and exporting, with an active-filter count and a footer
 * showing how many items are chosen. The init block wires a HistoryPresenter to this view, to a
 * HistoryInteractor and to a navigator holding this fragment, and points the interactor's callback
 * back at the presenter. onCreate reads the card and filter arguments, and onViewCreated schedules
 * list loading and shows the filter count. onClick handles select-all, export and opening the
 * filter screen. onDestroy clears display flags, releases the presenter and drops pending handler
 * callbacks.
 */
package app.history2

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.callbacks.PresenterCallback
import app.export.ExportTask
import io.reactivex.internal.functions.Functions
import app.history3.FilterFragment
import app.history3.FilterListener
import app.interactor.HistoryInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.maybe.MaybeFromCallable
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.schedulers.Schedulers
import app.text.render.LambdaDispatcher
import app.text.render.SpanMapper
import app.ui.BaseViewBindingFragment
import app.navigation2.FragmentNavigator as NavStateHolder
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.cepas.purse.TxnLog
import app.binding.MainListBinding
import com.renretia.unified.nets.entities.history.filter.FilterParam
import com.renretia.unified.nets.utils.CallbackAdapter
import com.renretia.unified.nets.utils.DiagnosticsLogger
import app.history2.ExportLogAdapter as HistoryAdapter

class HistoryExportFragment : BaseViewBindingFragment<MainListBinding>(HistoryExportInflater), View.OnClickListener, FilterListener {
    lateinit var adapter: HistoryAdapter
    var selectedCard: PurseRecord? = null
    /**
     * Delay in milliseconds before ExportListLoader runs after the view is created.
     */
    val delayMillis = 400L
    var handler: Handler? = null
    /**
     * Set to null in onDestroy; every use checks for null first, so clicks or callbacks arriving
     * after that do nothing.
     */
    var presenter: HistoryPresenter? = null

    /**
     * Runs at construction, before onCreate, so the filterParam assigned in onCreate lands on this
     * presenter.
     */
    init {
        val newPresenter = HistoryPresenter()
        newPresenter.view = this
        val interactor = HistoryInteractor(17)
        newPresenter.interactor = interactor
        val navStateHolder = NavStateHolder()
        navStateHolder.fragment = this
        newPresenter.router = navStateHolder
        interactor.callback = PresenterCallback(newPresenter, 27)
        presenter = newPresenter
    }

    override fun getLayoutResId(): Int = 2131493004

    override fun getTitleResId(): Int? = 2131821572

    override fun getToolbar(): Toolbar = binding.toolbar

    override fun onClick(view: View?) {
        when (view?.id) {
            2131297591 -> {
                val logs = adapter.items
                val unpaired = ArrayList<TxnLog>()
                // Only logs with a null or empty note decide whether the click selects or clears.
                for (log in logs) {
                    if (log.note.isNullOrEmpty()) unpaired.add(log)
                }
                // Select everything unless all entries without a note are already selected
                val hasUnselected = unpaired.isNotEmpty() && unpaired.any { !it.isDisplayed }
                // With no note-less logs, hasUnselected is false and every log is cleared.
                // Example: three note-less logs with two displayed leaves one undisplayed, so
                // every log, including those with notes, becomes displayed.
                if (hasUnselected) {
                    for (log in logs) log.isDisplayed = true
                } else {
                    for (log in logs) log.isDisplayed = false
                }
                (adapter.host as HistoryExportFragment?)?.updateSelectionCount()
                // A full refresh is needed because every item's flag may have changed.
                adapter.notifyDataSetChanged()
            }
            // Export runs only when a card came in the arguments; otherwise the click is ignored.
            2131296404 -> {
                if (selectedCard != null) {
                    val filteredItems = adapter.filteredItems
                    val currentPresenter = presenter
                    if (currentPresenter != null) {
                        val context = requireContext()
                        currentPresenter.view?.showDefaultError()
                        val interactor = currentPresenter.interactor
                        if (interactor != null) {
                            // ExportTask runs on the io scheduler and results arrive on the main
                            // thread. Success goes to the interactor through LambdaDispatcher, and
                            // an error hides progress and shows the unknown-error dialog.
                            MaybeFromCallable(ExportTask(context, filteredItems, 1))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    MaybeCallbackObserver(
                                        CallbackAdapter(LambdaDispatcher(interactor, 8), 23),
                                        CallbackAdapter({ error: Any? -> SpanMapper(9).invoke(error); hideProgress(); showErrorDialogRes(com.renretia.unified.R.string.response_unknown_error) }, 24),
                                        Functions.EMPTY_ACTION
                                    )
                                )
                        }
                    }
                }
            }
            // Opens FilterFragment with the presenter's current filter params and this fragment as
            // its listener. Nothing happens if the filter params or the router's fragment are
            // null.
            2131296943 -> {
                val currentPresenter = presenter
                if (currentPresenter != null) {
                    val filterParam = currentPresenter.filterParam
                    if (filterParam != null) {
                        val host = currentPresenter.router?.fragment
                        if (host != null) {
                            val filterFragment = FilterFragment()
                            val args = Bundle()
                            args.putParcelable("ARG_FILTER_PARAMS", filterParam)
                            filterFragment.arguments = args
                            filterFragment.listener = this
                            host.addFragment(host.parentFragmentManager, 2131296700, filterFragment)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values are null when the arguments lack them; a null selectedCard makes the export
        // click do nothing.
        selectedCard = arguments?.getParcelable("args.ARG_CARD_INFO")
        presenter?.filterParam = arguments?.getParcelable("ARG_FILTER_PARAMS")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets isDisplayed on every log so the selection does not carry past this fragment.
        for (log in adapter.items) log.isDisplayed = false
        presenter?.onDestroy()
        presenter = null
        // Passing null removes every pending callback, including a delayed ExportListLoader that
        // has not run yet.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showDefaultError()
        handler = Handler(Looper.getMainLooper())
        // The loader receives this fragment and runs on the main looper after delayMillis, 400 ms.
        handler?.postDelayed(ExportListLoader(this, 28), delayMillis)
        binding.actionButton.setOnClickListener(this)
        binding.subtitleText.setOnClickListener(this)
        binding.contentLayout.setOnClickListener(this)
        val currentPresenter = presenter
        if (currentPresenter != null) {
            val currentBinding = binding
            // Number of active filters: checked log types count once, a date range counts once
            var count = 0
            val filterParam = currentPresenter.filterParam
            if (filterParam != null) {
                val logTypeList = filterParam.logTypeList
                if (logTypeList != null && logTypeList.any { it.isChecked }) {
                    count = 1
                }
                // Either date being set adds one. Example: a checked log type plus only toDate
                // gives 2, and no checked types and no dates gives 0.
                if (currentPresenter.filterParam!!.fromDate == null) {
                    if (currentPresenter.filterParam!!.toDate != null) count++
                } else {
                    count++
                }
            }
            currentBinding.filterCountText.text = count.toString()
        }
    }

    /**
     * Only a non-null param replaces the presenter's filter; null leaves the current filter
     * unchanged.
     */
    override fun onFilterChanged(param: FilterParam?) {
        if (param != null) {
            param.toString()
            DiagnosticsLogger.isDebug
            presenter?.filterParam = param
        }
    }

    fun updateSelectionCount() {
        // Returns early once viewDestroyed is set, because the binding is then unavailable.
        if (viewDestroyed) return
        // The count is the size of filteredItems. Zero disables the action button and hides the
        // footer, and any positive count enables and shows them.
        val selectedCount = adapter.filteredItems.size
        binding.footerText.text = getString(2131821983, selectedCount)
        if (selectedCount > 0) {
            binding.actionButton.isEnabled = true
            binding.footerText.visibility = View.VISIBLE
        } else {
            binding.actionButton.isEnabled = false
            binding.footerText.visibility = View.GONE
        }
    }
}
