package vcc.history

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import com.renretia.unified.R
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.startAsWalletUser
import prepaidhost.waitFor

/** The wallet history lists the transactions; a swipe on a parking row tags it. */
@RunWith(RobolectricTestRunner::class)
class VccAllHistoryFragmentTest {
    private val backend = Backend()
        .reply("vcc/wallet", """{"balance":500,"defaultCard":"4111111111111111","cardType":"1","depositAmt":0,"sofId":1,"thresholdAmount":0,"topupAmt":0,"expDate":"1230","walletStatus":"ACTIVE"}""")
        .reply("vcc/transaction/list", """[{"amount":-250,"datetime":${System.currentTimeMillis()},"description":"Parking","id":"T1","status":"S","type":"EPS","batchNum":"B1","seqNum":"S1","tag":false}]""")
        .reply("vcc/transaction/parking/B1/S1", "{}")
        .start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun transactionsAreListedAndSwipingAParkingRowTagsIt() {
        val fragment = VccAllHistoryFragment()
        val activity = startAsWalletUser(fragment)
        waitFor { (fragment.adapter?.itemCount ?: 0) > 0 }

        val list = fragment.binding!!.list
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val position = fragment.adapter!!.items.indexOfFirst { it is VCCTransactionResponse && it.id == "T1" }
        val row = list.findViewHolderForAdapterPosition(position)!!

        // What the list's ItemTouchHelper calls once a row is swiped left.
        TransactionSwipeCallback(fragment, activity).onSwiped(row, ItemTouchHelper.LEFT)
        waitFor { backend.requestsTo("vcc/transaction/parking").isNotEmpty() }

        assertEquals(listOf("POST /uvmcapi/rest/vcc/transaction/parking/B1/S1?action=tag"), backend.requestsTo("vcc/transaction/parking"))
    }

    /** From the home's wallet card: a row opens its detail, the filter button the filter screen (a date range in force). */
    @Test
    fun fromTheWalletARowOpensItsDetailAndTheFilterButtonTheFilterScreen() {
        val (activity, wallet) = vcc.openWalletFromHome()
        wallet.binding.footer.frFpx.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val history = activity.supportFragmentManager.findFragmentById(R.id.container) as VccAllHistoryFragment
        waitFor { (history.adapter?.itemCount ?: 0) > 0 }
        vcc.layOut(history.binding!!.list)
        val position = history.adapter!!.items.indexOfFirst { it?.id == "T1" }

        history.binding!!.list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.activity_content) is app.vcc.history.VccHistoryDetailFragment)

        activity.supportFragmentManager.popBackStackImmediate()
        history.binding!!.footer.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.activity_content) is app.history.ui.TransactionFilterFragment)
        waitFor { backend.requestsTo("fromDate").isNotEmpty() }
        assertTrue(backend.requestsTo("vcc/transaction/list").toString(), backend.requestsTo("fromDate").all { "toDate=" in it })

        // The rows exported as a statement, whose header names the date range in force.
        val filter = activity.supportFragmentManager.findFragmentById(R.id.activity_content) as app.history.ui.TransactionFilterFragment
        waitFor { filter.adapter.items.isNotEmpty() }
        filter.viewBinding.root.findViewById<View>(R.id.select_button).performClick()
        filter.viewBinding.actionButton.performClick()
        waitFor { org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null }
        val pdf = java.io.File(activity.filesDir, "downloaded/pdf").listFiles()!!.single()
        val header = com.tom_roush.pdfbox.pdmodel.PDDocument.load(pdf).use { com.tom_roush.pdfbox.text.PDFTextStripper().getText(it) }.replace(" ", "")
        val day = java.text.SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.US)
        val range = filter.presenter!!.filterParam
        assertTrue(header, "StartDate:${day.format(range.fromDate!!)}" in header && "EndDate:${day.format(range.toDate!!)}" in header)
    }
}
