/*
 * Binds CCSOFResponse rows for the card lists, adjusting what the base adapter draws according to
 * a fixed viewType. Each constructor fixes viewType: the fragment constructor takes it as an
 * argument, the ScreenCallbacks constructor uses 0, and the SofConfigBaseFragment constructor uses
 * 1. Negative card ids mark special rows: -1 is the add-new row, and -2 or -3 are information
 * rows. Every branch calls super.bindCard first and then overrides visibility and enabled state.
 * Each branch then attaches a click listener tagged with its own number (2, 4, 5 or 6).
 */
package prepaid.atu.setup

import android.view.View
import app.ui.BaseViewBindingFragment
import app.base.fragment.CardListAdapter as BaseCardListAdapter
import app.base.fragment.ItemViewHolder
import app.base.fragment.ScreenCallbacks
import app.payment.fragments.SofConfigBaseFragment
import app.payment.list.CardClickListener as ListCardClickListener
import com.renretia.unified.R
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger

class CardListAdapter : BaseCardListAdapter {
    /**
     * Any value other than 0, 1 or 2 uses the else branch of bindCard.
     */
    @JvmField val viewType: Int
    /**
     * The same list object passed to the base constructor; bindCard indexes it by adapter
     * position.
     */
    @JvmField val cards2: ArrayList<CCSOFResponse>
    @JvmField val listener2: ScreenCallbacks

    /**
     * The fragment must implement ScreenCallbacks, or both casts throw ClassCastException.
     */
    constructor(cards: ArrayList<CCSOFResponse>, fragment: BaseViewBindingFragment<*>, viewType: Int): super(cards, fragment as ScreenCallbacks, false) {
        this.viewType = viewType
        this.cards2 = cards
        this.listener2 = fragment as ScreenCallbacks
    }

    constructor(cards: ArrayList<CCSOFResponse>, listener: ScreenCallbacks): super(cards, listener, false) {
        this.viewType = 0
        this.cards2 = cards
        this.listener2 = listener
        DiagnosticsLogger.debugEnabled
        // Overrides the base selectedIndex after super has run.
        selectedIndex = 1
    }

    constructor(cards: ArrayList<CCSOFResponse>, listener: SofConfigBaseFragment<*>): super(cards, listener, false) {
        this.viewType = 1
        this.cards2 = cards
        this.listener2 = listener
    }

    override fun bindCard(holder: ItemViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                // Runs before the row-specific changes below, so those changes win over whatever
                // the base binding set.
                super.bindCard(holder, position)

                val item = cards2[position]
                val containerView = holder.container
                val radioButton = holder.radioButton

                // The add-new row gets a fixed title and no radio button.
                if (item.cardId == -1L) {
                    //Add New Card
                    val title = holder.title
                    title.setText(R.string.add_new_card)
                    radioButton.visibility = View.INVISIBLE
                } else if (item.cardId == -2L) {
                    val subtitle = holder.subtitle
                    //Set enabled false to disable the view clickability
                    containerView.isEnabled = false
                    radioButton.visibility = View.INVISIBLE
                    subtitle.visibility = View.VISIBLE
                } else if (item.cardId == -3L) {
                    val subtitle = holder.subtitle
                    //Set enabled false to disable the view clickability
                    containerView.isEnabled = false
                    radioButton.visibility = View.INVISIBLE
                    subtitle.visibility = View.VISIBLE
                } else {
                    radioButton.visibility = View.VISIBLE
                }

                // The listener is set for every row, including disabled ones; 2 marks this view
                // type.
                containerView.setOnClickListener(ListCardClickListener(this, position, 2))
            }

            1 -> {
                super.bindCard(holder, position)

                val item = cards2[position]
                val containerView = holder.container
                val radioButton = holder.radioButton

                // In type 1 the add-new row keeps the title from the base binding; only the radio
                // button is hidden.
                if (item.cardId == -1L) {
                    radioButton.visibility = View.INVISIBLE
                } else if (item.cardId == -2L) {
                    val subtitle = holder.subtitle
                    //Set enabled false to disable the view clickability
                    containerView.isEnabled = false
                    radioButton.visibility = View.INVISIBLE
                    subtitle.visibility = View.VISIBLE
                } else if (item.cardId == -3L) {
                    val subtitle = holder.subtitle
                    //Set enabled false to disable the view clickability
                    containerView.isEnabled = false
                    radioButton.visibility = View.INVISIBLE
                    subtitle.visibility = View.VISIBLE
                } else {
                    radioButton.visibility = View.VISIBLE
                }

                containerView.setOnClickListener(ListCardClickListener(this, position, 4))
            }

            2 -> {
                super.bindCard(holder, position)

                val item = cards2[position]
                val radioButton = holder.radioButton
                // Type 2 handles -2 by hiding the radio button only, and has no -3 case. A -3 row
                // therefore falls through to the else branch and shows its radio button.
                if (item.cardId == -1L) {
                    holder.title.setText(R.string.add_new_card)
                    radioButton.visibility = View.INVISIBLE
                } else if (item.cardId == -2L) {
                    radioButton.visibility = View.INVISIBLE
                } else {
                    radioButton.visibility = View.VISIBLE
                }
                holder.container.setOnClickListener(ListCardClickListener(this, position, 5))
            }

            else -> {
                super.bindCard(holder, position)

                val item = cards2[position]
                val radioButton = holder.radioButton
                // The else branch shows the subtitle for -2 rows but leaves them enabled.
                if (item.cardId == -1L) {
                    holder.title.setText(R.string.add_new_card)
                    radioButton.visibility = View.INVISIBLE
                } else if (item.cardId == -2L) {
                    radioButton.visibility = View.INVISIBLE
                    holder.subtitle.visibility = View.VISIBLE
                } else {
                    radioButton.visibility = View.VISIBLE
                }
                holder.container.setOnClickListener(ListCardClickListener(this, position, 6))
            }
        }
    }

    /**
     * A plain delegate to bindCard, not an override here.
     */
    fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindCard(holder, position)
    }

}
