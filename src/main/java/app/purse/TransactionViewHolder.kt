package app.purse

import android.view.ViewGroup
import android.widget.LinearLayout
import com.renretia.unified.cepas.purse.TxnLog
import com.renretia.unified.nets.R
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.entities.vcc.transaction.filter.BaseTransactionParam
import app.base.fragment.BindableViewHolder
import app.binding.TxnHeaderBinding as ContainerBinding
import androidx.viewbinding.ViewBinding

/**
 * TransactionViewHolder - Section header view holder for transaction lists.
 *
 * Handles multiple row layouts via viewType:
 *  type 0 → TxnLog header with margin based on the holder's position
 *  type 1 → VCCTransactionResponse header with margin
 *  type 2 → BaseTransactionParam named filter item
 */
class TransactionViewHolder : BindableViewHolder {

    val viewType: Int
    val binding: ViewBinding

    /**
     * A ContainerBinding always yields view type 2, the named filter item.
     */
    constructor(binding: ContainerBinding) : super(binding.rootView) {
        this.viewType = 2
        this.binding = binding
    }

    /**
     * Types 0 and 1 look up txtTick through binding.root, so any layout passed here must contain
     * that id.
     */
    constructor(binding: ViewBinding, type: Int) : super(binding.root) {
        this.viewType = type
        this.binding = binding
    }

    override fun bind(param: Any?) {
        when (viewType) {
            0 -> {
                val log = param as TxnLog
                val root = binding.root
                val context = root.context

                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // When the row is the first one (position 0) the header gets no top margin. Otherwise the text_size_5
                // dimension is applied as its top margin.
                if (bindingAdapterPosition == 0) {
                    layoutParams.setMargins(0, 0, 0, 0)
                } else {
                    val margin = context.resources.getDimensionPixelSize(
                        R.dimen.text_size_5
                    )
                    layoutParams.setMargins(0, margin, 0, 0)
                }

                val txtDate = root.findViewById<CustomTextView>(R.id.txtTick)
                // New layout params are set on every bind so a recycled holder does not keep the
                // margin from its previous row.
                txtDate.layoutParams = layoutParams
                txtDate.text = log.note
            }
            1 -> {
                val response = param as VCCTransactionResponse
                val root = binding.root
                val context = root.context

                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                if (bindingAdapterPosition == 0) {
                    layoutParams.setMargins(0, 0, 0, 0)
                } else {
                    val margin = context.resources.getDimensionPixelSize(
                        R.dimen.text_size_5
                    )
                    layoutParams.setMargins(0, margin, 0, 0)
                }

                val txtDate = root.findViewById<CustomTextView>(R.id.txtTick)
                txtDate.layoutParams = layoutParams
                txtDate.text = response.timeText
            }
            else -> {
                val transactionParam = param as BaseTransactionParam
                // This branch requires a ContainerBinding. Any other ViewBinding built with a type
                // other than 0 or 1 fails here.
                val containerBinding = binding as ContainerBinding

                containerBinding.txtTick.text = transactionParam.name
            }
        }
    }
}
