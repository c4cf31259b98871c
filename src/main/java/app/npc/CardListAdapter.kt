/*
 * Shows prepaid cards as RecyclerView rows, each in a collapsed or an expanded form, and lets the
 * user reorder them by dragging. The view holder's context and the adapter-owned `items` list feed
 * `onBindViewHolder`, which resets every row view on each bind. It sets the card label, badges,
 * balance, status text, low-balance hint and click listeners. Expanded rows may also show the
 * card's recent transaction through `bindRecentTransaction` and start a fetch on the presenter's
 * host. Drag callbacks reorder `items` in place, and `saveCardOrder` sends the order taken from
 * `presenter.listData` through a coroutine. `expandPending` and the per-card `reachable` counter
 * together decide on which bind an expanded row renders its recent transaction.
 */
package app.npc

import app.binding.PrepaidItemBinding
import display.AmountDisplay
import app.home3.CardOrderListener
import app.support.AppUtils
import formatting.StringConcat as NumberFormatUtils
import app.typeface.util.CommonHelpers
import app.ui.BaseViewBindingAdapter
import textformat.NameFormatter as ResultUtils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.prepaid.NPCDisplay
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import com.renretia.unified.nets.entities.prepaid.SwapCardRequest
import com.renretia.unified.nets.utils.AppFlags

import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.WeakHashMap

import kotlin.math.absoluteValue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The presenter is nullable: when it is null, no fetch or order-save coroutine is launched, but
 * binding and reordering still work.
 */
