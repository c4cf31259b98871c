package vcc.history

import android.os.Looper
import androidx.core.os.bundleOf
import app.history.ui.TransactionFilterFragment
import com.renretia.unified.R
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import prepaidhost.startAsWalletUser
import prepaidhost.waitFor
import java.time.Duration

/** The wallet history's filter screen opens with its default filter, lists the rows, selects all and opens the filter choices. */
@RunWith(RobolectricTestRunner::class)
class WalletHistoryFilterTest {
    private val backend = Backend()
        .reply("vcc/wallet", """{"balance":500,"defaultCard":"4111111111111111","cardType":"1","depositAmt":0,"sofId":1,"thresholdAmount":0,"topupAmt":0,"expDate":"1230","walletStatus":"ACTIVE"}""")
        .reply("vcc/transaction/list", """[{"amount":-250,"datetime":${System.currentTimeMillis()},"description":"Parking","id":"T1","status":"S","type":"EPS","batchNum":"B1","seqNum":"S1","tag":false}]""")
        .start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun defaultFilterListsTheRowsSelectsAllAndOpensTheChoices() {
        val history = VccAllHistoryFragment()
        val activity = startAsWalletUser(history)
        waitFor { (history.adapter?.itemCount ?: 0) > 0 }

        // The filter screen as the history's wallet card opens it, with the history's filter.
        val screen = TransactionFilterFragment().apply {
            arguments = bundleOf("ARG_FILTER_PARAMS" to history.presenter!!.filterParams)
            filterListener = history
        }
        activity.supportFragmentManager.beginTransaction().add(R.id.mainContainer, screen).commitNow()
        waitFor { screen.presenter!!.items.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(listOf("T1"), screen.adapter.items.map { (it as VCCTransactionResponse).id })

        // "Select all" picks every row; the filter row opens the type and status choices.
        screen.viewBinding.root.findViewById<android.view.View>(R.id.select_button).performClick()
        assertTrue(screen.adapter.items.all { (it as VCCTransactionResponse).isSelected })
        screen.viewBinding.root.findViewById<android.view.View>(R.id.subtitle_text).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val choices = activity.supportFragmentManager.fragments.filterIsInstance<app.transactionfilter.FilterFragment>().single()
        assertTrue(choices.filterParam!!.type!!.any { it.type == "ERP" } && choices.filterParam!!.status!!.isNotEmpty())
    }
}
