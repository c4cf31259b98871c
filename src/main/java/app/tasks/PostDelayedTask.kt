package app.tasks

import app.history.ui.TransactionFilterFragment
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse

/**
 * Posted 200 ms after a page of the VCC filter list arrived (TransactionFilterFragment.showTransactions,
 * kind 15): adds the rows to the list's adapter and, unless the screen keeps its scroll position,
 * shows the list from the top. Does nothing once the screen's view is gone.
 */
class PostDelayedTask(
    val kind: Int,
    val rows: ArrayList<VCCTransactionResponse>?,
    val fragment: TransactionFilterFragment
) : Runnable {
    override fun run() {
        if (fragment.view == null) return
        rows?.let { fragment.adapter.addItems(it) }
        if (!fragment.isKeepScroll) {
            fragment.viewBinding.recyclerView.scrollToPosition(0)
        }
    }
}
