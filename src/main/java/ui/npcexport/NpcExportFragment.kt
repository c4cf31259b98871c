/*
 * Shows prepaid transactions grouped by date, lets the user pick some of them and starts an export
 * of the picked ones. Transactions and a card number arrive in the fragment arguments in onCreate;
 * onViewCreated fills the TransactionAdapter from them, and onClick handles the export button and
 * the select-all text. Selection lives on the PrepaidTransaction objects in the adapter's items,
 * and updateSummary reads it back to set the count text and enable export. Export builds a date
 * range from the selected items and runs PrepaidTransactionsCallable off the main thread through
 * the presenter holder's interactor.
 */
package ui.npcexport

import app.purse.TransactionAdapter
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.ui.BaseViewBindingFragment
import app.callback2.CallbackDispatcher
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import app.binding.FragmentNpcExportBinding
import io.reactivex.internal.functions.Functions
import app.main.DispatchAdapter
import nets.prepaid2.PresenterCallback as ExportCallback
import transactions.grouping.TransactionGrouper
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import app.biometric4.SharedHelper as ExportDependencies
import nets.prepaid2.PrepaidTransactionsCallable
import app.model2.ModelPresenterHolder
import io.reactivex.schedulers.Schedulers
import io.reactivex.Maybe

class NpcExportFragment : BaseViewBindingFragment<FragmentNpcExportBinding>(NpcExportBindingInflater.INSTANCE), View.OnClickListener {

