package app.card.detail

import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction

/**
 * A screen listing prepaid transactions through PrepaidHistoryAdapter (CardDetailFragment,
 * prepaid2.PrepaidHistoryFragment): a tapped row (TransactionClickListener kind 5) opens its
 * receipt. Screens implement either name; onTransactionClick hands on to showReceipt.
 */
interface CardDetailView {
    fun onTransactionClick(tx: PrepaidTransaction) = showReceipt(tx)

    fun showReceipt(transaction: PrepaidTransaction?) {}
}
