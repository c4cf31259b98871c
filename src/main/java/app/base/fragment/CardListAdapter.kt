/*
 * Binds saved payment cards into payment_method_item rows. When showRadioButton is true, each row
 * shows a checkbox backed by the card's own isSelected, allowing several selections; otherwise
 * each row shows a radio button checked only at selectedIndex. Checked-change listeners route back
 * to onCardSelected, which toggles the card, moves selectedIndex, calls the listener's onRelease
 * and rebinds every row. Card ids -1, -2 and -3 draw fixed rows instead of a normal card.
 */
package app.base.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.payment.list.CardClickListener
import app.typeface.util.CommonHelpers
import app.ui.BaseViewBindingAdapter
import com.renretia.unified.R
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import databinding.PaymentMethodItemLayoutBinding

open class CardListAdapter(
    val cardList: ArrayList<CCSOFResponse>,
    private val listener: ScreenCallbacks?,
    private val showRadioButton: Boolean
) : BaseViewBindingAdapter(inflateMethod = PaymentItemBindingInflater) {

    /**
     * Starts at 0 whether or not the list has items.
     */
    var selectedIndex: Int = 0

    final override fun createViewHolder(binding: androidx.viewbinding.ViewBinding): ItemViewHolder {
        return ItemViewHolder(binding as PaymentMethodItemLayoutBinding)
    }

    final override fun getItemCount(): Int {
        return cardList.size
    }

    /**
     * Returns a new list of cards whose isSelected is set, in list order, or an empty list if none
     * are.
     */
    fun getSelectedCards(): ArrayList<CCSOFResponse> {
        val getSelectedCard: ArrayList<CCSOFResponse> = ArrayList()
        for (card: CCSOFResponse in cardList) {
            if (card.isSelected) {
                getSelectedCard.add(card)
            }
        }
        return getSelectedCard
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty or selectedIndex is past its end.
     */
    fun getSelectedCard(): CCSOFResponse = cardList[selectedIndex]

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindCard(holder as ItemViewHolder, position)
    }

    open fun bindCard(holder: ItemViewHolder, position: Int) {
        val card = cardList[position]
        val logo = holder.badge
        logo.visibility = View.GONE
        val iconParams = holder.icon.layoutParams
        // The first bind caches the icon's layout width in its tag, and each later bind restores
        // it, so the narrower width set for a -3 row does not stay on a recycled view.
        if (holder.icon.tag == null) holder.icon.tag = iconParams.width
        (holder.icon.tag as? Int)?.let { iconParams.width = it }
        holder.icon.layoutParams = iconParams
        if (card.cardId == -1L) {
            holder.icon.setImageResource(R.drawable.ic_add_button)
            holder.title.setText(R.string.add_credit_debit_cards)

        } else if (card.cardId == -2L) {
            holder.title.setText(R.string.pinned_cards)
            holder.icon.setImageResource(R.drawable.ic_add_button)
            if (card.isShowNew)
                logo.visibility = View.VISIBLE

            holder.icon.requestLayout()
        } else if (card.cardId == -3L) {
            holder.title.text = "**** **** **** " + card.cardNo
            holder.icon.setImageResource(R.drawable.noc_logo);
            val params = holder.icon.layoutParams
            // Converts 24 dp to pixels with integer math; at densityDpi 480 this gives 24 * 480 /
            // 160 = 72 px.
            params.width = 24 *
                    holder.icon.context.resources.displayMetrics.densityDpi / 160
            holder.icon.requestLayout()
        } else {
            holder.title.text = CommonHelpers.formatMaskedTitle(card.cardType, card.cardNo)

            holder.icon
                .setImageResource(
                    CommonHelpers.paymentIconRes
                        (card.cardType)
                )

        }

        val layout = holder.container
        val radioButton = holder.radioButton
        if (showRadioButton) {
            val checkBox = holder.checkBox
            radioButton.visibility = View.GONE
            checkBox.visibility = View.VISIBLE
            // Clears the old listener first so that setting isChecked during binding does not call
            // onCardSelected.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = card.isSelected
            // A default card that is not marked as removed from all vehicles is forced on, locked
            // and dimmed; setting isSelected here also puts it in getSelectedCards.
            if (card.default == true && card.allVehiclesRemoved != true) {
                layout.isEnabled = false
                checkBox.isChecked = true
                checkBox.isEnabled = false
                card.isSelected = true
                layout.alpha = 0.5f
            } else {
                layout.isEnabled = true
                checkBox.isEnabled = true
                layout.alpha = 1f
            }
            checkBox.setOnCheckedChangeListener(
                CheckedChangeListener(this, position, kind = 0)
            )
        } else {
            // Cleared for the same reason as the checkbox listener above.
            radioButton.setOnCheckedChangeListener(null)
            // Only the row at selectedIndex is checked; its title uses the primary colour and the
            // other titles use the disabled colour.
            radioButton.isChecked = (selectedIndex == position)
            if (radioButton.isChecked)
                holder.title.setTextColor(
                    androidx.core.content.ContextCompat.getColorStateList
                        (holder.itemView.context, R.color.textColorPrimary)
                )
            else
                holder.title.setTextColor(
                    androidx.core.content.ContextCompat.getColorStateList
                        (holder.itemView.context, R.color.buttonDisable)
                )
            radioButton.tag = card
            radioButton.setOnCheckedChangeListener(
                CheckedChangeListener(this, position, kind = 1)
            )
        }
        layout.tag = card
        layout.setOnClickListener(
            CardClickListener(this, position, 3)
        )
    }

    fun onCardSelected(buttonView: View, position: Int) {
        // Toggles isSelected in either mode; in radio mode only selectedIndex decides which row
        // shows as checked.
        cardList[position].isSelected = !cardList[position].isSelected
        this.selectedIndex = position
        listener?.onRelease()
        // A full rebind is needed so that the previously checked row is redrawn as unchecked.
        super.notifyDataSetChanged()
    }

    /**
     * Matches by cardNo, and the last match wins; with no match selectedIndex stays unchanged. No
     * rebind is triggered here.
     */
    fun selectCard(card: CCSOFResponse) {
        cardList.forEachIndexed { index, creditCardProfileResponse ->
            if (creditCardProfileResponse.cardNo == card.cardNo) {
                selectedIndex = index
            }
        }
    }
}
