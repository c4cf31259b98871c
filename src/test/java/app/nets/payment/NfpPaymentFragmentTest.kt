/*
 * Robolectric tests for the purse top-up payment screen. Each test starts the main activity and
 * adds NfpPaymentFragment to its main container, with a purse record built here as its argument.
 * It then checks what the screen shows, or which fragment appears in keepMeContainer. A local
 * backend answers nfp/validateCanExpiry with an expiry warning. Actions go straight to
 * handleAction instead of through taps.
 */
package app.nets.payment

import android.os.Bundle
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testhost.LocalBackend
import testhost.MainHost
import testhost.waitFor
import java.text.SimpleDateFormat
import java.util.Locale

/** The purse top-up payment screen (Compose), opened as the card screen opens it after a read. */
@RunWith(RobolectricTestRunner::class)
class NfpPaymentFragmentTest {
    /**
     * An empty rule: no content is set on it, and it is used only to find nodes in the fragment's
     * own Compose views.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val backend = LocalBackend("nfp/validateCanExpiry",
        200 to """{"warningFlag":true,"warningText":"Your card expires soon","linkTitle":"Renew","urlLink":"https://renew.example"}""")

    @Before
    fun setUp() {
        // Turned off so the Compose clock moves only when the first test's polling loop advances
        // it.
        compose.mainClock.autoAdvance = false
        backend.start()
    }

    @After
    fun tearDown() = backend.stop()

    /** Purse bytes as the card returns them: auto top-up on, balance 10.00, CAN 1117..., expiry in 20 days. */
    private fun record(): PurseRecord {
        // Unset bytes stay zero. Bytes 3 and 4 hold the balance high byte first: 0x03E8 is 1000,
        // which the first test expects to see as "$ 10.00".
        val data = ByteArray(62)
        data[1] = 2
        data[3] = 0x03; data[4] = 0xE8.toByte()
        data[8] = 0x11; data[9] = 0x17
        // Today's day count since the epoch, shifted by the constant and moved 20 days ahead, is
        // written high byte first into bytes 24 and 25.
        val day = (System.currentTimeMillis() / 86400000L).toInt() - 9131 + 20
        data[24] = (day shr 8).toByte(); data[25] = day.toByte()
        return PurseRecord(data)
    }

    @Test
    fun screenAsksForTheCardsExpiryAndShowsBalanceAndWarning() {
        val card = record()
        val activity = MainHost.start()
        val fragment = NfpPaymentFragment().apply { arguments = Bundle().apply { putParcelable("args.ARG_NFP_DATA", card) } }
        activity.supportFragmentManager.beginTransaction().add(R.id.mainContainer, fragment).commitNow()
        // Waits for both the recorded request and the view model's validate response, so the
        // request body and the warning reply can both be checked.
        waitFor { backend.requests.isNotEmpty() && fragment.nfpViewModel.nfpValidateResponse.value != null }

        val expiry = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(card.getExpiryDate())
        // single() also asserts that exactly one validation request went out; the date is the
        // card's expiry formatted as day/month/year.
        assertEquals("""{"canExpiry":"$expiry"}""", backend.requests.single().body)
        // Up to 50 rounds. Each round pushes snapshot changes, steps the Compose clock 100 ms,
        // runs the main looper and sleeps briefly so the backend reply can land. The asserts below
        // fail if the warning never appears.
        for (i in 0 until 50) {
            if (compose.onAllNodesWithText("Your card expires soon").fetchSemanticsNodes().isNotEmpty()) break
            Snapshot.sendApplyNotifications()
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        compose.onNodeWithText("Your card expires soon").assertExists()
        compose.onNodeWithText("$ 10.00").assertExists()
        compose.onNodeWithText("Credit").assertExists()
        assertTrue(compose.onAllNodesWithText(PurseRecord.formatCan(card.can)).fetchSemanticsNodes().isNotEmpty())
    }

    /** Cancel leaves the payment for the NETS Click registration, opened over it in the activity. */
    @Test
    fun cancelOpensTheRegistrationOverThePayment() {
        val activity = MainHost.start()
        val fragment = NfpPaymentFragment().apply { arguments = Bundle().apply { putParcelable("args.ARG_NFP_DATA", record()) } }
        activity.supportFragmentManager.beginTransaction().add(R.id.mainContainer, fragment).commitNow()
        // A device up for a while: the first tap is not a double tap.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10))

        // Once the action is sent, the pending transaction is run so that the registration screen
        // is already in keepMeContainer when it is checked.
        fragment.handleAction(app.payment3.CancelAction)
        activity.supportFragmentManager.executePendingTransactions()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer) is app.registration.RegistrationFragment)
    }

    /** An amount within what the screen shows for the card (up to its cap) goes on to the payment. */
    @Test
    fun amountWithinTheCardsCapOpensThePayment() {
        val activity = MainHost.start()
        val fragment = NfpPaymentFragment().apply { arguments = Bundle().apply { putParcelable("args.ARG_NFP_DATA", record()) } }
        activity.supportFragmentManager.beginTransaction().add(R.id.mainContainer, fragment).commitNow()
        // The saved-method subscription must succeed before an amount and a payment are sent.
        waitFor { fragment.nfpViewModel.getSubscription().value is com.renretia.unified.nets.utils.Success }
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10))

        fragment.handleAction(app.payment3.ChangeTopUpAmt("20"))
        fragment.handleAction(app.payment3.MakePayment(com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse(0L)))
        activity.supportFragmentManager.executePendingTransactions()

        val payment = activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer)
        assertTrue(payment is payment2.PaymentFragment)
        // The typed "20" reaches the payment as 2000, the amount in hundredths.
        assertEquals(2000, payment!!.requireArguments().getInt("args.ARG_AMOUNT"))
    }

    /** With NETS Click, Pay now while "Add new card" is the chosen method opens the card form, as choosing it does. */
    @Test
    fun payNowWithAddNewCardChosenOpensTheCardForm() {
        val prefs = com.renretia.unified.nets.utils.AppPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).sharedPreferences
        // commit() writes at once, so the NETS Click token is in place before the activity starts.
        prefs.edit().putString(com.renretia.unified.nets.utils.AppPreferences.PREFS_NAME + ".PREF_NC_TOKEN", "nc").commit()
        try {
            val activity = MainHost.start()
            val fragment = NfpPaymentFragment().apply { arguments = Bundle().apply { putParcelable("args.ARG_NFP_DATA", record()) } }
            activity.supportFragmentManager.beginTransaction().add(R.id.mainContainer, fragment).commitNow()
            waitFor { fragment.nfpViewModel.getSubscription().value is com.renretia.unified.nets.utils.Success }
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10))

            fragment.handleAction(app.payment3.ChangeTopUpAmt("20"))
            // The test expects a method built with -1 to open the card form, whereas the method
            // built with 0 in the test above opens the payment.
            fragment.handleAction(app.payment3.MakePayment(com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse(-1L)))
            activity.supportFragmentManager.executePendingTransactions()

            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer) is app.cardpayment.CreditCardFragment)
        } finally {
            prefs.edit().remove(com.renretia.unified.nets.utils.AppPreferences.PREFS_NAME + ".PREF_NC_TOKEN").commit()
        }
    }
}
