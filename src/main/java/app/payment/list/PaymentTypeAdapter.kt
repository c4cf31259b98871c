/*
 * Shows a fixed two-row radio list for choosing between payment cards and ATM cards. The chosen
 * row is kept in selectedIndex, changed by listeners built with type 1 and read back through
 * state; binding checks only the row whose position equals it and colours its label to match.
 */
package app.payment.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.BaseViewBindingAdapter
import com.renretia.unified.R
import app.binding.RadioItemBinding
import com.renretia.unified.nets.utils.AppFlags

/**
 * The inflater must produce RadioItemBinding, because createViewHolder casts to
 * it.
 */
class PaymentTypeAdapter(inflater: (LayoutInflater, ViewGroup?, Boolean) -> RadioItemBinding):BaseViewBindingAdapter(inflater) {

    /**
     * Starts at 0, so the payment cards row is checked before any tap.
     */
    private var selectedIndex: Int = 0

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    /** The picked row (the refund screen reads it as its state: 0 = payment cards). */
    val state: Int
        get() = selectedIndex

    override fun getItemCount(): Int {
        // The flag is read without affecting the count
        AppFlags.IS_PREPAID_SA
        // The count is two whatever the data, so position is only ever 0 or 1.
        return 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SelectableCardViewHolder
        val context = holder.root.context
        // The flag is read without affecting the binding
        AppFlags.IS_PREPAID_SA
        holder.icon.visibility = View.GONE
        // Position 0 is payment cards; any other position is ATM cards.
        holder.label.text = if (position == 0){
            context.getString(R.string.txt_payment_cards)
        }
        else{
            context.getString(R.string.txt_atm_cards)
        }

        // Clearing the listener first stops the isChecked assignment from firing a listener left
        // on a recycled holder.
        holder.radio.setOnCheckedChangeListener(null)
        holder.radio.isChecked = (selectedIndex == position)
        if (holder.radio.isChecked) {
            holder.label.setTextColor(ContextCompat.getColorStateList(holder.itemView.context, R.color.netsblue))
        } else {
            holder.label.setTextColor(ContextCompat.getColorStateList(holder.itemView.context, R.color.mercury))
        }

        holder.radio.setOnCheckedChangeListener(CardSelectionListener(this, position,1))
        holder.root.setOnClickListener(CardClickListener(this, position,1))

    }

    override fun createViewHolder(viewBinding: ViewBinding): RecyclerView.ViewHolder {
        viewBinding as RadioItemBinding
        return SelectableCardViewHolder(viewBinding)
    }
}
