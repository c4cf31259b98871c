package prepaid2

import androidx.core.os.bundleOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.npcCard
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class PrepaidHistoryFragmentTest {
    private val backend = Backend()
        .reply("npc/card/infor/PAR1", """{"balance":1250,"walletStatus":"ACTV"}""")
        .reply("npc/transaction/list", """{"cardNo":"1111222233334444","transactions":[
            {"txnDate":1709632800000,"amount":500,"status":"A","description":"a"},
            {"txnDate":1709546400000,"amount":700,"status":"A","description":"b"}]}""")
        .start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theCardsTransactionsAreLoadedAndListedUnderDayHeaders() {
        val fragment = hostInMain(PrepaidHistoryFragment().apply { arguments = bundleOf("prepaid.PREPAID_CARD_DATA" to npcCard()) })
        waitFor { fragment.transactions?.isNotEmpty() == true }

        assertEquals(
            setOf("GET /uvmcapi/rest/npc/card/infor/PAR1", "GET /uvmcapi/rest/npc/transaction/list?par=PAR1"),
            backend.requestsTo("npc/").toSet(),
        )
        assertEquals(2, fragment.transactions!!.size)
        // Two days: a header row before each transaction.
        assertEquals(4, fragment.adapter!!.itemCount)
        assertEquals(4, laidOutRows(fragment.requireBinding().recyclerView))
    }

    /** fetchData's loading row at the end of the list is laid out like any row (binding it threw mid-layout). */
    @Test
    fun theLoadingRowIsLaidOutWhileTheListIsAsked() {
        val fragment = hostInMain(PrepaidHistoryFragment().apply { arguments = bundleOf("prepaid.PREPAID_CARD_DATA" to npcCard()) })
        waitFor { fragment.transactions?.isNotEmpty() == true }

        fragment.adapter!!.setLoading(true)

        assertEquals(5, laidOutRows(fragment.requireBinding().recyclerView))
    }

    /** The list as the screen lays it out: rows appear only with a layout manager. */
    private fun laidOutRows(list: androidx.recyclerview.widget.RecyclerView): Int {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.childCount
    }
}
