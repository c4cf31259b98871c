/*
 * Feeds a RecyclerView one flat list where a null row is a loading placeholder and a row with
 * timeText is a date header. setItems groups incoming transactions by date through TransactionLog
 * and loads them into the list, and setLoading adds or removes a null row. getItemViewType maps
 * rows to 0 for header, 1 for transaction and 2 for loading. onCreateViewHolder builds the
 * matching holder, and TransactionViewHolder binds transaction rows with a back-reference to this
 * adapter.
 */
package app.payment2

import android.view.View
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.BindableViewHolder
import app.binding.TxnHeaderBinding
import app.binding.InflatedLayoutBinding
import app.binding.DetailPanelBinding
import app.history.ui.LoadingViewHolder as TransactionItemViewHolder
import app.purse.TransactionViewHolder as DateHeaderViewHolder
import app.ui.BaseViewBindingFragment
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import vcc.history2.TransactionLog
import androidx.viewbinding.ViewBindings

class TransactionAdapter(
    callback: TransactionCallback,
    val showAdditionalInfo: Boolean?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The callback must be a BaseViewBindingFragment, or this cast throws ClassCastException when
     * the adapter is built.
     */
    val listener: BaseViewBindingFragment<*> = callback as BaseViewBindingFragment<*>

    /**
     * Null entries are loading rows, and non-null entries are either headers or transactions.
     */
    val items = ArrayList<VCCTransactionResponse?>()
    val itemMapper = TransactionLog(1)

    fun setLoading(isLoading: Boolean) {
        DiagnosticsLogger.flushPending
        // Appends the placeholder at the end and notifies its index, so with 5 rows the null lands
        // at position 5.
        if (isLoading) {
            items.add(null)
            notifyItemInserted(items.size - 1)
        } else {
            // Notify the position the loading row actually had
            val position = items.indexOf(null)
            // indexOf gives -1 when there is no loading row, so nothing is removed, and only the
            // first null is removed if there are several.
            if (position >= 0) {
                items.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    fun setItems(context: Context, newItems: List<VCCTransactionResponse>?) {
        // This refers to the same list as items, not a copy, so clearing items below also empties
        // currentItems.
        val currentItems = items
        DiagnosticsLogger.flushPending
        // A null or empty batch returns before anything is cleared, so the current rows, including
        // any loading row, stay as they are.
        if (newItems.isNullOrEmpty()) return

        // The rows and the mapper's grouped entries are both reset before regrouping; entries may
        // be null, hence the safe call.
        items.clear()
        itemMapper.entries?.clear()
        notifyDataSetChanged()

        // Headers are VCCTransactionResponse rows too (only timeText set).
        @Suppress("UNCHECKED_CAST")
        val processed = itemMapper.groupByDate(context, newItems) as List<VCCTransactionResponse?>

        // The list was emptied above, so the grouped rows are added from position 0 and a full
        // refresh is notified.
        if (currentItems.isEmpty()) {
            currentItems.addAll(processed)
            notifyDataSetChanged()
        } else {
            val lastIndex = currentItems.size
            currentItems.addAll(processed)
            notifyItemRangeInserted(lastIndex, currentItems.size - 1)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // A null row is the loading placeholder and gets type 2.
        val item = items[position] ?: return 2

        return when {
            // Non-empty timeText marks a date header (type 0), and every other transaction is type
            // 1; a row with timeText "" is therefore a transaction.
            !item.timeText.isNullOrEmpty() -> 0
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder this adapter creates must extend BindableViewHolder, and loading rows are
        // left unbound because their item is null.
        val bindable = holder as BindableViewHolder
        items[position]?.let { bindable.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context

        return when (viewType) {
            0 -> {
                // Either way the header is the transaction date header (txtTick), the layout the
                // header holder (TransactionViewHolder type 1) reads.
                if (showAdditionalInfo == true) {
                    val binding = TxnHeaderBinding.inflate(LayoutInflater.from(parent.context), parent)
                    DateHeaderViewHolder(binding, 1)
                } else {
                    val binding = TxnHeaderBinding.inflate(LayoutInflater.from(parent.context), parent)
                    DateHeaderViewHolder(binding, 1)
                }
            }
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(2131493276, parent, false)

                // Each required child is checked in turn, and id is updated before each lookup, so
                // it always names the view being checked when one is missing.
                var id = 2131296818
                val iconView = ViewBindings.findChildViewById<View>(view, 2131296818) as ImageView?
                if (iconView != null) {
                    id = 2131296822
                    val lineView = ViewBindings.findChildViewById<View>(view, 2131296822) as ImageView?
                    if (lineView != null) {
                        id = 2131297392
                        val firstText = ViewBindings.findChildViewById<View>(view, 2131297392) as CustomTextView?
                        if (firstText != null) {
                            id = 2131297423
                            val secondText = ViewBindings.findChildViewById<View>(view, 2131297423) as CustomTextView?
                            if (secondText != null) {
                                id = 2131297598
                                val thirdText = ViewBindings.findChildViewById<View>(view, 2131297598) as CustomTextView?
                                if (thirdText != null) {
                                    id = 2131297615
                                    val fourthText = ViewBindings.findChildViewById<View>(view, 2131297615) as CustomTextView?
                                    if (fourthText != null) {
                                        id = 2131297631
                                        val fifthText = ViewBindings.findChildViewById<View>(view, 2131297631) as CustomTextView?
                                        if (fifthText != null) {
                                            // Reached only when all seven children were found, and
                                            // they are wrapped in a binding around the root
                                            // LinearLayout.
                                            val binding = DetailPanelBinding(
                                                view as LinearLayout,
                                                iconView,
                                                lineView,
                                                firstText,
                                                secondText,
                                                thirdText,
                                                fourthText,
                                                fifthText,
                                                3
                                            )
                                            return TransactionViewHolder(this, binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Thrown when any lookup returned null, and the message gives the resource name of
                // that first missing id.
                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
            }
            2 -> {
                // Loading rows use the root of the inflated layout, and the holder gets type 2.
                val root = InflatedLayoutBinding.inflate(LayoutInflater.from(parent.context), parent).rootView
                TransactionItemViewHolder(root, 2)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }
}
