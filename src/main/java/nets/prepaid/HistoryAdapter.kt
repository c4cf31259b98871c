package nets.prepaid

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.CheckableItemBinding
import app.binding.CheckableRowBinding
import app.binding.ListItemBinding
import app.transaction.ui.ItemViewHolder
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction

/**
 * One adapter for three check-box and transaction lists; [rows] picks the row kind and [host] is
 * the screen the rows report to: [FILTER_PARAMS] the filter parameters of the VCC transaction
 * filter (CheckableItemBinding rows), [CARD_LOGS] on-card logs to pick for export
 * (CheckableRowBinding rows), [PREPAID_TRANSACTIONS] prepaid transactions (ListItemBinding rows).
 * ItemViewHolder binds each row by its binding class.
 */
class HistoryAdapter(val host: Any?, val items: List<Any?>, private val rows: Int) :
    RecyclerView.Adapter<ItemViewHolder>() {

    /** The transactions of a card, shown on the card history screen ([host]). */
    constructor(host: Any?, transactions: List<PrepaidTransaction>) : this(host, transactions, PREPAID_TRANSACTIONS)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (rows) {
            FILTER_PARAMS -> ItemViewHolder(this, CheckableItemBinding.inflate(inflater, parent, false))
            CARD_LOGS -> {
                val view = inflater.inflate(R.layout.checkable_panel_row, parent, false)
                ItemViewHolder(
                    this,
                    CheckableRowBinding(
                        view as LinearLayout, view.findViewById<CheckBox>(R.id.checkBox),
                        view.findViewById<CustomTextView>(R.id.txtAmt), view.findViewById<CustomTextView>(R.id.txtBal),
                        view.findViewById<CustomTextView>(R.id.txtDate), view.findViewById<CustomTextView>(R.id.txtPayTo), 1
                    )
                )
            }
            else -> ItemViewHolder(this, ListItemBinding.inflate(inflater, parent))
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    companion object {
        const val FILTER_PARAMS = 0
        const val CARD_LOGS = 1
        const val PREPAID_TRANSACTIONS = 2
    }
}
