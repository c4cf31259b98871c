package app.compat

import android.view.View
import android.widget.TextView
import app.binding.PurseDetailBinding
import com.renretia.unified.R

/*
 * The purse detail screen (PurseDetailFragment) on the main_screen2 layout (PurseDetailBinding, the
 * binding that ActionTask kind 5 reads for it): its balance panel sits in the `detail` section, its
 * card panel in `header`, its action list in `detailView1`, each view under the id that the
 * fragment's onClick tests.
 */

/** Balance panel: the tappable balance row with its text, the outstanding-amount row, the action button. */
class PurseTopPanel(root: View) {
    val balanceRow: View = root.findViewById(R.id.balanceRow)
    val balanceText: TextView = root.findViewById(R.id.balanceText)
    val outstandingRow: View = root.findViewById(R.id.outstandingRow)
    val actionButton: View = root.findViewById(R.id.actionButton)
}

/** Card panel: card number, expiry date and auto top-up status. */
class PurseHeaderPanel(root: View) {
    val cardDetailsRow: View = root.findViewById(R.id.cardDetailsRow)
    val cardNumberText: TextView = root.findViewById(R.id.cardNumberText)
    val expiryText: TextView = root.findViewById(R.id.expiryText)
    val statusText: TextView = root.findViewById(R.id.statusText)
}

/** Action list: refund or activity, transactions, on-card history, top up. */
class PurseBottomPanel(root: View) {
    val refundItem: View = root.findViewById(R.id.refundItem)
    val activityItem: View = root.findViewById(R.id.activityItem)
    val transactionActionItem: View = root.findViewById(R.id.transactionActionItem)
    val nfpHistoryItem: View = root.findViewById(R.id.nfpHistoryItem)
    val topUpButton: View = root.findViewById(R.id.topUpButton)
}

val PurseDetailBinding.topPanel: PurseTopPanel get() = PurseTopPanel(root)
val PurseDetailBinding.headerPanel: PurseHeaderPanel get() = PurseHeaderPanel(root)
val PurseDetailBinding.bottomPanel: PurseBottomPanel get() = PurseBottomPanel(root)
val PurseDetailBinding.cardInfoRow: View get() = root.findViewById(R.id.cardInfoRow)
