package app.history2

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.renretia.unified.cepas.purse.TxnLog
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Rows of the on-card history export: one check box per card log (date, description, amount).
 * The selection lives on the logs themselves (TxnLog.isDisplayed); [filteredItems] are the
 * selected ones, which the export writes. Each tick refreshes the host's selection count.
 */
class ExportLogAdapter(
    val host: HistoryExportFragment?,
    logs: List<TxnLog>,
) : RecyclerView.Adapter<ExportLogAdapter.Row>() {

    val items: ArrayList<TxnLog> = ArrayList(logs)

    val filteredItems: ArrayList<TxnLog> get() = ArrayList(items.filter { it.isDisplayed })

    class Row(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
        val box = CheckBox(parent.context)
        box.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Row(box)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val log = items[position]
        val context = holder.checkBox.context
        val date = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(log.date)
        // The amount is kept in cents; debits show with a minus sign.
        val amount = String.format(Locale.US, "%s$%.2f", if (log.isDebit) "-" else "", log.category / 100.0)
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = "$date  ${TxnLog.getDescription(context, log)}  $amount"
        holder.checkBox.isChecked = log.isDisplayed
        holder.checkBox.setOnCheckedChangeListener { _, checked ->
            log.isDisplayed = checked
            host?.updateSelectionCount()
        }
    }
}
