/*
 * Builds a display list that places a header item before the first transaction seen for each
 * calendar day. The header text is the localized today string for a timestamp from today, and dd
 * MMM yyyy in the US locale otherwise. A later transaction whose text matches an existing header
 * is added without a new one. The input order is kept and not sorted, so a transaction is listed
 * under whichever header precedes it. The headers from the last call are kept in entries.
 */
package transactions.grouping

import android.content.Context
import android.text.format.DateUtils
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class TransactionGrouper() {
    var entries: ArrayList<PrepaidTransaction>? = null

    /**
     * Mode 1 only presizes the list to 20; groupByDate replaces entries anyway.
     */
    constructor(mode: Int) : this() {
        entries = when (mode) {
            1 -> ArrayList(20)
            else -> ArrayList()
        }
    }

    fun groupByDate(context: Context, logs: List<PrepaidTransaction>): ArrayList<PrepaidTransaction> {
        val grouped = ArrayList<PrepaidTransaction>()
        val headers = ArrayList<PrepaidTransaction>()
        entries = headers

        logs.forEach { txn ->
            val exists = headers.any { s ->
                run {
                    // A transaction without a date never matches a header and never gets one, but
                    // it is still added to the list.
                    if (txn.txnDate == null) return@run false
                    // txnDate is read as epoch milliseconds by both DateUtils.isToday and Date.
                    val dateHeader = if (DateUtils.isToday(txn.txnDate!!)) {
                        context.getString(R.string.today)
                    } else {
                        val date = Date(txn.txnDate!!)
                        SimpleDateFormat("dd MMM yyyy", Locale.US).format(date)
                    }
                    s.textSection == dateHeader
                }
            }

            if (!exists && txn.txnDate != null) {
                val dateHeader = if (DateUtils.isToday(txn.txnDate!!)) {
                    context.getString(R.string.today)
                } else {
                    val date = Date(txn.txnDate!!)
                    SimpleDateFormat("dd MMM yyyy", Locale.US).format(date)
                }
                // A header is a PrepaidTransaction built from the text alone. Example: two
                // transactions from the same past day followed by one from today give that day's
                // header, both transactions, the today header, then the third.
                val headerItem = PrepaidTransaction(dateHeader)
                headers.add(headerItem)
                grouped.add(headerItem)
            }
            grouped.add(txn)
        }

        return grouped
    }
}
