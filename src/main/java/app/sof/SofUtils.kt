package app.sof

import android.content.Context
import android.text.format.DateUtils
import com.renretia.unified.cepas.purse.TxnLog
import com.renretia.unified.nets.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Rows of the on-card history lists (purse detail, all history): the card's logs with a header
 * row before the first log of each day. A header is a TxnLog whose note is the day's label;
 * TransactionAdapter shows a log with a note as a header and the export skips it.
 */
object SofUtils {
    @JvmStatic
    fun buildItems(context: Context, logs: List<TxnLog>): List<TxnLog> {
        val items = ArrayList<TxnLog>()
        val labels = HashSet<String>()
        for (log in logs) {
            val date = log.date
            // "Today" for today's logs, otherwise e.g. "05 Mar 2024" (US month names on every device).
            val label = if (DateUtils.isToday(date.time)) context.getString(R.string.today)
            else SimpleDateFormat("dd MMM yyyy", Locale.US).format(date)
            // Logs keep their order, so a day's logs sit under one header only when sorted by date.
            if (labels.add(label)) {
                items.add(TxnLog().also { it.note = label })
            }
            items.add(log)
        }
        return items
    }
}