class CardListAdapter(val presenter: PrepaidViewHolder?) :
    BaseViewBindingAdapter(PrepaidItemBinding::inflate),
    CardOrderListener {
    /**
     * Taken from the parent in `onCreateViewHolder`; while it is null, every `getString` call in
     * binding yields null text.
     */
    var context: Context? = null
    /**
     * A null list means zero rows; `moveItem` reorders this list in place and must not be given a
     * null list, since `Collections.swap` needs one.
     */
    var items:ArrayList<NPCHomeResponse>? = null
    /**
     * When false, the next bind of an expanded row skips rendering the recent transaction and
     * skips the fetch, then sets this back to true, so only one bind is suppressed.
     */
    var expandPending = true
    /**
     * Holds each description view's original layout params while `bindRecentTransaction` has
     * swapped in margin params, so they can be restored later; weak keys let discarded views be
     * collected.
     */
    private val descParams = WeakHashMap<View, ViewGroup.LayoutParams>()
    companion object {
        // Shows the first view with the digitized badge when `isDigital` is 1 and the virtual
        // badge otherwise, and hides the second view; which holder view ends up visible depends on
        // the argument order at the call site.
        fun showCardStatusIcon(
            isDigital: Int,
            digitizedImageView: ImageView?,
            virtualImageView: ImageView?
        ) {
            digitizedImageView?.visibility = View.VISIBLE
            digitizedImageView?.setImageResource(if (isDigital == 1) R.drawable.ic_digitized_card_badge else R.drawable.ic_virtual_card_badge)
            virtualImageView?.visibility = View.GONE
        }
    }

    /**
     * The cast holds because `createViewHolder` below is what builds every holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NpcItemViewHolder {
        context = parent.context
      return   (super.onCreateViewHolder(
            parent,
            viewType
        ) as NpcItemViewHolder)
    }

    /**
     * The base adapter inflates with `PrepaidItemBinding::inflate`, so the binding passed here is
     * of that type.
     */
    override fun createViewHolder(binding: ViewBinding): NpcItemViewHolder {
        return NpcItemViewHolder(binding as PrepaidItemBinding)
    }

    override fun getItemCount(): Int {
        return items?.let { items!!.size } ?: 0
    }

    /**
     * Holders are recycled, so each visibility, text and listener is set in both branches of every
     * condition to avoid stale state from the previous row.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as NpcItemViewHolder
        val npcCardResponse = items?.let { items!![position] }
        // Returns only when `items` is null; a position past the list end would throw on the
        // lookup instead.
        if (npcCardResponse == null) return

        val size = items?.let{ items!!.size }
            // Hides the divider on the last row only; with 3 items, position 2 hides it and
            // positions 0 and 1 show it.
            if ((size != null) && (position == items!!.size - 1)) {
                holder.bottomDivider.visibility = View.GONE
            } else {
                holder.bottomDivider.visibility = View.VISIBLE
            }

           val gradientButton = holder.gradientButton
        val gradientButtonOpen = holder.gradientButtonOpen
        // Both the collapsed and the expanded backgrounds get the same top-left to bottom-right
        // gradient; `parseColor` throws `IllegalArgumentException` on a malformed color string.
        if (npcCardResponse.leftColor != null && npcCardResponse.rightColor != null) {
            gradientButton
                .setBackground(
                    GradientDrawable(
                        GradientDrawable.Orientation.TL_BR,
                        intArrayOf(
                            android.graphics.Color.parseColor(npcCardResponse.leftColor?:"#1b7fd5"),
                            android.graphics.Color.parseColor(npcCardResponse.rightColor?:"#002f98")
                        )
                    )
                )
            gradientButtonOpen
                .setBackground(
                    GradientDrawable(
                        GradientDrawable.Orientation.TL_BR,
                        intArrayOf(
                            android.graphics.Color.parseColor(npcCardResponse.leftColor?:"#1b7fd5"),
                            android.graphics.Color.parseColor(npcCardResponse.rightColor?:"#002f98")
                        )
                    )
                )
        } else {
            // Used when either color is missing.
            gradientButton?.setBackgroundResource(R.drawable.card_gradient_default)
            gradientButtonOpen?.setBackgroundResource(R.drawable.card_gradient_default)
        }

        // A null `expanding` counts as collapsed.
        val isCardExpanding = npcCardResponse.expanding == true
        val recentTextView = holder.recentText
        val expands = holder.expandedContent

        if(isCardExpanding){
            gradientButton.visibility = View.GONE
            expands.visibility = View.VISIBLE

            if(expandPending){
                val hasTransaction = npcCardResponse.recentTransaction != null
                val debounceFlag = AppFlags.enabled
                if (hasTransaction) {
                    npcCardResponse.recentTransaction?.let { bindRecentTransaction(holder, it) }
                } else {
                    holder.recentLayout.visibility = View.GONE
                    recentTextView.visibility = View.VISIBLE
                    recentTextView.text = context?.getString(R.string.noTransactionFound)
                }

                // Each bind that reaches this line starts its own fetch on the main dispatcher in
                // a fresh scope.
                presenter?.host?.let { fragment ->
                    CoroutineScope(Dispatchers.Main).launch { app.notify.HomeDataFetcher.fetch(fragment, npcCardResponse) }
                }
            } else {
                expandPending = true
            }
        }else{
            gradientButton?.visibility = View.VISIBLE
            expands.visibility = View.GONE
            // Collapsing resets the counter, so the next expansion again needs two binds before
            // the counter block below renders the transaction.
            npcCardResponse.reachable = 0
        }


        // Keeps the last four characters, for example "1234567890" becomes "7890"; a card number
        // shorter than four characters makes `substring` throw, and a null one gives "".
        val cardNo = npcCardResponse.cardNo?.let{cn-> cn.substring(cn.length-4, cn.length)}
            ?:""
        val defaultBindings = context?.getString(R.string.cardNoBindings, cardNo)
        val cardNoTextView = holder.cardNumberLabel
        cardNoTextView.text = defaultBindings

        val cardName = npcCardResponse.cardName
        holder.cardNumberText.text = context?.getString(R.string.cardNoBindings, cardNo)

        // Clear any card icons
        holder.digitizedBadge?.visibility = View.GONE
        holder.digitizedBadgeOpen?.visibility = View.GONE
        holder.virtualCardIcon?.visibility = View.GONE
        holder.virtualCardIconOpen?.visibility = View.GONE

        val cardNameTextView = holder.cardNameTextView
        val cardNameTextViewOpen = holder.cardNameTextViewOpen
        // With a name, the two texts swap places: the formatted name goes into the number labels,
        // and the previously set number text goes into the name views.
        if (cardName != null && cardName.isNotEmpty()) {
            cardNameTextView?.visibility = View.VISIBLE
            cardNameTextViewOpen?.visibility = View.VISIBLE
            val prevCardNo = cardNoTextView.text
            var mCardName = ResultUtils.formatName(cardName)
            cardNoTextView.text = mCardName
            holder.cardNumberText.text = mCardName
            cardNameTextView?.text = prevCardNo
            cardNameTextViewOpen?.text = prevCardNo
            if(npcCardResponse.isDigitized == true || npcCardResponse.isVirtualCard == true) {
                // Digitized wins when both flags are true, giving state 1; otherwise the card is
                // virtual, giving state 2.
                val state = if (npcCardResponse.isDigitized == true) 1 else 2
                showCardStatusIcon(state, holder.virtualCardIcon, holder.digitizedBadge)
                showCardStatusIcon(state,holder.virtualCardIconOpen,holder.digitizedBadgeOpen)
            }
        } else {
            cardNameTextView?.visibility = View.GONE
            cardNameTextViewOpen?.visibility = View.GONE

            if(npcCardResponse.isDigitized == true || npcCardResponse.isVirtualCard == true) {
                val isDigitized = npcCardResponse.cardNo
                val isDigitized1 = npcCardResponse.isDigitized
                val isDigitized2 = npcCardResponse.isVirtualCard
                val state = if (npcCardResponse.isDigitized == true) 1 else 2

                showCardStatusIcon(state,holder.digitizedBadge,holder.virtualCardIcon)
                showCardStatusIcon(state,holder.digitizedBadgeOpen,holder.virtualCardIconOpen)
            }

        }


        if(npcCardResponse.isVirtualCard == true)
            holder.virtualCardBadge?.visibility = View.VISIBLE
        else holder.virtualCardBadge?.visibility = View.GONE

        // The balance is in minor units: -1250 gives 12.5 with a "-" prefix. With no balance, the
        // label is made INVISIBLE so it keeps its layout space, and `balanceText` keeps its old
        // text.
        val balance = npcCardResponse.balance
        val balanceLabel = holder.balanceLabel
        if (balance != null) {
            balanceLabel.visibility = View.VISIBLE
            val cardBalance = balance.absoluteValue / 100f
            val walletStatus = balance >= 0

            if (walletStatus) {
                balanceLabel.text = CommonHelpers.formatCurrency("", cardBalance)
                holder.balanceText?.text = CommonHelpers.formatCurrency("", cardBalance)
            } else {
                balanceLabel.text = CommonHelpers.formatCurrency("-", cardBalance)
                holder.balanceText?.text = CommonHelpers.formatCurrency("-", cardBalance)
            }
        } else {
            balanceLabel.visibility = View.INVISIBLE
        }

        val walletStatus = npcCardResponse.walletStatus
        val transitStatus = npcCardResponse.transitStatus
        // The icon depends on the wallet and transit status pair; a null result hides both icons.
        val statusIcon = AppUtils.getStatusIconRes(walletStatus, transitStatus)
        val balIcon = holder.balanceIcon
        val balIconOpen = holder.balanceIconOpen
        if (statusIcon == null) {
            balIcon?.visibility = View.GONE
            balIconOpen?.visibility = View.GONE
        } else {
            balIcon?.visibility = View.VISIBLE
            balIconOpen?.visibility = View.VISIBLE
            val listContext = holder.itemView.context
            balIcon?.setImageDrawable(ContextCompat.getDrawable(listContext, statusIcon))
            balIconOpen?.setImageDrawable(ContextCompat.getDrawable(listContext, statusIcon))
        }

        // Wallet statuses not listed map to null, which hides the status text below; under
        // LOW_FUND, an unmatched transit status falls back to the active label.
        val statusTextRes: Int? = when (walletStatus) {
            "ACTIVE" -> {
                if (transitStatus == "TRANSIT_NOT_ALLOWED") {
                    R.string.label_card_status_active_transit_blocked
                } else if (transitStatus == "LOW_FUND_TRANSIT_NOT_ALLOWED") {
                    2131822030
                } else {
                    R.string.label_card_status_active
                }
            }
            "LOW_FUND" -> {
                when (transitStatus) {
                    "LOW_FUND_TRANSIT_NOT_ALLOWED" -> 2131822041
                    "TRANSIT_ALLOWED" -> R.string.label_card_status_low_fund_transit_allowed
                    "TRANSIT_NOT_ALLOWED" -> R.string.label_card_status_low_fund_transit_blocked
                    else -> R.string.label_card_status_active
                }
            }
            "BLOCKED" -> R.string.label_card_status_blk
            "VOID" -> R.string.label_card_status_void6
            "LOCKED" -> R.string.label_card_status_lock
            "SUSPENDED" -> R.string.label_card_status_suspend
            "EXP1" -> R.string.label_card_status_exp1
            "EXP2" -> R.string.label_card_status_exp2
            "EXP3" -> R.string.label_card_status_exp3
            "EXP4" -> R.string.label_card_status_exp4
            "TRM1" -> R.string.label_card_status_trmn1
            "TRM2" -> R.string.label_card_status_trmn2
            "TRM3" -> R.string.label_card_status_trmn3
            else -> null
        }

        val status = holder.statusText
        val statusOpen = holder.statusTextOpen
        if (statusTextRes == null) {
            status?.visibility = View.INVISIBLE
            statusOpen?.visibility = View.INVISIBLE
        } else {
            status?.visibility = View.VISIBLE
            statusOpen?.visibility = View.VISIBLE
            status?.text = context?.getString(statusTextRes)
            statusOpen?.text = context?.getString(statusTextRes)
        }

        val balEntity = npcCardResponse.balance
        val status1 = npcCardResponse.walletStatus
        val status2 = npcCardResponse.transitStatus
        val lowBalance = holder.lowBalance

        // The hint shows when the balance is below 1000 minor units and the wallet is ACTIVE or
        // LOW_FUND with one of three known transit statuses. For example, 999 with ACTIVE and
        // TRANSIT_ALLOWED shows it, 1000 hides it, and a negative balance also shows it.
        val isLowBalance = balEntity != null && status1 != null && (status1 == "LOW_FUND" || status1 == "ACTIVE") && status2 != null && (
                status2 == "TRANSIT_ALLOWED" || status2 == "LOW_FUND_TRANSIT_NOT_ALLOWED" || status2 == "TRANSIT_NOT_ALLOWED"
                        ) && balEntity < 1000L

        lowBalance.visibility = if (isLowBalance) View.VISIBLE else View.GONE
        val scan2payClosed = holder.defaultCardImage
        val scan2payOpen = holder.defaultCardImageOpen
        val isDefaultScan2pay = npcCardResponse.isDefaultScan2Pay == true
        if (isDefaultScan2pay) {
            scan2payOpen?.visibility = View.VISIBLE
            scan2payClosed?.visibility = View.VISIBLE
        } else {
            scan2payOpen?.visibility = View.GONE
            scan2payClosed?.visibility = View.GONE
        }

        // Makes sure the counter exists so the increment below can run.
        if (npcCardResponse.reachable == null) {
            npcCardResponse.reachable = 0
        }

        // Each bind of an expanded card counts up; from the second one on the recent transaction is shown
        if (npcCardResponse.expanding == true && npcCardResponse.reachable != null) {
            // Trace: after a collapse sets 0, the first expanded bind sets 1 and renders nothing
            // here, and the second sets 2 and renders the transaction or the fallback text.
            npcCardResponse.reachable = npcCardResponse?.reachable?.plus(1)
            if (npcCardResponse.reachable!! >= 2) {
                if (npcCardResponse.recentTransaction != null) {
                    npcCardResponse.recentTransaction?.let { bindRecentTransaction(holder, it) }
                } else {
                    recentTextView.text = context?.getString(2131821602)
                }
            }
        }

        val item  = items?.let{it[position]}

        val actionButton = holder.actionButton
        val actionButtonOpen = holder.actionButtonOpen
        // `item` is the same entry as `npcCardResponse`; every listener is replaced on each bind,
        // so a recycled holder never keeps the previous row's card.
        item?.let {
            actionButtonOpen.setOnClickListener(NpcClickListener(6,this, item))
            holder.payToPos.setOnClickListener(NpcClickListener(7,this, item))
            actionButton.setOnClickListener(NpcClickListener(8,this, item))
            holder.orderChangesBtn.setOnClickListener(NpcClickListener(0,this, item))
        }


        gradientButton?.setOnClickListener(NpcClickListener(1,this, npcCardResponse))
        // Receives the position as it was at bind time.
        gradientButtonOpen?.setOnClickListener(CollapseClickListener(position,this,npcCardResponse))
        holder.moreButton.setOnClickListener(NpcClickListener(2,this, npcCardResponse))
        holder.callBtn.setOnClickListener(NpcClickListener(3,this, npcCardResponse))
        holder.history.setOnClickListener(NpcClickListener(npcCardResponse, this))

        holder.lowBalance?.setOnClickListener(NpcClickListener(5,this, npcCardResponse))


        // Action buttons are hidden only for virtual cards that are currently expanded.
        if(npcCardResponse.expanding == true && npcCardResponse.isVirtualCard == true){
            actionButtonOpen?.visibility = View.GONE
            actionButton?.visibility = View.GONE
        }else{
            actionButtonOpen?.visibility = View.VISIBLE
            actionButton?.visibility = View.VISIBLE
        }
    }


    /**
     * Shows the recent-transaction layout and hides the placeholder text. The icon is updated only
     * when the adapter context is set; otherwise it keeps whatever it showed before.
     */
    fun bindRecentTransaction(holder: NpcItemViewHolder, transaction: PrepaidTransaction) {
        val recentLayout = holder.recentLayout
        recentLayout.visibility = View.VISIBLE
        val recentTextView = holder.recentText
        
        recentTextView.visibility = View.GONE

        if (context != null) {
            val imgResId = AppUtils.getTransactionIconRes(transaction.txnType, transaction.txnServiceName)
            val txnIcon = holder.transactionIcon
            if (imgResId == null) {
                txnIcon.visibility = View.INVISIBLE
            } else {
                txnIcon.visibility = View.VISIBLE
                txnIcon.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, imgResId))
            }
        }

        val serviceName = transaction.txnServiceName

        val transTitle =  holder.transactionTitle
        val transDesc = holder.transactionDesc
        val transTime = holder.transactionTime
        val transAmt = holder.transactionAmount
        val s2pButton = holder.payButton
        val s2pDivider = holder.payDivider

        // Matches "s2p" anywhere in the service name, ignoring case; the pay button then appears
        // only for transaction types S and P.
        if (serviceName != null && serviceName.lowercase(Locale.ROOT).contains("s2p")) {
            s2pDivider?.visibility = View.VISIBLE
            s2pButton?.visibility = View.VISIBLE

            if(transaction.txnType == "S" || transaction.txnType == "P" ) {
                s2pButton?.visibility = View.VISIBLE
                s2pButton?.setText(R.string.view_details)
            } else {
                s2pButton?.visibility = View.GONE
            }
        } else {
            s2pDivider?.visibility = View.GONE
            s2pButton?.visibility = View.GONE
        }

        // Without a title, the description gets wrap-content params with pixel margins of 100, 30,
        // 100 and 0. `getOrPut` saves the original params only once, so repeated untitled binds
        // never overwrite the saved original with the replacement; a titled bind restores the
        // original and drops the entry.
        if (transaction.title == null || transaction.title == "") {
            transTitle.visibility = View.GONE
            val params: ViewGroup.MarginLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(100, 30, 100, 0)
            descParams.getOrPut(transDesc) { transDesc.layoutParams }
            transDesc.layoutParams = params
        } else {
            transTitle.visibility = View.VISIBLE
            descParams.remove(transDesc)?.let { transDesc.layoutParams = it }
        }
        transTitle.text = transaction.title?:""
        transDesc.text = transaction.description
        transDesc.visibility = View.VISIBLE

        // `txnDate` is read as epoch milliseconds and shown as 12-hour time with AM/PM in the
        // device's default time zone.
        if (transaction.txnDate != null) {
            val netDate = Date(transaction.txnDate!!)
            val tz = TimeZone.getDefault()
            val sdf: SimpleDateFormat = SimpleDateFormat("hh:mm aa", Locale.US)
            tz?.let { sdf.setTimeZone(it) }
            transTime.text = sdf.format(netDate)
        }

        // For example, -2550 becomes 25.5, formatted with ',' grouping and '.' decimals. Types C
        // and P get a "+" sign and green text; all other types get "-" and black text.
        val amount = transaction.amount
        if (amount != null) {
            val amountVal = amount.toInt()
            val sVal = amountVal.absoluteValue / 100f

            val plusSign = transaction.txnType == "C"
            if (plusSign || transaction.txnType == "P") {
                transAmt?.let { AmountDisplay.show("+", NumberFormatUtils.formatNumber(',', '.', NumberFormatUtils.createFormat(3, 2, 2), sVal), it) }
            } else {
                AmountDisplay.show("-", NumberFormatUtils.formatNumber(',', '.', NumberFormatUtils.createFormat(3, 2, 2), sVal), transAmt)
            }

            transAmt.setTextColor(context?.let {
                val emColor = if(transaction.amount != null && (transaction.txnType == "C" || transaction.txnType == "P")) R.color.green_amt else R.color.black
                ContextCompat.getColorStateList(it, emColor)
            })
        }

    }



    /**
     * Acts only when called with position 0. It numbers the cards from 1 in `presenter.listData`
     * order, so [A, B, C] becomes (1, A.par), (2, B.par), (3, C.par), then sends the request. Each
     * element is cast to `NPCHomeResponse`, and the rows are refreshed even without a presenter.
     */
    override fun saveCardOrder(position: Int) {
        if(position ==0){
            (presenter)?.let{
                val cardsOrder: ArrayList<NPCDisplay> = arrayListOf()
                var pos = 1
                (it.listData?: arrayListOf()).forEach { it as NPCHomeResponse
                    cardsOrder.add(NPCDisplay(pos++, it.par))
                }
                val swapCards = SwapCardRequest(cardsOrder)
                it.host?.let { host ->
                    CoroutineScope(Dispatchers.Main).launch { app.notify.SwapCardCoroutine.swap(host, swapCards) }
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Dims the dragged row to half opacity; `onDragEnded` restores it.
     */
    override fun onDragStarted(myViewHolder: RecyclerView.ViewHolder) {
        val alpha = 0.5f
        myViewHolder.itemView.alpha = alpha
    }

    /**
     * Moves one item by adjacent swaps while the others shift by one place. From 1 to 4 it swaps
     * (1,2), (2,3) and (3,4); from 4 to 1 it swaps (4,3), (3,2) and (2,1).
     */
    override fun moveItem(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(items, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(items, i, i - 1)
            }
        }
        // Only the move animation is triggered, so rows are not rebound here.
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onDragEnded(myViewHolder: RecyclerView.ViewHolder) {
        myViewHolder.itemView.alpha = 1.0f
    }
}
