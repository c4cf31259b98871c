/*
 * Handles taps on list rows for several adapters, choosing behaviour by an integer type code fixed
 * at construction. Each branch casts the shared adapter to the type that code expects, so a
 * mismatched pairing throws. Radio-list codes store the tapped position and rebind; card-list
 * codes read the card from the view's tag and send sentinel ids to the adapter's listener2; code 7
 * opens a banner link and any other code picks a prepaid card.
 */
package app.payment.list

import android.view.View
import app.adapter.PrepaidCardAdapter
import app.base.fragment.CardListAdapter as CardSelectionAdapter
import app.callbacks.MultiTypeAdapter
import app.npc.PrepaidViewHolder
import app.payment.core.MultiplexCallback
import app.payment.fragments.SofConfigBaseFragment
import app.ui.BaseViewBindingAdapter
import elmelin.setup.view.ElmeLinSetupFragment
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import app.home3.HomeFragment
import com.renretia.unified.nets.utils.AppFlags
import prepaid.atu.setup.CardListAdapter
import prepaid.topup.PrepaidTopUpFragment

/**
 * position is fixed when the listener is made, so adapters build a new one on every bind; the
 * refund adapter passes type 0 and the payment type adapter passes 1.
 */
class CardClickListener(private val bindingAdapter: BaseViewBindingAdapter, private val position: Int, private val type:Int) : View.OnClickListener{

    override fun onClick(v: View) {
        when(type){
            0->{
                val creditCardRefundAdapter = bindingAdapter as CreditCardRefundAdapter
                creditCardRefundAdapter.setSelectedIndex(position)
                // Rebinding all rows clears the previously checked radio, since each bind compares
                // its position with the stored index.
                bindingAdapter.notifyDataSetChanged()
            }
            1->{
                val paymentTypeAdapter = bindingAdapter as PaymentTypeAdapter
                paymentTypeAdapter.setSelectedIndex(position)
                paymentTypeAdapter.notifyDataSetChanged()
            }
            2->{
                // v.tag must hold a CCSOFResponse; cardId -1 runs the primary action, -2 the
                // secondary, and any other id selects the card at position.
                val cardData = v.tag as CCSOFResponse
                val cardListAdapter = bindingAdapter as CardListAdapter
                if (cardData.cardId == -1L) {
                    cardListAdapter.listener2?.onPrimaryActionClicked()
                } else if (cardData.cardId == -2L){
                    cardListAdapter.listener2?.onSecondaryActionClicked()
                }
                else {
                    cardListAdapter.onCardSelected(v, position)
                }
            }

            3-> {
                // This CardListAdapter is the one from app.base.fragment, not the prepaid one used
                // by types 2, 4, 5 and 6.
                val cardListAdapter = bindingAdapter as CardSelectionAdapter
                cardListAdapter.onCardSelected(v, position)
            }

            4->{
                val cardData = v.tag as CCSOFResponse
                val cardListAdapter = bindingAdapter as CardListAdapter
                // listener2 must be a SofConfigBaseFragment or null, since the cast runs before
                // the safe call.
                if (cardData.cardId == -1L) {
                    (cardListAdapter.listener2 as SofConfigBaseFragment<*>?)?.onPrimaryActionClicked()
                } else if (cardData.cardId == -2L){
                    // No action for this entry
                }
                else {
                    cardListAdapter.onCardSelected(v, position)
                }
            }

            5->{
                val cardData = v.tag as CCSOFResponse
                val cardListAdapter = bindingAdapter as CardListAdapter
                if (cardData.cardId == -1L) {
                    (cardListAdapter.listener2 as PrepaidTopUpFragment?)?.onPrimaryActionClicked()
                } else if (cardData.cardId == -2L){
                    (cardListAdapter.listener2 as PrepaidTopUpFragment?)?.onSecondaryActionClicked()
                }
                else {
                    cardListAdapter.onCardSelected(v, position)
                }
            }

            6->{
                val cardData = v.tag as CCSOFResponse
                val cardListAdapter = bindingAdapter as CardListAdapter
                // listener2 must be an ElmeLinSetupFragment or null. Null makes the action do
                // nothing; any other type throws.
                if (cardData.cardId == -1L) {
                    (cardListAdapter.listener2 as ElmeLinSetupFragment?)?.onPrimaryActionClicked()
                } else if (cardData.cardId == -2L){
                    (cardListAdapter.listener2 as ElmeLinSetupFragment?)?.onSecondaryActionClicked()
                }
                else {
                    cardListAdapter.onCardSelected(v, position)
                }
            }

            7->{
                // Requires the owner to be a MultiplexCallback whose target is a
                // PrepaidViewHolder; a holder without a host ends the tap with no effect.
                bindingAdapter as MultiTypeAdapter
                val filter = bindingAdapter.owner as MultiplexCallback
                val holder = filter.target as PrepaidViewHolder
                val fragment = holder.host ?: return
                // The banner number is position + 1, so the row at position 0 opens banner 1.
                val webLink: String =
                    "https://www.banners.example/App_Banner${(position + 1)}_Link"
                val parentFragments = fragment.parentFragment as HomeFragment
                parentFragments.openWebPage(url = webLink)
            }



            else->{
                // The flag is read without affecting the selection
                AppFlags.IS_PREPAID_SA
                (bindingAdapter as PrepaidCardAdapter).selectedPosition = position
                // Any unlisted code, including negatives, lands here; onPick runs after the rebind
                // and only when set.
                bindingAdapter.notifyDataSetChanged()
                bindingAdapter.onPick?.invoke(v)
            }
        }

    }
}
