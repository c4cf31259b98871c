/*
 * Shows a purse card's transaction history as a filtered, date-bounded list and sends taps to the
 * detail, export and filter screens. A FilterPresenter created with the fragment holds the current
 * FilterParam. onCreate fills that param's log type list, FilterFragment returns a new param
 * through onFilterChanged, and loadTransactions reads it to rebuild the adapter from the card
 * record's logs. Each navigation runs inside presenter?.run and dataSource?.callback?.run, and
 * swaps the screen in R.id.fragment_container with replaceFragment. onViewCreated takes the card
 * record from MainActivity, fills the card summary and posts a delayed ActionTask on a main-thread
 * handler, which onDestroy clears.
 */
package app.history

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import display.AmountDisplay
import app.binding.AllHistoryBinding
import state.holder.RequestHolder as HistoryDataSource
import app.filter.FilterPresenter
import app.filter.ItemComparator
import formatting.StringConcat
import app.history.details.HistoryDetailsFragment
import app.history2.HistoryExportFragment
import app.history3.FilterFragment
import app.history3.FilterListener
import app.purse.TransactionAdapter
import app.purse.TxnLogCallback
import app.sof.SofUtils
import text.StringUtils
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.cepas.purse.TxnLog
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.history.filter.FilterParam
import com.renretia.unified.nets.entities.history.filter.LogType
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppFlags
import java.util.Calendar
import android.view.View.OnClickListener
import app.work.ActionTask

