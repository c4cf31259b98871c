package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardRadioBinding

/**
 * Row of the prepaid card picker (layout card_radio): the card face header holds the colour swatch
 * ([logo]), the virtual/digitised mark ([thumbnail]), the name ([titleTV]) and the balance
 * ([subtitle]); beside it the radio button, the clickable row and the divider.
 */
class OptionViewHolder(val binding: CardRadioBinding) : RecyclerView.ViewHolder(binding.root) {
    val logo: ImageView? = binding.toolbarPanel.accessory as ImageView?
    val thumbnail: ImageView = binding.toolbarPanel.container as ImageView
    val titleTV: TextView = binding.toolbarPanel.primaryText
    val subtitle: TextView = binding.toolbarPanel.secondaryView as TextView
    val radio: RadioButton = binding.radioButton
    val container: View = binding.contentLayout
    val card: CardView = binding.card
    val divider: View = binding.divider

    /** The row's binding. */
    fun bind(): CardRadioBinding = binding
}
