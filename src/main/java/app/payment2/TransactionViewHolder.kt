package app.payment2

import android.widget.ImageView
import app.base.fragment.BindableViewHolder
import app.binding.DetailPanelBinding
import app.purse.TransactionClickListener
import app.ui.util.CommonUtils
import com.renretia.unified.nets.customview.CustomTextView
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import androidx.core.content.ContextCompat
import formatting.StringConcat
import display.AmountDisplay
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Binds one transaction onto a detail-row panel: a coloured amount with currency, the type name,
 * the time, an icon, the description, a divider and a status view, plus a row click listener that
 * gets the adapter and the transaction.
 */
class TransactionViewHolder(
    private val adapter: TransactionAdapter,
    private val binding: DetailPanelBinding
): BindableViewHolder(binding.root) {

    override fun bind(item: Any?) {
        // Only non-null transaction rows reach here, because the adapter skips binding for null
        // loading rows.
        val transaction = item as VCCTransactionResponse

        binding.root.setOnClickListener(TransactionClickListener(4, adapter, transaction))

        // Build amount display
        val displayAmount = Math.abs(transaction.amount).toFloat() / 100
        val currency = transaction.operatorAmt ?: ""
        // Forces exactly two decimals and groups digits in threes, so 1234.5 gets the fraction
        // digits 50 and a separator after the 1.
        val format = DecimalFormat()
        format.groupingSize = 3
        format.maximumFractionDigits = 2
        format.minimumFractionDigits = 2
        val formattedAmount = AmountDisplay.combine(
            "$currency ",
            StringConcat.format(',', '.', format, displayAmount)
        )
        binding.primaryText.setTextColor(
            ContextCompat.getColor(binding.root.context, CommonUtils.getAmountColorRes(transaction))
        )
        binding.primaryText.text = formattedAmount

        // Transaction type
        (binding.footerView as CustomTextView).text = CommonUtils.getTransactionTypeName(transaction)

        // Time display
        val timeText = SimpleDateFormat("hh:mm aa", Locale.US).format(Date(transaction.dateTime))
        binding.quaternaryText.text = timeText

        // Icon and description
        (binding.iconView as ImageView).setImageResource(CommonUtils.getTransactionIconRes(transaction))
        binding.secondaryText.text = transaction.description

        // Divider visibility
        val visibility = when {
            // The values 0, 4 and 8 are View.VISIBLE, INVISIBLE and GONE. With extra info on,
            // tagged rows show the divider and other rows keep its space blank, and otherwise the
            // divider takes no space.
            adapter.showAdditionalInfo == true -> {
                if (transaction.tag) 0 else 4
            }
            else -> 8
        }
        (binding.dividerView as ImageView).visibility = visibility

        binding.root.tag = transaction
        CommonUtils.bindStatusView(binding.tertiaryText, transaction)
    }
}
