package app.history2

import androidx.recyclerview.widget.LinearLayoutManager
import com.renretia.unified.cepas.purse.TxnLog
import java.util.Calendar

/**
 * Posted by HistoryExportFragment 400 ms after its view is made (kind 28): lists the logs of the
 * card it was given, narrowed like the history list (checked log types, then the date range with
 * both ends inclusive), newest first, and shows the selection count.
 */
class ExportListLoader(private val fragment: HistoryExportFragment, private val kind: Int) : Runnable {

    override fun run() {
        if (fragment.viewDestroyed) return
        val logs: List<TxnLog> = fragment.selectedCard?.getTxnLogs()?.toList() ?: emptyList()
        val params = fragment.presenter?.filterParam
        var kept: List<TxnLog> = logs
        if (params != null) {
            val types = params.logTypeList
            // No log type list keeps nothing; a list with nothing checked keeps every log.
            kept = if (types == null) emptyList()
            else if (types.any { it.isChecked }) logs.filter { log -> types.any { it.isChecked && matchesType(log, it.type) } }
            else logs
            val from = params.fromDate?.time ?: 0L
            val to = params.toDate?.time ?: Calendar.getInstance().timeInMillis
            kept = kept.filter { it.date.time in from..to }
        }
        val adapter = ExportLogAdapter(fragment, kept.sortedByDescending { it.date.time })
        fragment.adapter = adapter
        fragment.binding.recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext())
        fragment.binding.recyclerView.adapter = adapter
        fragment.updateSelectionCount()
    }

    /** The log-type groups of the history filter (AllHistoryFragment.selectByType). */
    private fun matchesType(log: TxnLog, type: Int): Boolean {
        val logType = log.type.toInt()
        return when (type) {
            0 -> logType in listOf(49, -122, 48, -123, 118, -121)
            1 -> logType in listOf(7, 8, 9)
            2 -> logType in listOf(121, -126, 117, 2)
            3 -> logType !in listOf(49, -122, 48, -123, 7, 8, 9, 121, -126, 117, 118, -121, 2)
            else -> false
        }
    }
}
