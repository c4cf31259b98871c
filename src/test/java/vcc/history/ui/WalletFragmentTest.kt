package vcc.history.ui

import android.view.View
import com.renretia.unified.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.startAsWalletUser
import prepaidhost.waitFor

/** The vehicle wallet screen shows the wallet (a REAPPLY wallet with its warning) and its recent transactions. */
@RunWith(RobolectricTestRunner::class)
class WalletFragmentTest {
    private val backend = Backend()
        .reply("vcc/wallet", """{"balance":12345,"defaultCard":"4111111111111111","cardType":"1","depositAmt":5000,"sofId":1,"thresholdAmount":1000,"topupAmt":3000,"expDate":"1230","walletStatus":"REAPPLY"}""")
        .reply("vcc/transaction/list", """[{"amount":-250,"datetime":${System.currentTimeMillis()},"description":"Parking","id":"T1","status":"S","type":"EPS","batchNum":"B1","seqNum":"S1","tag":false}]""")
        .start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun reapplyWalletShowsTheWarningAndReapplyButtonAndTheTransactionsAreListed() {
        val fragment = WalletFragment()
        val activity = startAsWalletUser(fragment)
        waitFor { (fragment.adapter?.itemCount ?: 0) > 0 && fragment.binding.sidebar.reapply.visibility == View.VISIBLE }

        assertEquals(listOf("GET /uvmcapi/rest/vcc/wallet"), backend.requestsTo("vcc/wallet"))
        assertEquals(View.VISIBLE, fragment.binding.footer.root.visibility)
        assertFalse(fragment.binding.footer.frCard.isEnabled)
        assertTrue(fragment.binding.sidebar.accountTxtBal.text.toString(), fragment.binding.sidebar.accountTxtBal.text.contains("123.45"))

        val list = fragment.binding.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertTrue(list.childCount > 0)
    }

    /** From the home's wallet card: a tap on the wallet's status panel (back_button) goes back to home. */
    @Test
    fun statusPanelGoesBack() {
        val (activity, wallet) = vcc.openWalletFromHome()

        wallet.binding.sidebar.sidebarRoot.performClick()
        activity.supportFragmentManager.executePendingTransactions()

        assertNull(activity.supportFragmentManager.findFragmentById(R.id.mainContainer))
    }
}
