package vcc.history.ui

import com.renretia.unified.R
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend

/** VCC-1: the wallet screen from the home's wallet card. */
@RunWith(RobolectricTestRunner::class)
class WalletFragmentTest {
    private val backend = Backend()
        .reply("vcc/wallet", """{"balance":500,"defaultCard":"4111111111111111","cardType":"1","depositAmt":0,"sofId":1,"thresholdAmount":0,"topupAmt":0,"expDate":"1230","walletStatus":"ACTIVE"}""")
        .start()

    @After
    fun tearDown() = backend.stop()

    /** A tap on the wallet's status panel (back_button) goes back to home. */
    @Test
    fun statusPanelGoesBack() {
        val (activity, wallet) = vcc.openWalletFromHome()

        wallet.binding.sidebar.sidebarRoot.performClick()
        activity.supportFragmentManager.executePendingTransactions()

        assertNull(activity.supportFragmentManager.findFragmentById(R.id.mainContainer))
    }
}
