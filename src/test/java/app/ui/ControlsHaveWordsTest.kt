package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.account.AccountMenuFragment
import app.account.AnonymousAccountMenuFragment
import app.account2.AccountDeleteConfirmationFragment
import app.compat.PurseDetailFragment
import app.compat.bottomPanel
import app.home.nfp.NfpMoreDialogFragment
import app.home3.HomeFragment
import app.nfc.ui.FlashPayModeSheet
import app.npc.PrepaidMoreDialogFragment
import app.prepaid.lockcard.PrepaidLockCardFragment
import app.refund2.AutopassRefundRequestFragment
import com.google.gson.Gson
import com.renretia.unified.R
import com.renretia.unified.nets.entities.home.NFPCard
import com.renretia.unified.nets.modules.main.view.MainActivity
import helpcentre.HelpCentre2Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import prepaidhost.Backend
import prepaidhost.cardRows
import prepaidhost.npcCard
import prepaidhost.startMain
import prepaidhost.startSignedIn
import prepaidhost.stopSession
import prepaidhost.waitShown
import purse.PurseCard
import ui.refundconfirmation.RefundConfirmationFragment
import vcc.history.VccAllHistoryFragment

/**
 * Issue 34: on the screens that the jobs open by tapping, every visible control that a user can tap
 * shows its word (its text or hint, a text under it, or a description) and has a size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PurseCard::class])
class ControlsHaveWordsTest {
    private val backend = Backend().reply("notification/last", "{}")
        .reply("npc/cards", Gson().toJson(listOf(npcCard("PAR1"))))
        .reply("npc/lock/PAR1", "{}")
        .reply("deleteaccount/query", "[]")
        .reply("nfpm/getToken", """{"respCode":0,"token":"T1","clientTimeout":60}""")
        .reply("nfpm/pendingAmount", """{"respCode":0,"outstandingAmt":0,"unconfirmedAmt":0}""")
        .reply("autopass/refund", """{"respCode":0,"refundStatus":0,"refundAmt":1234}""")
        .reply("vcc/wallet", """{"balance":500,"defaultCard":"4111111111111111","cardType":"1","depositAmt":0,"sofId":1,"thresholdAmount":0,"topupAmt":0,"expDate":"1230","walletStatus":"ACTIVE"}""")
        .reply("vcc/transaction/list", """[{"amount":-250,"datetime":${System.currentTimeMillis()},"description":"Parking","id":"T1","status":"S","type":"EPS","batchNum":"B1","seqNum":"S1","tag":false}]""")
        .start()

    /** Each control without a word or a size: screen, view, size. */
    private val wordless = mutableListOf<String>()

    @After
    fun tearDown() {
        stopSession()
        backend.stop()
    }

    /** The controls of [screen] (a dialog's whole window), laid out on the device's screen. */
    private fun check(name: String, screen: Fragment) {
        val root = (screen as? DialogFragment)?.dialog?.window?.decorView ?: screen.requireView()
        val size = root.resources.displayMetrics
        root.rootView.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY))
        root.rootView.layout(0, 0, size.widthPixels, size.heightPixels)
        fun word(v: View): Boolean = !v.contentDescription.isNullOrBlank() ||
            (v is TextView && (!v.text.isNullOrBlank() || !v.hint.isNullOrBlank())) ||
            (v is ViewGroup && (0 until v.childCount).map(v::getChildAt).any { it.isShown && word(it) })
        fun walk(v: View) {
            // Views kept from accessibility (a sheet's dimmed outside, a pager's page dots) are no controls.
            if (!v.isShown || v.importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_NO ||
                v.importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS) return
            if (v.isClickable && (!word(v) || v.width == 0 || v.height == 0)) {
                val id = if (v.id == View.NO_ID) "" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("")
                wordless += "$name: ${v.javaClass.simpleName} $id ${v.width}x${v.height}"
            }
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(root)
    }

    private fun MainActivity.shown(container: Int) = supportFragmentManager.findFragmentById(container)

    private inline fun <reified F : Fragment> MainActivity.open(): F {
        waitShown { supportFragmentManager.fragments.any { it is F } || shown(R.id.mainContainer) is F }
        return (shown(R.id.mainContainer) as? F) ?: supportFragmentManager.fragments.filterIsInstance<F>().first()
    }

    private fun MainActivity.home() = shown(R.id.fragmentContainer) as HomeFragment

    /** The account icon of the home, once the home knows the session. */
    private fun MainActivity.openAccountMenu() {
        waitShown { home().accountViewModel.tokenLive.value != null }
        home().binding.statusIcon.performClick()
    }

    @Test
    fun signedInHomeAndAccountScreens() {
        val activity = startSignedIn()
        waitShown { cardRows(activity).isNotEmpty() }
        check("home", activity.home())
        activity.openAccountMenu()
        val menu = activity.open<AccountMenuFragment>()
        check("account menu", menu)

        menu.binding.buttonSignOut.performClick()
        waitShown { menu.dialog?.dialog?.isShowing == true }
        check("sign-out confirm", menu.dialog!!)
        menu.dialog!!.binding.buttonCancel.performClick()

        menu.binding.buttonSupport.performClick()
        check("support", activity.open<HelpCentre2Fragment>())
        activity.supportFragmentManager.popBackStackImmediate()

        menu.binding.buttonTerms.performClick()
        check("about", activity.open<app.terms.TermsFragment>())
        activity.supportFragmentManager.popBackStackImmediate()

        menu.binding.buttonCards.performClick()
        check("payment methods", activity.open<app.payment4.PaymentMethodsFragment>())
        activity.supportFragmentManager.popBackStackImmediate()

        menu.binding.buttonFeedback.performClick()
        check("feedback prompt", activity.open<app.account.ConfirmDialogFragment>())
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissNow() }

        menu.binding.buttonDeleteAccount.performClick()
        check("delete account", activity.open<AccountDeleteConfirmationFragment>())

        assertEquals(emptyList<String>(), wordless)
    }

    @Test
    fun signedOutAccountMenu() {
        val activity = startMain()
        activity.openAccountMenu()
        check("guest account menu", activity.open<AnonymousAccountMenuFragment>())

        assertEquals(emptyList<String>(), wordless)
    }

    /** The home's purse card, its More sheet; the auto-pass refund that its activation opens after taps of the card. */
    @Test
    fun purseCardMoreSheetAndRefundForm() {
        PurseCard.reset()
        val activity = startSignedIn()
        val home = activity.home()
        waitShown { home.adapter?.cards?.any { it is NFPCard } == true }
        val list = home.binding.recyclerView
        val position = { home.adapter!!.cards.indexOfFirst { it is NFPCard } }
        waitShown { list.scrollToPosition(position()); vcc.layOut(list); list.findViewHolderForAdapterPosition(position()) != null }
        val purse = list.findViewHolderForAdapterPosition(position())!!.itemView
        purse.findViewById<View>(R.id.more).performClick()
        val more = activity.open<NfpMoreDialogFragment>()
        check("purse More sheet", more)

        val sheetUp = { activity.supportFragmentManager.fragments.any { it is FlashPayModeSheet && it.isAdded } }
        more.binding.label1.performClick()
        PurseCard.runUntil(sheetUp)
        PurseCard.tapOn(activity)
        PurseCard.runUntil { activity.getCurrentFragment() is PurseDetailFragment }
        (activity.getCurrentFragment() as PurseDetailFragment).binding.bottomPanel.nfpHistoryItem.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        PurseCard.runUntil(sheetUp)
        PurseCard.tapOn(activity)
        PurseCard.runUntil { activity.getCurrentFragment() is AutopassRefundRequestFragment }
        val form = activity.getCurrentFragment() as AutopassRefundRequestFragment
        check("refund form", form)

        form.binding.nameInput.setText("Tan Ah Kow")
        form.binding.emailInput.setText("tan@mail.com")
        form.binding.root.findViewById<View>(R.id.rb_wire_transfer).performClick()
        form.binding.submitButton.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        check("refund confirmation", activity.shown(R.id.fragmentFrame) as RefundConfirmationFragment)

        assertEquals(emptyList<String>(), wordless)
    }

    /** A prepaid card row's options, its lock screen and the locked card's dialog. */
    @Test
    fun prepaidCardOptionsLockScreenAndLockedDialog() {
        val activity = startSignedIn()
        waitShown { cardRows(activity).isNotEmpty() }
        cardRows(activity)[0].orderChangesBtn.performClick()
        val options = activity.open<PrepaidMoreDialogFragment>()
        check("prepaid card options", options)

        options.binding!!.tvOption3.performClick()
        val lock = activity.open<PrepaidLockCardFragment>()
        check("lock card", lock)
        lock.binding.actionButton.performClick()
        waitShown { lock.progressDialog?.dialog?.isShowing == true }
        check("card locked dialog", lock.progressDialog!!)

        assertEquals(emptyList<String>(), wordless)
    }

    /** The home's vehicle wallet card, the wallet and its history. */
    @Test
    fun vehicleWalletAndItsHistory() {
        val (activity, wallet) = vcc.openWalletFromHome()
        check("vehicle wallet", wallet)
        wallet.binding.footer.frFpx.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val history = activity.shown(R.id.container) as VccAllHistoryFragment
        waitShown { (history.adapter?.itemCount ?: 0) > 0 }
        check("wallet history", history)

        assertEquals(emptyList<String>(), wordless)
    }
}
