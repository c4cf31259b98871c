/*
 * Runs the auto-pass refund flow in MainActivity, with PurseCard shadowing IsoDep and a
 * LocalBackend answering as the gateway. refundByTap brings each test to the point where the
 * second tap has been delivered. From there the gateway's refundStatus picks the branch: 0 leads
 * to the refund form, 1 to the zeroize command, and 3 to the disable command and its receipt. The
 * main looper never idles, so every wait goes through PurseCard.runUntil. refundStatus and
 * submitReply are read at each request, so changing them between steps changes only later answers.
 */
package purse

import android.widget.RadioButton
import androidx.fragment.app.DialogFragment
import app.compat.PurseDetailFragment
import app.compat.bottomPanel
import app.home.PurseHomeFragment
import app.home3.HomeFragment
import app.nfc.ui.CompleteProcessFragment
import app.nfc.ui.FlashPayModeSheet
import app.refund.RefundCompletedFragment
import app.refund2.AutopassRefundRequestFragment
import com.renretia.unified.R
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.NfpAction
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import testhost.LocalBackend
import testhost.MainHost
import testhost.waitFor
import ui.refundconfirmation.RefundConfirmationFragment
import java.time.Duration

/**
 * The auto-pass refund, from the purse details that the auto-pass services open after a
 * tap: Refund, the card tapped again, the gateway's refund check; then the refund form and its
 * confirmation (a submitted refund is checked at the next tap), or the card's zeroize command.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PurseCard::class])
class AutopassRefundByTapTest {
    /**
     * Read inside the answer lambda at every refund check, so a test must set it before
     * refundByTap. The default 0 leads to the refund form.
     */
    private var refundStatus = 0
    /**
     * The first test swaps this between clicks, so the same submit path returns a refusal first
     * and then an acceptance.
     */
    private var submitReply = """{"respCode":0}"""
    /**
     * Paths are matched by suffix, and endsWith keeps autopass/refund apart from
     * autopass/refund/submit, and autopass/disable apart from its receipt. Any unmatched path gets
     * a 404 with an empty object.
     */
    private val gateway = LocalBackend("/", answer = { seen ->
        when {
            seen.path.endsWith("nfpm/getToken") -> 200 to """{"respCode":0,"token":"T1","clientTimeout":60}"""
            seen.path.endsWith("nfpm/pendingAmount") -> 200 to """{"respCode":0,"outstandingAmt":0,"unconfirmedAmt":0}"""
            seen.path.endsWith("autopass/refund") -> 200 to """{"respCode":0,"refundStatus":$refundStatus,"refundAmt":1234}"""
            seen.path.endsWith("autopass/zeroize") -> 200 to """{"respCode":0,"zeroizeCmd":"90AA0000","ref":"Z1"}"""
            seen.path.endsWith("autopass/refund/submit") -> 200 to submitReply
            seen.path.endsWith("autopass/disable") -> 200 to """{"respCode":0,"purseDisableCmd":"90AB0000","ref":"D1"}"""
            seen.path.endsWith("autopass/disable/receipt") -> 200 to """{"respCode":0}"""
            else -> 404 to "{}"
        }
    }).start()

    @After
    fun tearDown() = gateway.stop()

    /** Auto-pass services on the purse tab and a tap open the card's details; their Refund, and a tap again. */
    private fun refundByTap(): MainActivity {
        // PurseCard keeps its card, command log and onCommand in companion fields, so it is reset
        // before the activity starts to clear an earlier test's state.
        PurseCard.reset()
        val activity = MainHost.start()
        val purseTab = (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment).nfpFragment
        waitFor { purseTab.isResumed }
        // Each tap below is sent only after this holds, so the intent arrives while the tap sheet
        // is added.
        val sheetUp = { activity.supportFragmentManager.fragments.any { it is FlashPayModeSheet && it.isAdded } }
        PurseHomeFragment.dispatchAction(purseTab, NfpAction.AUTOPASS_SERVICES, 6)
        PurseCard.runUntil(sheetUp)
        PurseCard.tapOn(activity)
        PurseCard.runUntil { activity.getCurrentFragment() is PurseDetailFragment }
        (activity.getCurrentFragment() as PurseDetailFragment).binding.bottomPanel.nfpHistoryItem.performClick()
        // Pending transactions are run straight away, so the fragment change made by the click is
        // applied before the wait for the sheet.
        activity.supportFragmentManager.executePendingTransactions()
        PurseCard.runUntil(sheetUp)
        PurseCard.tapOn(activity)
        return activity
    }

    @Test
    fun confirmedRefundIsSentAndItsAnswerShown() {
        val activity = refundByTap()
        PurseCard.runUntil { activity.getCurrentFragment() is AutopassRefundRequestFragment }
        val form = (activity.getCurrentFragment() as AutopassRefundRequestFragment).binding
        form.nameInput.setText("Tan Ah Kow")
        form.emailInput.setText("tan@mail.com")
        form.contactNoInput.setText("123A")
        form.cardIssuedDateInput.setText("91234567")
        form.bankAccountNameInput.setText("Tan Ah Kow")
        form.root.findViewById<RadioButton>(R.id.rb_wire_transfer).performClick()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        form.submitButton.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        // The confirmation is looked up in fragmentFrame rather than through getCurrentFragment.
        // The later assertNull on that container is how its closing is checked.
        val confirmation = activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as RefundConfirmationFragment

        // Refused: the gateway's reason and code.
        submitReply = """{"respCode":12,"errorDesc":"Refused"}"""
        confirmation.binding.btnDone.performClick()
        // The refusal dialog is found by its description, which pairs errorDesc with respCode from
        // the reply set just above, giving Refused (12).
        val refused = { activity.supportFragmentManager.fragments.any { it is DialogFragment && it.arguments?.getString(".args.ARG_DESCRIPTION") == "Refused (12)" } }
        PurseCard.runUntil(refused)
        assertTrue(refused())
        // single fails unless exactly one submit was sent. The can 1117020304050607 is PurseCard's
        // default CAN bytes 11 17 02 03 04 05 06 07 written as hex. The wire-transfer radio is
        // sent as refundMethod Bank.
        val sent = JSONObject(gateway.requests.single { it.path.endsWith("autopass/refund/submit") }.body)
        assertEquals("1117020304050607", sent.getString("can"))
        assertEquals("Tan Ah Kow", sent.getString("name"))
        assertEquals("tan@mail.com", sent.getString("email"))
        assertEquals("Bank", sent.getString("refundMethod"))

        // Accepted: the confirmation closes and the refund check asks for the card; tapped, the gateway checks the refund again.
        submitReply = """{"respCode":0}"""
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        confirmation.binding.btnDone.performClick()
        // as? keeps the check false, rather than throwing, while another screen is current.
        val check = { (activity.getCurrentFragment() as? CompleteProcessFragment)?.actionType == "autopass_check_refund" }
        PurseCard.runUntil { check() && activity.supportFragmentManager.fragments.any { it is FlashPayModeSheet && it.isAdded } }
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame))
        assertTrue(check())
        PurseCard.tapOn(activity)
        // Two refund checks are expected: one from refundByTap's second tap and one from the tap
        // just made.
        val checked = { gateway.requests.count { it.path.endsWith("autopass/refund") } == 2 }
        PurseCard.runUntil(checked)
        assertTrue(checked())
        // Still pending (status 0): the check's message says so, under a title that says what happens.
        val pending = { activity.supportFragmentManager.fragments.filterIsInstance<app.dialog.ImageDialogFragment>().firstOrNull { it.arguments?.getString(".args.ARG_DESCRIPTION") == activity.getString(R.string.autopass_check_refund_pending_msg) } }
        // The wait requires the dialog itself, not only the fragment, so the title is read only
        // once the dialog exists.
        PurseCard.runUntil { pending()?.dialog != null }
        assertEquals("Your refund is being processed", pending()!!.binding.title.text.toString())
    }

    /** Refund status 1: the gateway's zeroize command goes to the card. */
    @Test
    fun zeroizeCommandOfTheRefundCheckGoesToTheCard() {
        // Set before refundByTap, so the first refund check already answers status 1.
        refundStatus = 1
        refundByTap()
        // PurseCard logs commands as hex, so case is ignored when matching the gateway's
        // zeroizeCmd.
        val zeroized = { PurseCard.commands.any { it.equals("90AA0000", ignoreCase = true) } }
        PurseCard.runUntil(zeroized)

        assertTrue(zeroized())
    }

    /** Refund status 3: the gateway's disable command goes to the card; its receipt ends on the refund completed screen. */
    @Test
    fun disableCommandEndsOnTheRefundCompletedScreen() {
        refundStatus = 3
        val activity = refundByTap()
        val completed = { activity.supportFragmentManager.findFragmentById(R.id.main_nav_container) is RefundCompletedFragment }
        // By default every unrecognised command gets notFound. Answering ok here lets the disable
        // command succeed, so the flow goes on to the receipt request.
        PurseCard.onCommand = { PurseCard.ok }
        PurseCard.runUntil(completed)

        // Checked after the completed screen appears, so this shows the disable command was sent
        // to the card on the way there.
        assertTrue(PurseCard.commands.any { it.equals("90AB0000", ignoreCase = true) })
        assertTrue(completed())
    }
}
