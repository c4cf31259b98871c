/*
 * Hands MainActivity a PurseRecord built from two transaction logs, then walks one flow: the
 * history list, the filter screen opened over it, and the details screen opened from a row. The
 * list and the filter screen fill in after delays, so the looper is idled for set times and the
 * adapter is polled. Fragment transactions are pushed through executePendingTransactions, and the
 * filter's RecyclerView is measured and laid out by hand so its view holders exist for clicks.
 */
package app.history

import app.history.details.HistoryDetailsFragment
import android.view.View
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.cepas.purse.TxnLog
import com.renretia.unified.nets.entities.history.filter.LogType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testhost.MainHost
import testhost.waitFor

/** The on-card history lists the logs of the purse on MainActivity, filters them by type on the filter screen and opens a log's details. */
@RunWith(RobolectricTestRunner::class)
class AllHistoryFragmentTest {

    /** A card log: [type], amount in cents, a date in 2012, merchant. */
    private fun log(type: Int, cents: Int, merchant: String) =
        TxnLog(byteArrayOf(type.toByte(), 0, (cents shr 8).toByte(), cents.toByte(), 0x20, 0, 0, 0) + merchant.padEnd(8).toByteArray())

    @Test
    fun logsOfTheReadCardAreListedFilteredByTypeAndOpenTheirDetails() {
        val activity = MainHost.start()
        // The record bytes are left zero; the test sets its logs directly.
        activity.purseRecord = PurseRecord(ByteArray(62)).also {
            // Types 0x76 and 2, with 500 and 2000 cents; only the type 2 log, merchant TOPUP, is
            // expected to remain under the top-up filter.
            it.txnLogs = arrayOf(log(0x76, 500, "SHOP"), log(2, 2000, "TOPUP"))
        }
        val history = AllHistoryFragment()
        // commitNow adds the list at once, so its view exists before the timed idle.
        activity.supportFragmentManager.beginTransaction().add(R.id.mainContainer, history).commitNow()
        // The list loads 400 ms after the view is created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        waitFor { (history.adapter?.items?.size ?: 0) > 0 }
        // Keeps only TxnLog items whose note is null, so other list items stay out of the
        // comparison; trim removes the padding to eight characters.
        val logs = { history.adapter!!.items.filterIsInstance<TxnLog>().filter { it.note == null }.map { it.merchant.trim() } }
        assertEquals(listOf("SHOP", "TOPUP"), logs())

        // The filter screen (over the list): the top-up row ticked, then Apply; the list shows top-ups only.
        history.binding.filterLayout.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val filter = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as app.history3.FilterFragment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val types = filter.binding.recyclerView
        // A fixed 1080 by 1920 measure and layout make the RecyclerView bind holders, which
        // findViewHolderForAdapterPosition needs.
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        types.layout(0, 0, 1080, 1920)
        // The top-up row's position is looked up by LogType rather than assumed.
        val topUp = filter.logTypeAdapter!!.items!!.indexOfFirst { (it as LogType).type == LogType.TOP_UP }
        // The !! fails if that row was not bound within the laid-out area.
        types.findViewHolderForAdapterPosition(topUp)!!.itemView.performClick()
        filter.binding.btnApply.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Apply must close the filter screen and leave its container empty.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) == null)
        // logs() rereads the adapter, so this checks the list after filtering.
        assertEquals(listOf("TOPUP"), logs())

        // Position 1 is polled until its holder exists, then tapped; it must open the TOPUP log.
        waitFor { history.binding.recyclerView.findViewHolderForAdapterPosition(1) != null }
        history.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val details = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(details is HistoryDetailsFragment)
        // The details screen receives the log itself as a Parcelable argument.
        assertEquals("TOPUP", details!!.requireArguments().getParcelable<TxnLog>("args.ARG_TRANSACTION_LOG")!!.merchant.trim())
    }
}
