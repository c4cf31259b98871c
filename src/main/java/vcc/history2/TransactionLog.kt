/*
 * Holds a typed list of entries for the transaction history and inserts per-day header entries
 * among transaction logs. The list constructor fixes type 2 and copies the given list. The type
 * constructor starts an empty list for types 1, 3, 4 and 5 and leaves entries null for any other
 * type. groupByDate reads and grows entries, so it needs entries to be non-null and to hold only
 * VCCTransactionResponse headers.
 */
package vcc.history2

import android.content.Context
import android.text.format.DateUtils
import com.renretia.unified.R
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale


class TransactionLog {
    @JvmField
    val type: Int

    @JvmField
    var entries: ArrayList<Any>?

    constructor(entries: List<Any>) {
        this.type = 2
        this.entries = ArrayList(entries)
    }

    constructor(type: Int) {
        this.type = type
        this.entries = when (type) {
            3, 1 -> ArrayList<Any>()
            // The 32 is only initial capacity; the list still starts empty.
            4 -> ArrayList(32)
            5 -> ArrayList<Any>()
            else -> null
        }
    }

    // Puts a date header before the first log of each day that has no header in the entries yet.
    fun groupByDate(context: Context, logs: List<VCCTransactionResponse>): ArrayList<Any> {
        val result = ArrayList<Any>()
        for (item in logs) {
            // Today's logs share the localized today string as their key. Older logs use day,
            // short month and year text in the US locale, so header matching depends on that exact
            // text.
            val key = if (DateUtils.isToday(item.dateTime)) {
                context.getString(R.string.today)
            } else {
                SimpleDateFormat("dd MMM yyyy", Locale.US).format(Date(item.dateTime))
            }
            var existing: VCCTransactionResponse? = null
            // Headers stay in entries between calls, so a day matched in an earlier call gets no
            // new header in this result.
            for (entry in entries!!) {
                val header: VCCTransactionResponse = entry as VCCTransactionResponse
                if (header.timeText == key) { existing = header; break }
            }
            if (existing == null) {
                existing = VCCTransactionResponse(key)
                entries!!.add(existing)
                result.add(existing)
            }
            result.add(item)
        }
        return result
    }
}
