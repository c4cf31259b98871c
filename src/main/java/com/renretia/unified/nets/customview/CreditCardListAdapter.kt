package com.renretia.unified.nets.customview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.removepayment.RemovePaymentMethodsFragment
import com.renretia.unified.R
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import java.util.ArrayList

/**
 * The saved cards of the remove-cards screen, each with a check box: a ticked card is kept, the
 * others are removed. Every tick updates the screen's button (at most two cards may be kept).
 */
class CreditCardListAdapter(
    val cards: ArrayList<CCSOFResponse>,
    private val fragment: RemovePaymentMethodsFragment,
) : RecyclerView.Adapter<CreditCardListAdapter.CardViewHolder>() {

    class CardViewHolder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)

    fun getSelectedCards(): List<CCSOFResponse> = cards.filter { it.isSelected }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_remove_card, parent, false) as CheckBox)

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val card = cards[position]
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = "**** " + (card.cardNo ?: "").takeLast(4)
        holder.checkBox.isChecked = card.isSelected
        holder.checkBox.setOnCheckedChangeListener { _, checked ->
            card.isSelected = checked
            RemovePaymentMethodsFragment.updateAddButton(fragment)
        }
    }

    override fun getItemCount(): Int = cards.size
}
