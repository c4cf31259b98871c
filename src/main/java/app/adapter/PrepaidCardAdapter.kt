/*
 * Binds a list of prepaid cards to radio-button rows, each showing a gradient logo, a card label,
 * a signed balance and an optional virtual or digitized badge. Each view holder wraps the
 * CardRadioBinding that the supplied inflater produces. onCreateViewHolder stores the parent's
 * context, which binding later uses for string resources. Rows ruled out by wallet status or
 * balance are greyed and made unclickable. The radio is checked on the row at selectedPosition,
 * which the first bound card flagged isDefaultScan2Pay takes over once.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardRadioBinding
import app.payment.list.CardClickListener
import app.payment.list.CardSelectionListener
import app.ui.BaseViewBindingAdapter
import androidx.viewbinding.ViewBinding
import com.renretia.unified.R
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import display.AmountDisplay
import formatting.StringConcat

import textformat.NameFormatter as ResultUtils

class PrepaidCardAdapter (
    layoutInflater: Function3<LayoutInflater, ViewGroup?, Boolean, ViewBinding>
) : BaseViewBindingAdapter(layoutInflater){
    override fun createViewHolder(binding: ViewBinding): RecyclerView.ViewHolder {
        // The inflater given to the constructor must produce a CardRadioBinding; any other binding
        // type throws ClassCastException.
        binding as CardRadioBinding
        return OptionViewHolder(binding)
    }
    /**
     * Null until the first onCreateViewHolder call; while it is null the getString calls are
     * skipped and the title text becomes null.
     */
    var context: Context? = null
    override fun getItemCount(): Int = cards?.size ?: 0

    var cards: ArrayList<NPCHomeResponse>? = null
    /**
     * Starts at 0, so the first row is checked unless a default card is found while binding.
     */
    var selectedPosition = 0 // Track selected position
    /**
     * Latches after the first default card is applied, so later rebinds never move the selection
     * back to a default row.
     */
    var defaultSelected = false
    /** Told of a row the user picks (after the radio moved): the sheet's choice. */
    var onPick: ((Any?) -> Any?)? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderAs = holder as OptionViewHolder
        cards?.let {
            // A null entry skips the whole block, leaving a recycled row showing its previous
            // content.
            val item = it[position] ?: return@let
            // Missing colours fall back to fixed values; a malformed colour string makes
            // Color.parseColor throw IllegalArgumentException.
            holderAs.logo?.background = GradientDrawable(
                GradientDrawable.Orientation.TL_BR, intArrayOf(
                    Color.parseColor(
                        item.leftColor ?: "#1b7fd5"
                    ),
                    Color.parseColor(
                        item.rightColor ?: "#002f98",
                    )
                )
            )
            holderAs.bind()

            // Because this runs during binding, the default only takes effect once its row has
            // been bound.
            if (item.isDefaultScan2Pay == true && !defaultSelected) {
                defaultSelected = true
                selectedPosition = position
            }
            val cardNum = item.cardNo?.let {
                // Takes the last four characters; a cardNo shorter than four throws
                // StringIndexOutOfBoundsException.
                it.substring(it.length - 4, it.length)
            }?: ""
            val number = if (item.cardName.isNullOrEmpty())
                context?.getString(R.string.prepaid_card_number, cardNum)
            else
                AmountDisplay.combine(
                    ResultUtils.formatName(item.cardName),
                    context?.getString(R.string.prepaid_card_num, cardNum)
                )
            holderAs.titleTV.text = number
            item.balance?.let {
                // The balance is in hundredths and its sign is shown separately: -1234 gives
                // amount 12.34 with a "-" prefix, and 500 gives 5.0 with no prefix.
                val amount = kotlin.math.abs(it).div(100f)
                if (it >= 0)
                    AmountDisplay.setAmountText("", StringConcat.formatNumber(',', '.', StringConcat.numberPattern(3, 2, 2), amount), holderAs.subtitle)
                else
                    AmountDisplay.setAmountText("-", StringConcat.formatNumber(',', '.', StringConcat.numberPattern(3, 2, 2), amount), holderAs.subtitle)
            }

            // Set radio button check state
            holderAs.radio.setOnCheckedChangeListener(null)
            // The listener was cleared just above so that this programmatic check, on a possibly
            // recycled holder, does not fire the listener left from its previous position. Fresh
            // listeners bound to this position are attached next.
            holderAs.radio.isChecked = selectedPosition == position
            holderAs.radio.setOnCheckedChangeListener(CardSelectionListener(this, position, 2))
            holderAs.container.setOnClickListener(CardClickListener(this, position, 8))

            // Handle disable/enable logic for the item
            val isAnyDisabled = item.walletStatus != "ACTIVE" && item.walletStatus != "LOW_FUND"
            // Traced: an ACTIVE or LOW_FUND row is blocked only when its balance is negative, and
            // a null balance counts as 0 and stays enabled. Any other status, including null, is
            // always blocked. For example, LOW_FUND with -50 ends up disabled.
            val isAnyAvailable = if (item.walletStatus == "ACTIVE" || item.walletStatus == "LOW_FUND") {
                (item.balance ?: 0L) < 0L
            } else {
                isAnyDisabled
            }

            // True means the row is disabled: the click, the radio and full opacity are all
            // switched off together.
            if (isAnyAvailable) {
                holderAs.container.isEnabled = false
                holderAs.radio.isEnabled = false
                holderAs.card.alpha = 0.5f
            } else {
                holderAs.container.isEnabled = true
                holderAs.radio.isEnabled = true
                holderAs.card.alpha = 1.0f
            }

            val isVirtual = item.isVirtualCard == true
            holderAs.thumbnail.apply {
                when {
                    // A virtual card shows the virtual badge even when it is also digitized.
                    isVirtual -> {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.ic_virtual)
                    }

                    item.isDigitized == true -> {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.ic_digitized)
                    }

                    else -> {
                        visibility = View.GONE
                    }
                }
            }
            if (position + 1 == getItemCount()) // check if last item
                // INVISIBLE rather than GONE keeps the divider's space in the layout.
                holderAs.divider.visibility = View.INVISIBLE
            else
                holderAs.divider.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stored before any binding runs; onBindViewHolder reads it for string resources.
        context = parent.context
        return super.onCreateViewHolder(parent, viewType) as OptionViewHolder
    }

}
