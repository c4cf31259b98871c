/*
 * Runs TransactionFilterFragment against a local Backend that answers vcc/transaction/list with
 * one transaction. It then checks four things: the outgoing query, the rows in the adapter, the
 * selection count in the footer and the hand-off to the filter screen. The backend starts inside
 * the test and is stopped in tearDown. The test polls until both the request and the presenter's
 * items exist, then idles past the row delay before reading the adapter.
 */
package app.history.ui

import androidx.core.os.bundleOf
import com.renretia.unified.R
import com.renretia.unified.nets.entities.vcc.transaction.filter.ParamTransactionType
import com.renretia.unified.nets.entities.vcc.transaction.filter.VCCFilterParam
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import testhost.MainHost
import testhost.waitFor

/** The VCC transaction filter screen asks the backend for the first page of the filtered list and lists what comes back. */
@RunWith(RobolectricTestRunner::class)
class TransactionFilterFragmentTest {
    /**
     * Configured here but started only inside the test; tearDown stops it after every test.
     */
    private val backend = Backend().reply(
        "vcc/transaction/list",
        """[{"id":"t1","amount":500,"datetime":1700000000000,"type":"MTU","status":"S","description":"Top up"}]""",
    )

    @After
    fun tearDown() = backend.stop()

    @Test
    fun filteredFirstPageIsRequestedAndItsRowsListed() {
        backend.start()
        val activity = MainHost.start()
        // Only MTU is checked; ATU is present but unchecked, so the query must carry MTU and leave
        // ATU out.
        val filter = VCCFilterParam(
            status = arrayListOf(), vehNo = arrayListOf(),
            type = arrayListOf(ParamTransactionType("MTU", "Top up").also { it.isChecked = true }, ParamTransactionType("ATU", "Auto")),
        )
        val screen = TransactionFilterFragment().apply {
            // The keys are as the fragment reads them; one of them lacks the args. prefix.
            arguments = bundleOf("ARG_FILTER_PARAMS" to filter, "args.DEFAULT_CARD" to "5555")
        }
        activity.supportFragmentManager.beginTransaction().add(R.id.mainContainer, screen).commitNow()

        // The rows are added 200 ms after the page arrives.
        waitFor { backend.requestsTo("vcc/transaction/list").isNotEmpty() && screen.presenter!!.items.isNotEmpty() }
        // 300 ms covers the 200 ms row delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        val query = backend.requestsTo("vcc/transaction/list").single()
        // The recorded request starts with its method, so this checks a GET of page 0 at 20 rows;
        // the failure message prints the whole query.
        assertTrue(query, query.startsWith("GET ") && query.contains("pageSize=20") && query.contains("pageIndex=0") && query.contains("type=MTU") && !query.contains("ATU"))
        // The adapter holds exactly the one row from the reply.
        assertEquals(listOf("t1"), screen.adapter.items.map { (it as com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse).id })

        // A picked row is counted under the list.
        (screen.adapter.items.single() as com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse).isSelected = true
        // The selection is set directly on the item, so updateCount is called to refresh the
        // footer.
        screen.updateCount()
        // The footer is checked only for containing 1, not for its exact wording.
        assertTrue(screen.viewBinding.footerText.text.toString().contains("1"))

        // The filter link opens the filter screen with the filter in force, reporting back here.
        screen.onClick(android.view.View(activity).apply { id = R.id.subtitle_text })
        // The bare View above carries only the subtitle id, and onClick acts on that id; the
        // pending transactions then run so the filter screen is added.
        activity.supportFragmentManager.executePendingTransactions()
        val filterScreen = activity.supportFragmentManager.fragments.filterIsInstance<app.transactionfilter.FilterFragment>().single()
        // The filter passed on must equal the one in force.
        assertEquals(filter, filterScreen.requireArguments().getParcelable<VCCFilterParam>("ARG_FILTER_PARAMS"))
    }
}
