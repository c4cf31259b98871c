package app.nets.payment

import android.util.Base64
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.cardpayment.CreditCardFragment
import app.home.PurseHomeFragment
import app.home3.HomeFragment
import app.nfc.ui.CompleteProcessFragment
import app.nfc.ui.FlashPayModeSheet
import app.threeds.ThreeDsFragment
import com.renretia.unified.R
import com.renretia.unified.nets.utils.AppPreferences
import com.renretia.unified.nets.utils.NfpAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import purse.PurseCard
import testhost.MainHost
import testhost.waitFor
import java.security.KeyPairGenerator

/** From the purse payment screen of a tapped card a new card is entered; once 3-D Secure approves, the next tap writes the amount. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PurseCard::class])
class NfpPaymentCardEntryTest {
    private val publicKey = Base64.encodeToString(
        KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().public.encoded, Base64.NO_WRAP)
    private val backend = Backend()
        .reply("nfp/validateCanExpiry", "{}")
        .reply("paymentmethod/list", """{"ccSof":[{"cardId":7,"cardNo":"411111******1111","cardType":"1","isDefault":true,"expDate":"1230"}]}""")
        .reply("key/rsa", "{}", headers = mapOf("public_key" to publicKey))
        .reply("nfpm/getToken", """{"respCode":0,"token":"T1","clientTimeout":60}""")
        .reply("nfpm/pendingAmount", """{"respCode":0,"outstandingAmt":0,"unconfirmedAmt":0}""")
        .reply("nfpm/creditCommand", """{"respCode":0,"creditCmd":"90360000","ref":"R1"}""")
        .reply("nfpm/creditReceipt", """{"respCode":0}""")

    @Before
    fun setUp() {
        backend.start()
    }

    @After
    fun tearDown() {
        backend.stop()
        // The preferences outlive the test (AppPreferences is a process-wide instance).
        AppPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).sharedPreferences.edit()
            .remove(AppPreferences.PREFS_NAME + ".PREF_NC_TOKEN").remove(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN").commit()
    }

    /** The payment screen's rows as a user sees them (merged semantics nodes) that show [text]. */
    private fun rows(fragment: NfpPaymentFragment, text: String) = rows(fragment.requireView(), text)

    /** The rows of a Compose view (its merged semantics nodes) that show [text]. */
    private fun rows(view: android.view.View, text: String): List<SemanticsNode> {
        val root = (view as ViewGroup).getChildAt(0) as? ViewRootForTest ?: return emptyList()
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        return root.semanticsOwner.rootSemanticsNode.all()
            .filter { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { text in it.text } }
    }

    /** "Add new card" on the payment screen: its card form, signed in, a card typed in it (not yet added). */
    private fun typedNewCard(activity: com.renretia.unified.nets.modules.main.view.MainActivity, fragment: NfpPaymentFragment): app.binding.FragmentAddCreditCardBinding {
        tap(fragment, activity.getString(R.string.add_new_card))
        PurseCard.runUntil { activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer) is CreditCardFragment }
        val form = activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer) as CreditCardFragment
        AppPreferences.getInstance(activity).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN", "t0ken").commit()
        return form.binding.apply {
            cardNumberEditText.setText("4111 1111 1111 1111")
            expDateEditText.setText("1230")
            cvvEditText.setText("123")
            nameEditText.setText("Jane Tan")
        }
    }

    /** A user with NETS Click: Top up on the purse tab, the card tapped: its payment screen, once the saved cards are offered, for 20.00. */
    private fun openPaymentScreen(): Pair<com.renretia.unified.nets.modules.main.view.MainActivity, NfpPaymentFragment> {
        PurseCard.reset()
        AppPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_NC_TOKEN", "nc").commit()
        val activity = MainHost.start()
        val purseTab = (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment).nfpFragment
        waitFor { purseTab.isResumed }
        PurseHomeFragment.dispatchAction(purseTab, NfpAction.TOP_UP, 6)
        PurseCard.runUntil { activity.supportFragmentManager.fragments.any { it is FlashPayModeSheet && it.isAdded } }
        PurseCard.tapOn(activity)
        PurseCard.runUntil { activity.getCurrentFragment() is NfpPaymentFragment }
        val fragment = activity.getCurrentFragment() as NfpPaymentFragment
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10))
        PurseCard.runUntil { rows(fragment, activity.getString(R.string.add_new_card)).isNotEmpty() }
        PurseCard.runUntil { fragment.nfpViewModel.getSubscription().value is com.renretia.unified.nets.utils.Success }
        fragment.handleAction(app.payment3.ChangeTopUpAmt("20"))
        return activity to fragment
    }

    /** Taps the row showing [text] (its click action: the row may lie below the test window's fold). */
    private fun tap(fragment: NfpPaymentFragment, text: String) =
        rows(fragment, text).first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()

    @Test
    fun savedCardsAreOfferedAndANewCardsApprovalIsWrittenAtTheNextTap() {
        val (activity, fragment) = openPaymentScreen()
        assertTrue(rows(fragment, "1111").isNotEmpty())

        // A new card: the card form, then its 3-D Secure page.
        with(typedNewCard(activity, fragment)) {
            saveCardCheckBox.isChecked = false
            addCardButton.performClick()
        }
        PurseCard.runUntil { activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer) is ThreeDsFragment }
        val page = activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer) as ThreeDsFragment
        val web = page.requireView().findViewById<WebView>(R.id.web_view)

        // The bank approves: the page returns to the app's callback; the card update takes the payment screen's place.
        backend.reply("nfpm/pendingAmount", """{"respCode":0,"outstandingAmt":2000,"unconfirmedAmt":0}""")
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "com.example.walletapp://nfp/topup/callback?errorCode=0&amount=20")
        PurseCard.runUntil { (activity.getCurrentFragment() as? CompleteProcessFragment)?.actionType == "update_balance" }
        // The card credits what the gateway's command says: $20.
        PurseCard.onCommand = { if (codec.ResultUtils.toHex(it) == "90360000") { PurseCard.balance += 2000; byteArrayOf(0x0A, 0x0B) + PurseCard.ok } else PurseCard.notFound }
        PurseCard.tapOn(activity)
        PurseCard.runUntil { PurseCard.balance == 3234 }
        assertEquals(3234, PurseCard.balance)
        // The write's result (after its receipt's reply) is awaited: cut off by the backend's stop, its error dialog reached the next test's start.
        val result = { rows((activity.getCurrentFragment() as CompleteProcessFragment).binding.composeView, activity.getString(R.string.topup_success, 32, 34)) }
        PurseCard.runUntil { result().isNotEmpty() }
        assertTrue(result().isNotEmpty())
    }

    /** A new card left to be saved ("Save this card" starts ticked) is added; at its approval the "Card added" dialog shows and closes from its image. */
    @Test
    fun aSavedNewCardsApprovalShowsTheCardAddedDialog() {
        val (activity, fragment) = openPaymentScreen()
        with(typedNewCard(activity, fragment)) {
            assertTrue(saveCardCheckBox.isChecked)
            addCardButton.performClick()
        }
        PurseCard.runUntil { activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer) is ThreeDsFragment }
        val page = activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer) as ThreeDsFragment
        assertEquals("paymentmethod/cc/add", page.requireArguments().getString("args.ARG_URL"))
        val web = page.requireView().findViewById<WebView>(R.id.web_view)

        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "com.example.walletapp://cc/add/callback?errorCode=0")
        PurseCard.runUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.textView1) != null }
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.common_cbs_topup_ready),
            dialog.findViewById<android.widget.TextView>(R.id.textView1).text.toString())
        dialog.findViewById<android.view.View>(R.id.icon).performClick()
        assertTrue(!dialog.isShowing)
        PurseCard.runUntil { !fragment.isAdded }
        assertTrue("closing the dialog leaves the payment screen", !fragment.isAdded)
    }

    /** The saved card's payment declined on its 3-D Secure page: back on the payment screen, Pay now is there to tap again (no spinner). */
    @Test
    fun afterADeclinedPagePayNowCanBeTappedAgain() {
        val (activity, fragment) = openPaymentScreen()
        val payNow = activity.getString(R.string.payment_pay)
        tap(fragment, "1111")
        PurseCard.runUntil { rows(fragment, payNow).any { SemanticsProperties.Disabled !in it.config } }
        tap(fragment, payNow)
        PurseCard.runUntil { fragment.childFragmentManager.fragments.any { it is app.handlers.CcInputDialog } }
        val sheet = fragment.childFragmentManager.fragments.filterIsInstance<app.handlers.CcInputDialog>().single().getBinding()!!
        sheet.cvvInputEt.setText("123")
        sheet.confirmBtn.performClick()
        PurseCard.runUntil { activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer) is ThreeDsFragment }
        val page = activity.supportFragmentManager.findFragmentById(R.id.keepMeContainer) as ThreeDsFragment
        val web = page.requireView().findViewById<WebView>(R.id.web_view)

        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "com.example.wallet://nfp/topup/callback?errorCode=5&errorMessage=Declined")
        PurseCard.runUntil { rows(fragment, payNow).isNotEmpty() }
        assertTrue(rows(fragment, payNow).isNotEmpty())
    }
}
