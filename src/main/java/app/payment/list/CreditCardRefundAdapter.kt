/*
 * Shows refund cards as a radio list with one checked row. The adapter keeps the checked index;
 * CardSelectionListener and CardClickListener built with type 0 store a new index through
 * setSelectedIndex and call notifyDataSetChanged, and each bind then checks only the row whose
 * position matches.
 */
package app.payment.list

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.typeface.util.CommonHelpers
import app.ui.BaseViewBindingAdapter
import com.renretia.unified.R
import app.binding.RadioItemBinding
import com.renretia.unified.nets.entities.prepaid.termination.CreditCardRefund

class CreditCardRefundAdapter(private val cardList: ArrayList<CreditCardRefund>) :
    BaseViewBindingAdapter(PaymentMethodEditInflater.INFLATOR) {

    /**
     * Starts at 0, so the first card is checked before any tap; with an empty list
     * selectedPosition still reports 0.
     */
    private var selectedIndex: Int = 0

    /** The cards and the checked row, as the refund screen's buttons read them. */
    val items: ArrayList<CreditCardRefund> get() = cardList
    val selectedPosition: Int get() = selectedIndex

    /**
     * Stores the index with no range check and no rebind; the listeners rebind right after calling
     * it.
     */
    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    override fun getItemCount(): Int {
        return cardList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CardItemViewHolder
        val dataCard = cardList[position]
        val icon = CommonHelpers.paymentIconRes(dataCard.cardType)
        holder.icon.setImageResource(icon)

        // The old listener is cleared first, so setting isChecked on a recycled holder does not
        // fire a stale listener carrying another position.
        holder.radio.setOnCheckedChangeListener(null)
        holder.radio.isChecked = selectedIndex == position
        if (holder.radio.isChecked) {
            holder.label.setTextColor(
                ContextCompat.getColorStateList(
                    holder.itemView
                        .context, R.color.netsblue
                )
            )
        } else {
            holder.label.setTextColor(
                ContextCompat.getColorStateList(
                    holder.itemView
                        .context, R.color.mercury
                )
            )
        }

        val cardManagerNumber = CommonHelpers.formatMaskedTitle(dataCard.cardType, dataCard.cardNo)
        holder.label.text = cardManagerNumber

        holder.radio.setOnCheckedChangeListener(CardSelectionListener(this, position, 0))
        holder.root.setOnClickListener(CardClickListener(this, position, 0))
    }

    /**
     * The cast holds because the base adapter is given PaymentMethodEditInflater, which returns
     * RadioItemBinding.
     */
    override fun createViewHolder(viewBinding: ViewBinding): RecyclerView.ViewHolder {
        viewBinding as RadioItemBinding
        return CardItemViewHolder(viewBinding)
    }
}