    /**
     * Built during construction: the holder gets this fragment as its model and an interactor
     * whose callback dispatches back through the holder, so both are linked before any lifecycle
     * method runs.
     */
    val presenter: ModelPresenterHolder = ModelPresenterHolder().also { holder ->
        holder.model = this
        ExportDependencies(13).also { interactor -> interactor.callback = CallbackDispatcher(holder, 4) }.let { interactor -> holder.presenter = interactor }
    }
    /**
     * Set in onViewCreated; onClick and updateSummary read it, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: TransactionAdapter
    var transactionList: ArrayList<PrepaidTransaction>? = null
    var cardNumber: String? = null

    /**
     * Matches the layout ID inflated by NpcExportBindingInflater.
     */
    override fun getLayoutResId(): Int = 2131493016
    override fun getTitleResId(): Int? = 2131821650
    override fun getToolbar(): Toolbar = getBinding().toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        bundle?.getInt("args.ARG_CONTAINER_ID")
        // Both stay null when the fragment has no arguments or the keys are absent; a null list
        // leaves the adapter empty and a null card number is sent as an empty string.
        transactionList = arguments?.getParcelableArrayList("args.ARG_TRANSACTION_LIST")
        cardNumber = arguments?.getString("args.ARG_CARD_NO")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (presenter != null) {
            // The fragment is the adapter's listener, which onClick casts back to
            // NpcExportFragment to refresh the summary.
            adapter = TransactionAdapter(this)
            val recyclerView = getBinding().recyclerView
            recyclerView.setAdapter(adapter)
            val transactionAdapter = adapter
            val context = requireContext()
            val transactions = transactionList
            // An empty or missing list skips grouping, so the adapter keeps whatever items it
            // already had.
            if (transactions != null && !transactions.isEmpty()) {
                val grouper = transactionAdapter.grouper as TransactionGrouper
                // Grouping runs before the adapter's items and the grouper's entries are cleared,
                // so the grouped result replaces the old contents.
                val groupedItems = grouper.groupByDate(context, transactions)
                val items = transactionAdapter.items
                items.clear()
                grouper.entries?.clear()
                transactionAdapter.notifyDataSetChanged()
                if (items.isEmpty()) {
                    items.addAll(groupedItems)
                    transactionAdapter.notifyDataSetChanged()
                } else {
                    val size = items.size
                    items.addAll(groupedItems)
                    transactionAdapter.notifyItemRangeInserted(size, items.size - 1)
                }
            }
            // With nothing selected, updateSummary leaves export disabled and the count hidden.
            getBinding().recyclerView.scrollToPosition(0)
            updateSummary()
        }
        getBinding().exportButton.setOnClickListener(this)
        getBinding().selectAll.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        val id = view?.id
        // These IDs are the export button and select-all views looked up by
        // NpcExportBindingInflater; any other view, or a null one, does nothing.
        if (id == null || id != 2131296404) {
            if (id != null && id == 2131297591) {
                val transactionAdapter = adapter
                val items = transactionAdapter.items as ArrayList<PrepaidTransaction?>
                // Only entries without a section header take part in the select-all state
                val selectable = items.filter { transaction -> transaction != null && transaction.textSection.isNullOrEmpty() }
                // all is true on an empty list, so with no selectable entries a click clears every
                // flag. The flag is then set on every non-null item, headers included. Example:
                // three plain entries with two selected become all selected; a second click
                // deselects all three.
                if (selectable.all { transaction -> transaction!!.isSelected }) {
                    items.map { transaction -> transaction?.isSelected = false }
                } else {
                    items.map { transaction -> transaction?.isSelected = true }
                }
                (transactionAdapter.listener as NpcExportFragment?)?.updateSummary()
                transactionAdapter.notifyDataSetChanged()
                return
            }
        } else {
            val selectedTransactions = adapter.getSelectedItems()
            // A null txnDate counts as 0 for ordering. Example: selected dates 100, null and 300
            // give 300 as the latest and the null entry as the earliest, so minDate becomes an
            // empty string.
            val latestTxn = selectedTransactions.filterIsInstance<PrepaidTransaction>().maxByOrNull { transaction -> transaction.txnDate ?: 0L }
            val maxTxnDate = latestTxn?.txnDate?.let { time -> Date(time) }
            val maxDate = if (maxTxnDate != null) SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(maxTxnDate) else ""
            val minTxn = selectedTransactions.filterIsInstance<PrepaidTransaction>().minByOrNull { transaction -> transaction.txnDate ?: 0L }
            val minTxnDate = minTxn?.txnDate?.let { time -> Date(time) }
            // With nothing selected both bounds are empty strings.
            val minDate = if (minTxnDate != null) SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(minTxnDate) else ""
            // Today's date in the same day, English short month, four-digit year pattern as the
            // range bounds.
            val format = SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(Date())
            val callbacks = presenter
            if (callbacks != null) {
                val context = requireContext()
                val cardNo = cardNumber ?: ""
                // Called before the interactor check, so it runs even when no export is started.
                callbacks.model.showDefaultError()
                val interactor = callbacks.presenter
                if (interactor != null) {
                    // Arguments are today's date, the earliest and latest selected dates, the card
                    // number and the selected items.
                    val callable = PrepaidTransactionsCallable(context, format, minDate, maxDate, cardNo, selectedTransactions, 1)
                    // The callable runs on an IO thread and its outcome is observed on the main
                    // thread: a value goes to the first handler, an error to the second, and
                    // completing with no value does nothing.
                    Maybe.fromCallable(callable)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            MaybeCallbackObserver(
                                DispatchAdapter(ExportCallback(interactor, 0), 9),
                                DispatchAdapter(ExportCallback(interactor, 1), 10),
                                Functions.EMPTY_ACTION
                            )
                        )
                }
            }
        }
    }

    fun updateSummary() {
        // The count comes from the adapter's selected items; export is enabled and the summary
        // shown only when at least one is selected.
        val size = adapter.getSelectedItems().size
        getBinding().summaryText.text = getString(2131821983, size)
        if (size > 0) {
            getBinding().exportButton.isEnabled = true
            getBinding().summaryText.visibility = View.VISIBLE
        } else {
            getBinding().exportButton.isEnabled = false
            getBinding().summaryText.visibility = View.GONE
        }
    }
}
