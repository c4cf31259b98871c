/*
 * Tests the prepaid card history against a Backend serving one card, its balance, and two
 * transactions on different days. One test walks the signed-in app from the home's card row to the
 * history, then through the statement export to a shared PDF. The other tests host
 * PrepaidHistoryFragment alone and check the requests made, the day-header rows and the extra
 * loading row.
 */
package prepaid2

import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import com.renretia.unified.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.npcCard
import prepaidhost.cardRows
import prepaidhost.waitFor
import prepaidhost.waitShown
import ui.npcexport.NpcExportFragment

@RunWith(RobolectricTestRunner::class)
class PrepaidHistoryFragmentTest {
    /**
     * The card list is the JSON form of npcCard("PAR1"), so the home row and the history use the
     * same PAR.
     */
    private val backend = Backend()
        .reply("npc/cards", com.google.gson.Gson().toJson(listOf(npcCard("PAR1"))))
        .reply("npc/card/infor/PAR1", """{"balance":1250,"walletStatus":"ACTV"}""")
        .reply("npc/transaction/list", """{"cardNo":"1111222233334444","transactions":[
            {"txnDate":1709632800000,"amount":500,"status":"A","description":"a"},
            {"txnDate":1709546400000,"amount":700,"status":"A","description":"b"}]}""")
        .start()

    @After
    fun tearDown() {
        // Stops the token refresh timer that startSignedIn started, so it does not outlive the
        // test.
        prepaidhost.stopSession()
        backend.stop()
    }

    /** From the home's card row to its history, then the selected transactions are exported as a statement PDF and offered to share. */
    @Test
    fun theStatementOfACardsHistoryIsExportedAsAPdf() {
        val activity = prepaidhost.startSignedIn()
        // waitShown runs the looper clock, so the home's list gets laid out and its rows exist.
        waitShown { cardRows(activity).isNotEmpty() }
        cardRows(activity)[0].callBtn.performClick()
        // The history opens in the R.id.view container and counts as ready once its transactions
        // are non-empty.
        waitShown { (activity.supportFragmentManager.findFragmentById(R.id.view) as PrepaidHistoryFragment?)?.transactions?.isNotEmpty() == true }
        val footer = (activity.supportFragmentManager.findFragmentById(R.id.view) as PrepaidHistoryFragment).requireBinding().footerLayout
        // The message is reported when the footer is not visible.
        assertEquals("Export is hidden", android.view.View.VISIBLE, footer.visibility)
        footer.performClick()
        waitShown { activity.supportFragmentManager.findFragmentById(R.id.view) is NpcExportFragment }
        val export = activity.supportFragmentManager.findFragmentById(R.id.view) as NpcExportFragment

        export.getBinding().selectAll.performClick()
        export.getBinding().exportButton.performClick()
        var chooser: Intent? = null
        // The PDF is written on a background thread.
        waitShown(1000) { chooser = chooser ?: shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }; chooser != null }

        assertNotNull("no statement to share", chooser)
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", share.type)
        // The last segment of the stream URI names the file under filesDir's downloaded/pdf
        // folder.
        val pdf = java.io.File(activity.filesDir, "downloaded/pdf/" + share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
        // A PDF file begins with the "%PDF" header.
        assertEquals("%PDF", pdf.readText().take(4))
    }

    @Test
    fun theCardsTransactionsAreLoadedAndListedUnderDayHeaders() {
        val fragment = hostInMain(PrepaidHistoryFragment().apply { arguments = bundleOf("prepaid.PREPAID_CARD_DATA" to npcCard()) })
        waitFor { fragment.transactions?.isNotEmpty() == true }

        // The transaction list is asked with the card's PAR as a query parameter; toSet ignores
        // the order of the two calls.
        assertEquals(
            setOf("GET /uvmcapi/rest/npc/card/infor/PAR1", "GET /uvmcapi/rest/npc/transaction/list?par=PAR1"),
            backend.requestsTo("npc/").toSet(),
        )
        assertEquals(2, fragment.transactions!!.size)
        // Two days: a header row before each transaction.
        assertEquals(4, fragment.adapter!!.itemCount)
        // The laid-out rows must match the item count, so every row actually binds, not just
        // counts.
        assertEquals(4, laidOutRows(fragment.requireBinding().recyclerView))
    }

    /** fetchData's loading row at the end of the list is laid out like any row (binding it threw mid-layout). */
    @Test
    fun theLoadingRowIsLaidOutWhileTheListIsAsked() {
        val fragment = hostInMain(PrepaidHistoryFragment().apply { arguments = bundleOf("prepaid.PREPAID_CARD_DATA" to npcCard()) })
        waitFor { fragment.transactions?.isNotEmpty() == true }

        // Appends the loading row after the 4 items, so 5 rows are expected.
        fragment.adapter!!.setLoading(true)

        assertEquals(5, laidOutRows(fragment.requireBinding().recyclerView))
    }

    /** The list as the screen lays it out: rows appear only with a layout manager. */
    private fun laidOutRows(list: androidx.recyclerview.widget.RecyclerView): Int {
        // An exact 1080x1920 size lets the RecyclerView measure and lay out without a window;
        // childCount then counts only the rows placed in that area.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.childCount
    }
}
