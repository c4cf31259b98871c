/*
 * Opens HistoryDetailsFragment the way a user does: by tapping the latest-log row on the purse
 * tile in the home list. Then it exercises the PDF export. The shared helper gives the tile a
 * one-log PurseRecord and keeps retrying until that row is bound and clickable. One test checks
 * that a written PDF is offered through a chooser. The other feeds a failed export result back
 * through the presenter's callbacks and expects the progress to end and an error dialog to show.
 */
package app.history.details

import android.content.Intent
import app.home3.HomeFragment
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.cepas.purse.TxnLog
import com.renretia.unified.nets.entities.home.NFPCard
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testhost.MainHost
import testhost.waitFor

@RunWith(RobolectricTestRunner::class)
class HistoryDetailsFragmentTest {

    /** The details of a card log, opened from the purse card tile. */
    private fun openDetails(): Pair<com.renretia.unified.nets.modules.main.view.MainActivity, HistoryDetailsFragment> {
        val activity = MainHost.start()
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment
        waitFor { home.nfpFragment.isResumed }
        // Type 2 log whose amount bytes 0x07 0xD0 give 0x07D0, that is 2000 cents, with merchant
        // TOPUP padded to eight characters.
        val record = PurseRecord(ByteArray(62)).also { it.txnLogs = arrayOf(TxnLog(byteArrayOf(2, 0, 0x07, 0xD0.toByte(), 0x20, 0, 0, 0) + "TOPUP   ".toByteArray())) }
        val nfpCard = { home.adapter?.cards?.filterIsInstance<NFPCard>()?.firstOrNull() }
        val list = home.binding.recyclerView
        val row = { nfpCard()?.let { list.findViewHolderForAdapterPosition(home.adapter!!.cards.indexOf(it)) }?.itemView?.findViewById<android.view.View>(R.id.nfp_txn_row) }
        waitFor {
            // On each retry, the record is reapplied if the tile holds another one, and the tile
            // is scrolled into view so a holder gets bound.
            nfpCard()?.let { if (it.purseRecord !== record) home.updateCard(record); list.scrollToPosition(home.adapter!!.cards.indexOf(it)) }
            // Polling ends only when the log row has a click listener.
            row()?.hasOnClickListeners() == true
        }
        row()!!.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        // single() fails unless exactly one details fragment was opened.
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<HistoryDetailsFragment>().single()
    }

    /** The details of a card log (opened from the purse card tile) export it as a PDF receipt and offer it to a viewer. */
    @Test
    fun exportWritesTheReceiptPdfAndOffersIt() {
        val (activity, details) = openDetails()

        // The action layout starts the export, which completes later, so the chooser is polled
        // for.
        details.binding.actionLayout.performClick()
        var chooser: Intent? = null
        // nextStartedActivity consumes what it returns, so the first chooser seen is kept instead
        // of being lost on a later poll.
        waitFor { chooser = chooser ?: shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }; chooser != null }

        // The chooser carries the viewer intent in EXTRA_INTENT.
        val view = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", view.type)
        // The file is found under filesDir/downloaded/pdf by the last path segment of the offered
        // URI.
        val pdf = java.io.File(activity.filesDir, "downloaded/pdf/" + view.data!!.lastPathSegment)
        // A PDF file begins with the %PDF header.
        assertEquals("%PDF", pdf.readText().take(4))
    }

    /** An export that reports a failure ends its progress and shows the error, as a thrown one does. */
    @Test
    fun failedExportEndsTheProgressAndShowsTheError() {
        val (activity, details) = openDetails()
        // Progress is shown first so the test can see it end.
        details.showProgress()

        // The dispatcher delivers an empty ExportPdfResponse, which the details screen must treat
        // as a failed export.
        app.ui.dispatch.ActionDispatcher(details.presenter!!.callbackHolder, 12)(com.renretia.unified.nets.entities.ExportPdfResponse())
        activity.supportFragmentManager.executePendingTransactions()

        // loadingDialog is null once the progress has ended.
        assertEquals(null, activity.loadingDialog)
        val error = activity.supportFragmentManager.fragments.filterIsInstance<app.dialog.ImageDialogFragment>().single()
        // The response carries no message, so the generic unknown-error text is expected as the
        // description.
        assertEquals(activity.getString(R.string.response_unknown_error), error.requireArguments().getString(".args.ARG_DESCRIPTION"))
    }
}
