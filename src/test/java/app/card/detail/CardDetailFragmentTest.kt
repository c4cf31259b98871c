/*
 * Hosts CardDetailFragment against a local backend that answers the transaction list with two
 * purchases, then checks the request, the list rows and what a row tap opens. The adapter receives
 * a date header followed by one row per transaction, so the two purchases give three rows. Tapping
 * an item row replaces the content of the container passed as ARG_CONTAINER_ID with
 * PrepaidDetailFragment, carrying the tapped transaction.
 */
package app.card.detail

import androidx.core.os.bundleOf
import app.prepaid.detail.PrepaidDetailFragment
import com.renretia.unified.R
import com.renretia.unified.nets.entities.prepaid.PrepaidTransaction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.npcCard
import prepaidhost.waitFor

/** The prepaid card page loads the card's transactions and lists them under their dates. */
@RunWith(RobolectricTestRunner::class)
class CardDetailFragmentTest {
    private val backend = Backend()
        .reply("npc/transaction/list", """{"transactions":[
            {"amount":500,"merchantName":"Shop A","txnDate":1600000000000},
            {"amount":700,"merchantName":"Shop B","txnDate":1600000100000}]}""")
        .start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theCardsTransactionsAreListedUnderADateHeader() {
        // As the prepaid card list opens it (NpcClickListener).
        val fragment = hostInMain(CardDetailFragment().apply {
            arguments = bundleOf("args.ARG_CONTAINER_ID" to 2131296700, "args.ARG_PAR" to npcCard("PAR7"))
        })
        // The list fills after the asynchronous request; waiting for the last merchant makes sure
        // both item rows are in before anything is read.
        waitFor { fragment.adapter!!.items.any { it?.merchantName == "Shop B" } }

        assertEquals(listOf("GET /uvmcapi/rest/npc/transaction/list?par=PAR7"), backend.requestsTo("transaction/list"))
        val rows = fragment.adapter!!.items
        // The header is expected in this pattern and the US locale; the two timestamps are only
        // 100 seconds apart, which is why a single header is asserted.
        val day = java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.US).format(java.util.Date(1600000000000))
        // The header row carries textSection, and the item rows carry null there.
        assertEquals(listOf(day, null, null), rows.map { it?.textSection })
        assertEquals(listOf("Shop A", "Shop B"), rows.drop(1).map { it?.merchantName })

        // A row opens its receipt in the page's container.
        val list = fragment.binding.recyclerView
        // The list's own layout pass, tall enough for every row.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY))
        // After measure and layout the view holders can be found; position 2 is Shop B, after the
        // header at 0 and Shop A at 1.
        list.layout(0, 0, 1080, 20000)
        (list.findViewHolderForAdapterPosition(2) as app.transaction.ui.ItemViewHolder).itemView.findViewById<android.view.View>(R.id.container).performClick()
        waitFor { fragment.parentFragmentManager.findFragmentById(2131296700) is PrepaidDetailFragment }
        val receipt = fragment.parentFragmentManager.findFragmentById(2131296700)!!.requireArguments()
        assertEquals("Shop B", receipt.getParcelable<PrepaidTransaction>("args.ARG_NPC_DATA")!!.merchantName)
    }
}
