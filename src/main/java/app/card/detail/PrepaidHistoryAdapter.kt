package app.card.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.BindableViewHolder
import app.binding.InflatedLayoutBinding
import app.binding.ListItemBinding
import app.binding.ModeSwitchBinding
import app.history.ui.LoadingViewHolder
import app.history.ui.TransactionViewHolder
import app.transaction.ui.ItemViewHolder
import app.ui.BaseViewBindingFragment
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import transactions.grouping.TransactionGrouper

/**
 * Shows prepaid transactions grouped by date. A null entry in items stands for the trailing
 * loading row.
 */
class PrepaidHistoryAdapter(fragment: BaseViewBindingFragment<*>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val listener: BaseViewBindingFragment<*> = fragment
    val items = ArrayList<PrepaidTransaction?>()
    val mapper = TransactionGrouper(0)

    // A null entry stands for the loading row at the end of the list.
    fun setLoading(loading: Boolean) {
        if (loading) {
            items.add(null)
            notifyItemInserted(items.size - 1)
            return
        }
        // indexOf removes only the first null entry, so each setLoading(true) needs its own
        // setLoading(false).
        val index = items.indexOf(null)
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun updateItems(ctx: Context, newitems: List<PrepaidTransaction?>?) {
        // A null or empty list leaves the current rows and any loading row untouched.
        if (newitems != null && !newitems.isEmpty()) {
            items.clear()
            // Clearing the grouper's entries makes it group the new list from an empty state.
            mapper.entries?.clear()
            items.addAll(mapper.groupByDate(ctx, newitems.filterNotNull()))
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // Rows carrying a section text use view type 0, the loading row view type 2, all others view type 1.
    override fun getItemViewType(position: Int): Int {
        // The loading row gets its own view type, so it never reuses a holder bound to a transaction.
        if (items[position] == null) return 2
        return if (items[position]?.textSection.isNullOrEmpty()) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BindableViewHolder).apply {
            // A null entry (the loading row) is never bound. The loading row stays until the list's
            // answer removes it: removing it here, in the middle of a layout pass, made RecyclerView throw.
            items[position]?.let {
                bind(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> TransactionViewHolder(
                ModeSwitchBinding.inflateAttached(LayoutInflater.from(parent.context), parent),
                3
            )
            1 -> ItemViewHolder(
                this,
                ListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
            )
            2 -> LoadingViewHolder(InflatedLayoutBinding.inflate(LayoutInflater.from(parent.context), parent).rootView, 1)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

}
