package app.nets.payment

import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.webkit.WebView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import app.cardpayment.CreditCardFragment
import app.threeds.ThreeDsFragment
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.utils.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import testhost.MainHost
import testhost.waitFor
import java.security.KeyPairGenerator

/** TOPUP-6: from the purse payment screen a new card is entered; its 3-D Secure approval goes on to the card update. */
@RunWith(RobolectricTestRunner::class)
class NfpPaymentCardEntryTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val publicKey = Base64.encodeToString(
        KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().public.encoded, Base64.NO_WRAP)
    private val backend = Backend()
        .reply("nfp/validateCanExpiry", "{}")
        .reply("paymentmethod/list", """{"ccSof":[{"cardId":7,"cardNo":"411111******1111","cardType":"1","isDefault":true,"expDate":"1230"}]}""")
        .reply("key/rsa", "{}", headers = mapOf("public_key" to publicKey))

    @Before
    fun setUp() {
        compose.mainClock.autoAdvance = false
        backend.start()
    }

    @After
    fun tearDown() {
        backend.stop()
        // The preferences outlive the test (AppPreferences is a process-wide instance).
        AppPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).sharedPreferences.edit()
            .remove(AppPreferences.PREFS_NAME + ".PREF_NC_TOKEN").remove(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN").commit()
    }

    /** Purse bytes as the card returns them: balance 10.00, expiry in 20 days. */
    private fun record(): PurseRecord {
        val data = ByteArray(62)
        data[3] = 0x03; data[4] = 0xE8.toByte()
        data[8] = 0x11; data[9] = 0x17
        val day = (System.currentTimeMillis() / 86400000L).toInt() - 9131 + 20
        data[24] = (day shr 8).toByte(); data[25] = day.toByte()
        return PurseRecord(data)
    }

    private fun untilShown(text: String) {
        for (i in 0 until 50) {
            if (compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()) break
            Snapshot.sendApplyNotifications()
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun savedCardsAreOfferedAndANewCardsApprovalGoesOnToTheCardUpdate() {
        val activity = MainHost.start()
        val card = record()
        activity.purseRecord = card
        // A user with NETS Click: the saved cards are offered as payment methods.
        AppPreferences.getInstance(activity).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_NC_TOKEN", "nc").commit()
        val fragment = NfpPaymentFragment().apply { arguments = Bundle().apply { putParcelable("args.ARG_NFP_DATA", card) } }
        activity.supportFragmentManager.beginTransaction().add(R.id.mainContainer, fragment).commitNow()
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10))
        val addCard = activity.getString(R.string.add_new_card)
        untilShown(addCard)
        compose.onNodeWithText(addCard).assertExists()
        assertTrue(compose.onAllNodesWithText("1111", substring = true).fetchSemanticsNodes().isNotEmpty())

        // A new card for 20.00: the card form, then its 3-D Secure page.
        waitFor { fragment.nfpViewModel.getSubscription().value is com.renretia.unified.nets.utils.Success }
        fragment.handleAction(app.payment3.ChangeTopUpAmt("20"))
        // The row's click action (the row may lie below the test window's fold).
        compose.onNodeWithText(addCard).performSemanticsAction(androidx.compose.ui.semantics.SemanticsActions.OnClick)
        for (i in 0 until 10) {
            Snapshot.sendApplyNotifications()
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer) is CreditCardFragment }
        val form = activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer) as CreditCardFragment
        AppPreferences.getInstance(activity).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN", "t0ken").commit()
        with(form.binding) {
            cardNumberEditText.setText("4111 1111 1111 1111")
            expDateEditText.setText("1230")
            cvvEditText.setText("123")
            nameEditText.setText("Jane Tan")
            saveCardCheckBox.isChecked = false
        }
        form.binding.addCardButton.performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer) is ThreeDsFragment }
        val page = activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer) as ThreeDsFragment
        val web = page.requireView().findViewById<WebView>(R.id.web_view)

        // The bank approves: the page returns to the app's callback.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "com.example.walletapp://nfp/topup/callback?errorCode=0&amount=20")
        // The paid amount goes to the card update (MainActivity.onCardRead).
        waitFor { card.pendingAmount == 2000 }
        assertEquals(2000, card.pendingAmount)
    }
}