class AllHistoryFragment : BaseViewBindingFragment<AllHistoryBinding>(AllHistoryInflater.INSTANCE),
  TxnLogCallback, FilterListener, OnClickListener {
  /**
   * Delay in milliseconds before the ActionTask posted in onViewCreated runs.
   */
  val delayMillis: Long = 400
  /**
   * Set from the fragment arguments in onCreate, then replaced by MainActivity's purseRecord in
   * onViewCreated. When null, showBalance skips, showCardNumber writes an empty string, export
   * does nothing and loadTransactions shows an empty list.
   */
  var cardRecord: PurseRecord? = null
  /**
   * A new adapter is created on each loadTransactions call and attached to the RecyclerView; it
   * stays null until the first load.
   */
  var adapter: TransactionAdapter? = null
  /**
   * This is built at construction and points back at this fragment. Once onDestroy clears it,
   * onTxnLog and onClick do nothing.
   */
  var presenter: FilterPresenter? = FilterPresenter().also { filterPresenter ->
    filterPresenter.view = this
    filterPresenter.filterParam = FilterParam()
    // The data source callback is taken from the presenter's view, which was just set to this
    // fragment, and the navigation blocks use it as the receiver for replaceFragment.
    val host = filterPresenter.view
    val dataSource = HistoryDataSource()
    dataSource.callback = host
    filterPresenter.dataSource = dataSource
  }
  /**
   * Created in onViewCreated on the main looper; onDestroy removes all its pending callbacks and
   * messages, so the delayed task does not run after the fragment is destroyed.
   */
  var handler: Handler? = null
  /**
   * Holds the RecyclerView layout manager state captured in onPause.
   */
  var savedLayoutState: Parcelable? = null

  override fun getLayoutResId(): Int {
    return R.layout.f_purse_all_history
  }

  override fun getTitleResId(): Int? {
    return R.string.history
  }

  override fun getToolbar(): Toolbar? = binding.toolbar

  override fun onTxnLog(log: TxnLog) {
    presenter?.run {
      // Null when there is no card record, in which case the details screen gets a null CAN
      // argument.
      val can = cardRecord?.let { PurseRecord.formatCan(it.can) }
      dataSource?.callback?.run {
        val fragmentManager = parentFragmentManager
        log.type.toString()
        AppFlags.isDebug

        // The log and the formatted CAN are passed as arguments, and the details screen replaces
        // this one in the shared container.
        val historyDetailsFragment = HistoryDetailsFragment()
        Bundle().apply {
          putParcelable("args.ARG_TRANSACTION_LOG", log)
          putString("args.ARG_CAN", can)
          historyDetailsFragment.arguments = this
        }
        replaceFragment(fragmentManager, R.id.fragment_container, historyDetailsFragment)
      }
    }
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      // Tapping the card summary acts as a back press.
      R.id.cardSummary -> requireActivity().onBackPressed()
      R.id.exportLayout -> {
        presenter?.run {
          // Export needs a card record; without one the tap does nothing.
          cardRecord?.let { record ->
            val params = filterParam
            dataSource?.callback?.run {
              val exportFragment = HistoryExportFragment()
              Bundle().apply {
                putParcelable("ARG_FILTER_PARAMS", params)
                putParcelable("args.ARG_CARD_INFO", record)
                exportFragment.arguments = this
              }
              replaceFragment(parentFragmentManager, R.id.fragment_container, exportFragment)
            }
          }
        }
      }
      R.id.filterLayout -> {
        presenter?.run {
          val param = filterParam
          dataSource?.callback?.run {

            val filterFragment = FilterFragment()
            Bundle().apply {
              putParcelable("ARG_FILTER_PARAMS", param)
              filterFragment.arguments = this
              // Registering this fragment as the listener lets the chosen FilterParam come back
              // through onFilterChanged.
              filterFragment.listener = this@AllHistoryFragment
            }
            replaceFragment(parentFragmentManager, R.id.fragment_container, filterFragment)
          }
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    cardRecord = arguments?.getParcelable("args.ARG_CARD_INFO")
    presenter?.run {
      val types = filterParam
      // Fills the filter's log type list on each creation; loadTransactions filters by the checked
      // entries of this list.
      types?.apply { logTypeList = LogType.initLogTypeList(requireContext()) }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter?.onDestroy()
    presenter = null
    handler?.removeCallbacksAndMessages(null)
  }

  override fun onPause() {
    super.onPause()
    val layoutManager = binding.recyclerView.layoutManager
    savedLayoutState = layoutManager?.onSaveInstanceState()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    activity?.let {
      // The cast throws ClassCastException if the host activity is not MainActivity.
      cardRecord = (it as MainActivity).purseRecord
    }
    showDefaultError()

    handler = Handler(Looper.getMainLooper())
    handler?.postDelayed(ActionTask(this, 11), delayMillis)

    showCardNumber()
    showBalance()
    (binding.cardSummary.root as ConstraintLayout).setOnClickListener(this)
    binding.exportLayout.setOnClickListener(this)
    binding.filterLayout.setOnClickListener(this)
  }

  override fun onFilterChanged(type: FilterParam?) {
    // A null result from the filter screen keeps the current filter.
    if (type == null) return
    presenter?.run {
      filterParam = type
    }
    // The filter screen opens in another container, so this list stays and is filtered now (a
    // list whose view was gone loads in onViewCreated).
    if (view != null) loadTransactions()
  }

  /**
   * Filters the card record's logs by checked log type and an inclusive date range, sorts them,
   * builds display items with SofUtils and loads them into a fresh adapter. Example: with only
   * type 1 checked and no dates set, a log with type code 8 dated yesterday is kept, because 8 is
   * in type 1's list and its time falls between 0 and now.
   */
  fun loadTransactions() {
    // Does nothing once onDestroy has cleared the presenter.
    val filterPresenter = this.presenter ?: return
    //Filter
    adapter = TransactionAdapter(this, true)
    binding.recyclerView.scrollToPosition(0)
    adapter?.let { transactionAdapter ->
      val context = requireContext()
      val txnLog: ArrayList<TxnLog>? =
        this.cardRecord?.let { it.getTxnLogs().toCollection(ArrayList<TxnLog>()) }
      val filterTxnLog = if (!txnLog.isNullOrEmpty()) {
        val filtedtxnLog = mutableListOf<TxnLog>()
        val params = filterPresenter.filterParam
        // If logTypeList is null, nothing is copied and the list ends up empty. If no entry is
        // checked, every log is kept.
        params.logTypeList?.run {
          if (any { it.isChecked }) {
            forEach {
              if (it.isChecked) {
                val filterByChecked = selectByType(txnLog, it.type)
                filtedtxnLog.addAll(filterByChecked)
              }
            }
          } else filtedtxnLog.addAll(txnLog)
        }
        // A missing start date means no lower bound (0), and a missing end date means the current
        // time; both ends are inclusive.
        val from: Long = params.fromDate?.run { time } ?: 0L
        val to: Long = params.toDate?.run { time } ?: Calendar.getInstance().timeInMillis
        val filter = filtedtxnLog.filter { item: TxnLog ->
          val time = item.date.time
          if (from <= time && time <= to) {
            true
          } else {
            false
          }
        }
        // The working list is replaced by the date-filtered logs in the order given by
        // ItemComparator(0) before items are built.
        filtedtxnLog.clear()
        filtedtxnLog.addAll(filter.sortedWith(ItemComparator(0)))
        SofUtils.buildItems(context, filtedtxnLog)
      } else emptyList()
      transactionAdapter.addItems(filterTxnLog)
    }
    binding.recyclerView.adapter = adapter

    val transactionAdapter = adapter
    // An empty result, including a card with no logs, shows the no-history error dialog.
    if (transactionAdapter != null && transactionAdapter.items.isEmpty()) {
      showErrorDialogRes(R.string.no_history_available)
    }
  }

  // Keeps the logs whose type code belongs to the selected log type
  private fun selectByType(array: List<TxnLog>, t: Int): List<TxnLog> {
    // Types 0 to 2 match fixed code lists that share no codes. Type 3 keeps every log whose code
    // is in none of those lists, so the four types split the logs without overlap. Any other type
    // selects nothing.
    val txnTypes: List<Int> = when (t) {
      0 -> listOf(49, -122, 48, -123, 118, -121)
      1 -> listOf(7, 8, 9)
      2 -> listOf(121, -126, 117, 2)
      3 -> {
        val excluded = listOf(49, -122, 48, -123, 7, 8, 9, 121, -126, 117, 118, -121, 2)
        return array.filter { !excluded.contains(it.type.toInt()) }
      }
      else -> return emptyList()
    }
    return array.filter { txnTypes.contains(it.type.toInt()) }
  }

  fun showBalance() {
    cardRecord?.let {
      // The balance is divided by 100 as a float, so 12345 becomes 123.45 before StringConcat
      // formats it with comma and period characters.
      val balance = it.balance / 100f
      val bal =
        StringConcat.formatAmount('\u002c', '\u002e', StringConcat.numberPattern(3, 2, 2), balance)
      val dollerSign = AmountDisplay.combine("", bal)
      (binding.cardSummary.label as CustomTextView).setText(dollerSign)
    }
  }

  fun showCardNumber() {
    val cardNum: TextView = binding.cardSummary.divider as CustomTextView
    val cardNumStr: String = cardRecord?.let { PurseRecord.formatCan(it.can) }
      ?.let { StringUtils.takeLast(4, it) } ?: ""
    cardNum.setText(cardNumStr)
  }
}
