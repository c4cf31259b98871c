/*
 * Caches the views of one prepaid card row once, when the holder is created, so the adapter's bind
 * pass reads plain fields instead of searching the view tree. Most fields are taken straight from
 * the generated binding. Three are found by id on itemView, and the layout must hold each of those
 * ids: a missing one makes building the holder fail at once rather than later during bind.
 */
package app.npc

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.PrepaidItemBinding
import com.renretia.unified.nets.R

/**
 * One prepaid card row of [CardListAdapter]: the closed card face, the expanded face and the
 * latest transaction, read from [PrepaidItemBinding]. The row's dividers and the transaction
 * title are views of the row that the binding does not keep, so they are looked up here.
 */
class NpcItemViewHolder(val binding: PrepaidItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Fields ending in Open belong to the expanded face and mirror a closed-face field of the same
     * name, so a change to what a card shows usually has to be made on both.
     */
    val gradientButton = binding.gradientButton
    val gradientButtonOpen = binding.gradientButtonOpen
    val expandedContent = binding.expandedContent
    val actionButton = binding.actionButton
    val actionButtonOpen = binding.actionButtonOpen

    val balanceIcon = binding.balanceIcon
    val balanceIconOpen = binding.balanceIconOpen
    val balanceLabel = binding.balanceLabel
    val balanceText = binding.balanceText
    val lowBalance = binding.lowBalance

    val cardNameTextView = binding.cardNameTextView
    val cardNameTextViewOpen = binding.cardNameTextViewOpen
    val cardNumberLabel = binding.cardNumberLabel
    val cardNumberText = binding.cardNumberText
    val statusText = binding.statusText
    val statusTextOpen = binding.statusTextOpen

    val defaultCardImage = binding.defaultCardImage
    val defaultCardImageOpen = binding.defaultCardImageOpen
    val digitizedBadge = binding.digitizedBadge
    val digitizedBadgeOpen = binding.digitizedBadgeOpen
    val virtualCardBadge = binding.virtualCardBadge
    val virtualCardIcon = binding.virtualCardIcon
    val virtualCardIconOpen = binding.virtualCardIconOpen

    val payToPos = binding.payToPos
    val orderChangesBtn = binding.orderChangesBtn
    val moreButton = binding.moreButton
    val callBtn = binding.callBtn
    val history = binding.history

    val recentLayout = binding.recentLayout
    val recentText = binding.recentText
    val transactionIcon = binding.transactionIcon
    /**
     * The explicit TextView and View types fix what findViewById returns. A null result is
     * rejected as soon as it is assigned to these non-null fields.
     */
    val transactionTitle: TextView = itemView.findViewById(R.id.tv_npc_recent_label)
    val transactionDesc = binding.transactionDesc
    val transactionTime = binding.transactionTime
    val transactionAmount = binding.transactionAmount
    val payButton = binding.payButton
    val payDivider: View = itemView.findViewById(R.id.view_pay_divider)
    val bottomDivider: View = itemView.findViewById(R.id.view_bottom_divider)
}
