package app.nfc.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import callback.AutoPassTokenCallback
import com.renretia.unified.nets.entities.nfp.nfpm.TokenResponse
import cardprofile.CardProfileFragment
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.modules.main.view.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import purse2.PurseFragment
import ui.refundconfirmation.viewmodel.StatusViewModel

/** The NFC process screen takes the card MainActivity read and carries out its action type. */
@RunWith(RobolectricTestRunner::class)
class CompleteProcessFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    @After
    fun tearDown() {
        app.configFetchFailed = false
    }

    /**
     * One MainActivity per test: the scan screen pulses forever (an endless view animation), so the
     * main looper is never idle again once it is shown; transactions are run directly.
     */
    private val activity by lazy { testhost.MainHost.start() }
    private fun idle() { activity.supportFragmentManager.executePendingTransactions() }

    /** Purse bytes as the card returns them: status, balance 10.00, CAN 1117..., expiry in [expiryInDays]. */
    private fun record(status: Int, expiryInDays: Int): PurseRecord {
        val data = ByteArray(62)
        data[1] = status.toByte()
        data[3] = 0x03; data[4] = 0xE8.toByte()
        data[8] = 0x11; data[9] = 0x17
        val day = (System.currentTimeMillis() / 86400000L).toInt() - 9131 + expiryInDays
        data[24] = (day shr 8).toByte(); data[25] = day.toByte()
        return PurseRecord(data)
    }

    /** Opened as MainActivity opens it (commitFragment into fragmentContainer with args.ARG_ACTION_TYPE). */
    private fun open(actionType: String): CompleteProcessFragment {
        val fragment = CompleteProcessFragment().apply { arguments = bundleOf("args.ARG_ACTION_TYPE" to actionType) }
        activity.commitFragment(activity.supportFragmentManager, R.id.fragmentContainer, fragment)
        idle()
        return fragment
    }

    private fun lastDialogArgs() = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireArguments()

    @Test
    fun cardProfileActionOpensTheProfileOfTheReadCard() {
        val fragment = open("card_profile")

        fragment.onCardRead(record(0, 400), null)
        idle()

        val shown = activity.supportFragmentManager.findFragmentById(R.id.mainContainer)
        assertTrue(shown is CardProfileFragment)
        assertEquals(1000, shown!!.requireArguments().getParcelable<PurseRecord>("args.ARGS_DATA")!!.balance)
    }

    @Test
    fun autoTopUpRegistrationFollowsMaintenanceCardValidityAndStatus() {
        // Configuration could not be fetched (maintenance): the message, no action.
        app.configFetchFailed = true
        open("card_profile").onCardRead(record(0, 400), null)
        idle()
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.mainContainer))
        assertEquals(activity.getString(R.string.base_config_fetch_failed), lastDialogArgs().getString(".args.ARG_DESCRIPTION"))
        app.configFetchFailed = false

        // Card valid for less than 180 more days: the expired notice, no registration.
        open("atu_registration").onCardRead(record(0, 100), null)
        idle()
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.mainContainer))
        assertEquals(activity.getString(R.string.activation_card_expired), lastDialogArgs().getString(".args.ARG_TITLE"))

        // Card that has auto top-up already: registration opens in update mode.
        open("atu_registration").onCardRead(record(2, 400), null)
        idle()
        val registration = activity.supportFragmentManager.findFragmentById(R.id.mainContainer)
        assertTrue(registration is PurseFragment)
        assertEquals(true, registration!!.requireArguments().getBoolean("has_existing_atu"))
    }

    @Test
    fun autoPassTokenIsKeptForReuseUntilItsTimeoutPasses() {
        val backend = testhost.LocalBackend("autopass/").start()
        try {
            val fragment = open("autopass_refund")
            // The nfpm/getToken answer (60 s timeout) as the CHECK_TOKEN step's callback gets it.
            AutoPassTokenCallback(fragment.presenterHolder!!.topupViewModel!!, 3)
                .onSuccess(TokenResponse(0, "T1", null, 60))

            val kept = ViewModelProvider(activity)[StatusViewModel::class.java].dataState.value as TokenResponse
            assertEquals("T1", kept.token)
            assertFalse(kept.isExpired())
        } finally {
            backend.stop()
        }
    }

    /** With a kept token, the refund check sends the card as read: purse data, the terminal's random, the card's challenge. */
    @Test
    fun autoPassRefundCheckSendsTheCardsReadData() {
        val backend = testhost.LocalBackend("autopass/").start()
        try {
            val fragment = open("autopass_refund")
            ViewModelProvider(activity)[StatusViewModel::class.java].dataState.value =
                TokenResponse(0, "T1", null, 60).apply { init() }
            val card = record(0, 400).apply {
                initialResponse = byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8)
                randomChallenge = byteArrayOf(9, 9, 9, 9, 9, 9, 9, 9)
            }

            fragment.onCardRead(card, null)
            for (i in 0 until 100) if (backend.requests.isEmpty()) Thread.sleep(50)

            val body = org.json.JSONObject(backend.requests.first().body)
            assertEquals("T1", body.getString("token"))
            assertEquals(codec.ResultUtils.toHex(card.rawData), body.getString("purseData"))
            assertEquals("0909090909090909", body.getString("terminalRandom"))
            assertEquals("0102030405060708", body.getString("cardChallenge"))
        } finally {
            backend.stop()
        }
    }
}
