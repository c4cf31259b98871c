/*
 * Opens real screens of the app under Robolectric and collects, into one list that each test
 * expects to be empty, every shown control that lacks a word or a size, or whose middle another
 * view covers. Tests start a signed-in or signed-out main activity, or the setup, card-link or
 * wallet auto top-up activity, against a backend with canned replies. They tap through home tiles,
 * menus and sheets, wait for each screen and pass it to check. check lays the screen out at
 * display size, then walks its views with word, hit and the Compose semantics tree. Tests that
 * need a card tapped reset and drive the PurseCard shadow.
 */
package app.ui

import android.app.NotificationManager
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountMenuFragment
import app.account.AnonymousAccountMenuFragment
import app.account2.AccountDeleteConfirmationFragment
import app.callbacks.VehicleDetailsFragment
import app.compat.PurseDetailFragment
import app.compat.bottomPanel
import app.dialog.IconDialogFragment
import app.home.nfp.NfpMoreDialogFragment
import app.home3.HomeFragment
import app.nfc.ui.FlashPayModeSheet
import app.nfc.ui.NfcTipsParentDialogFragment
import app.npc.PrepaidMoreDialogFragment
import app.prepaid.card.PrepaidCardInfoFragment
import app.prepaid.lockcard.PrepaidLockCardFragment
import app.profile.ProfileFragment
import app.refund.RefundCompletedFragment
import app.refund2.AutopassRefundRequestFragment
import app.ui.accdelete.AccDeleteSuccessFragment
import app.wallet.WalletMoreDialogFragment
import cardprofile.CardProfileFragment
import com.google.gson.Gson
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.entities.home.NFPCard
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.modules.setup.view.SetupActivity
import helpcentre.HelpCentre2Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prepaidhost.Backend
import prepaidhost.cardRows
import prepaidhost.npcCard
import prepaidhost.prepaidRow
import prepaidhost.startMain
import prepaidhost.startSignedIn
import prepaidhost.stopSession
import prepaidhost.waitShown
import purse.PurseCard
import setup.BiometricFragment
import setup.NotificationFragment
import ui.refundconfirmation.RefundConfirmationFragment
import vcc.history.VccAllHistoryFragment

/**
 * On the screens that the jobs open by tapping, every visible control that a user can tap
 * shows its word (its text or hint, a text under it, or a description) and has a size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PurseCard::class])
class ControlsHaveWordsTest {
    /**
     * These are the replies shared by every test. A test that needs another answer calls reply
     * again for the same path before it starts the activity. The transaction's datetime is the
     * current time, so the history entry is always recent.
     */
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
        // The session is ended before the backend it talks to is stopped.
        stopSession()
        backend.stop()
    }

    /**
     * The controls of [screen] (a dialog's whole window, Compose's too), laid out on the device's screen, and the
     * [errors] it shows (error lines): each with a word and a size; a control a tap on its middle can't reach (another
     * lies over it). With [labels], its texts too (a title or message shown empty). A list's row that fills the list
     * hides the rows after it.
     */
    private fun check(name: String, screen: Fragment, vararg errors: View, labels: Boolean = false) {
        // A dialog fragment's controls live in its dialog window, so its decor view is used when
        // one exists; otherwise the fragment's own view is used.
        val root = (screen as? DialogFragment)?.dialog?.window?.decorView ?: screen.requireView()
        val size = root.resources.displayMetrics
        // The whole window is measured exactly at display size and laid out at 0,0, so widths,
        // heights and window locations hold real numbers before any of them is read.
        root.rootView.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY))
        root.rootView.layout(0, 0, size.widthPixels, size.heightPixels)
        // word is recursive: a container counts as labelled when any shown child has a
        // description, a text or a hint. So a row holding an icon and a text passes even though
        // the row has none itself. Text made only of spaces counts as no word.
        fun word(v: View): Boolean = !v.contentDescription.isNullOrBlank() ||
            (v is TextView && (!v.text.isNullOrBlank() || !v.hint.isNullOrBlank())) ||
            (v is ViewGroup && (0 until v.childCount).map(v::getChildAt).any { it.isShown && word(it) })
        // The clickable view a tap at (x, y) of the window reaches: the topmost shown one (drawn later or higher).
        fun hit(v: View, x: Int, y: Int): View? {
            // Window coordinates of v's top-left corner. The bounds test below is half-open, so x
            // equal to left plus width lies outside.
            val at = IntArray(2).also(v::getLocationInWindow)
            if (!v.isShown || x < at[0] || y < at[1] || x >= at[0] + v.width || y >= at[1] + v.height) return null
            // sortedBy is stable, so among children of equal z the later one stays later, and
            // reversed() tries it first. For example, children a, b, c with z 0, 4, 0 are tried in
            // the order b, c, a.
            val children = if (v is ViewGroup) (0 until v.childCount).map(v::getChildAt).sortedBy { it.z } else emptyList()
            // The first child branch that returns a view wins. Otherwise v answers only if it is
            // clickable, so the tap lands on the deepest clickable view that holds the point.
            return children.reversed().firstNotNullOfOrNull { hit(it, x, y) } ?: v.takeIf { it.isClickable }
        }
        // walk goes depth-first over shown views and adds a line to wordless for each fault, so
        // one view can add several lines (no word, covered).
        fun walk(v: View) {
            // Views kept from accessibility (a sheet's dimmed outside, a pager's page dots) are no controls.
            if (!v.isShown || v.importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_NO ||
                v.importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS) return
            // Not null only for a row that sits directly in a RecyclerView.
            val list = v.parent as? RecyclerView
            // A view with no id, or with an id that has no resource name, prints an empty id
            // rather than failing the walk.
            val id = if (v.id == View.NO_ID) "" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("")
            // A line is added in three cases. First, a clickable view, or a view passed in errors,
            // has no word or a zero side. Second, with labels set, a TextView has no text, hint or
            // description. Third, a vertically scrolling list shows fewer rows than its adapter
            // holds and this row is MATCH_PARENT and at least as tall as the list. For example, 5
            // items with 1 bound row as tall as the list are reported.
            if (((v.isClickable || v in errors) && (!word(v) || v.width == 0 || v.height == 0)) || (labels && v is TextView && !word(v)) ||
                (list != null && list.layoutManager?.canScrollVertically() == true && list.childCount < (list.adapter?.itemCount ?: 0) &&
                    v.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT && v.height >= list.height)) {
                wordless += "$name: ${v.javaClass.simpleName} $id ${v.width}x${v.height}"
            }
            val seen = android.graphics.Rect()
            // getGlobalVisibleRect fills seen with v's visible part and returns false when none of
            // it shows, so views that are fully clipped skip this test.
            if (v.isClickable && v.getGlobalVisibleRect(seen) &&
                generateSequence(hit(root.rootView, seen.centerX(), seen.centerY())) { it.parent as? View }.none { it === v }) {
                wordless += "$name: ${v.javaClass.simpleName} $id covered"
            }
            // A Compose host draws its controls without child views, so its semantics tree is
            // searched instead. Each node with an OnClick action needs a nonblank text or content
            // description on that node, and a nonzero size. A node with no words at all counts as
            // blank, because all() is true on an empty list.
            if (v is ViewRootForTest) {
                fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
                fun SemanticsNode.words() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
                    config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() }
                v.semanticsOwner.rootSemanticsNode.all().filter { SemanticsActions.OnClick in it.config }
                    .filter { it.words().all(String::isBlank) || it.size.width == 0 || it.size.height == 0 }
                    .forEach { wordless += "$name: Compose control ${it.words()} ${it.size}" }
            }
            // Children are walked even when their parent was reported, so every fault under it is
            // listed too.
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(root)
    }

    /**
     * Returns the fragment now in the given container of this activity, or null.
     */
    private fun MainActivity.shown(container: Int) = supportFragmentManager.findFragmentById(container)

    private inline fun <reified F : Fragment> MainActivity.open(): F {
        // Waits until an F is added anywhere in the manager or shown in mainContainer. Because F
        // is reified, the is check works at runtime.
        waitShown { supportFragmentManager.fragments.any { it is F } || shown(R.id.mainContainer) is F }
        // The one in mainContainer is preferred. Otherwise the first F in the manager's list is
        // taken, which covers dialogs and sheets that sit in no container.
        return (shown(R.id.mainContainer) as? F) ?: supportFragmentManager.fragments.filterIsInstance<F>().first()
    }

    /**
     * The cast fails at once if fragmentContainer holds anything but the home.
     */
    private fun MainActivity.home() = shown(R.id.fragmentContainer) as HomeFragment

    /** The account icon of the home, once the home knows the session. */
    private fun MainActivity.openAccountMenu() {
        // The signed-out test calls this too, so tokenLive must gain a value even without a
        // session, or that test waits here.
        waitShown { home().accountViewModel.tokenLive.value != null }
        home().binding.statusIcon.performClick()
    }

    @Test
    fun signedInHomeAndAccountScreens() {
        val activity = startSignedIn()
        // The home is checked only once card rows exist, so the cards from the npc/cards reply are
        // laid out.
        waitShown { cardRows(activity).isNotEmpty() }
        check("home", activity.home())
        activity.openAccountMenu()
        val menu = activity.open<AccountMenuFragment>()
        check("account menu", menu)

        menu.binding.buttonSignOut.performClick()
        // The sign-out confirmation is the menu's own dialog fragment. It is checked once its
        // inner Dialog is showing, then cancelled so the menu stays for the next taps.
        waitShown { menu.dialog?.dialog?.isShowing == true }
        check("sign-out confirm", menu.dialog!!)
        menu.dialog!!.binding.buttonCancel.performClick()

        menu.binding.buttonSupport.performClick()
        check("support", activity.open<HelpCentre2Fragment>())
        // Each sub-screen is popped at once, so the menu is on top again before its next button is
        // clicked.
        activity.supportFragmentManager.popBackStackImmediate()

        menu.binding.buttonTerms.performClick()
        check("about", activity.open<app.terms.TermsFragment>())
        activity.supportFragmentManager.popBackStackImmediate()

        menu.binding.buttonCards.performClick()
        check("payment methods", activity.open<app.payment4.PaymentMethodsFragment>())
        activity.supportFragmentManager.popBackStackImmediate()

        menu.binding.buttonFeedback.performClick()
        check("feedback prompt", activity.open<app.account.ConfirmDialogFragment>())
        // The feedback prompt is a dialog, so every DialogFragment in the activity's manager is
        // dismissed rather than popped.
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissNow() }

        menu.binding.buttonDeleteAccount.performClick()
        check("delete account", activity.open<AccountDeleteConfirmationFragment>())

        // All screens are checked before this one assertion, so a failing run lists every fault,
        // not only the first.
        assertEquals(emptyList<String>(), wordless)
    }

    @Test
    fun signedOutAccountMenu() {
        val activity = startMain()
        activity.openAccountMenu()
        check("guest account menu", activity.open<AnonymousAccountMenuFragment>())

        assertEquals(emptyList<String>(), wordless)
    }

    /** Signed in, a clean purse card: the screen that the home purse tile's [control] opens. */
    private inline fun <reified F : Fragment> fromPurseTile(control: Int): Pair<MainActivity, F> {
        // The shadow's state lives in the class, not in the test instance, so it is reset before
        // the activity starts.
        PurseCard.reset()
        val activity = startSignedIn()
        // The tile's child with the given id is tapped, and F names the screen that is awaited.
        activity.purseTile().findViewById<View>(control).performClick()
        return activity to activity.open<F>()
    }

    /** The home's purse card, its More sheet; the auto-pass refund that its activation opens after taps of the card. */
    @Test
    fun purseCardMoreSheetAndRefundForm() {
        val (activity, more) = fromPurseTile<NfpMoreDialogFragment>(R.id.more)
        check("purse More sheet", more)

        activity.tapFor(more.binding.label1)
        // After each tap that needs the card, PurseCard.runUntil is called with the next screen as
        // its condition.
        PurseCard.runUntil { activity.getCurrentFragment() is PurseDetailFragment }
        activity.tapFor((activity.getCurrentFragment() as PurseDetailFragment).binding.bottomPanel.nfpHistoryItem)
        PurseCard.runUntil { activity.getCurrentFragment() is AutopassRefundRequestFragment }
        val form = activity.getCurrentFragment() as AutopassRefundRequestFragment
        check("refund form", form)

        // The form gets a name, an email and wire transfer, so that submit leads to the
        // confirmation checked next.
        form.binding.nameInput.setText("Tan Ah Kow")
        form.binding.emailInput.setText("tan@mail.com")
        form.binding.root.findViewById<View>(R.id.rb_wire_transfer).performClick()
        form.binding.submitButton.performClick()
        // executePendingTransactions commits the confirmation at once, so fragmentFrame already
        // holds it when it is read.
        activity.supportFragmentManager.executePendingTransactions()
        check("refund confirmation", activity.shown(R.id.fragmentFrame) as RefundConfirmationFragment)

        assertEquals(emptyList<String>(), wordless)
    }

    /** A prepaid card row's options, its lock screen and the locked card's dialog. */
    @Test
    fun prepaidCardOptionsLockScreenAndLockedDialog() {
        val activity = startSignedIn()
        waitShown { cardRows(activity).isNotEmpty() }
        // The first row is card PAR1 from the shared npc/cards reply; its orderChangesBtn opens
        // the options.
        cardRows(activity)[0].orderChangesBtn.performClick()
        val options = activity.open<PrepaidMoreDialogFragment>()
        check("prepaid card options", options)

        options.binding!!.tvOption3.performClick()
        val lock = activity.open<PrepaidLockCardFragment>()
        check("lock card", lock)
        // The lock request goes to the npc/lock/PAR1 reply, and the result dialog is checked once
        // its Dialog is showing.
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
        // frFpx in the wallet footer opens the history, read from container once pending
        // transactions have run.
        wallet.binding.footer.frFpx.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val history = activity.shown(R.id.container) as VccAllHistoryFragment
        // The history is checked only after the adapter holds the transaction from the shared
        // reply, so there are rows to check.
        waitShown { (history.adapter?.itemCount ?: 0) > 0 }
        check("wallet history", history)

        assertEquals(emptyList<String>(), wordless)
    }

    /** The home's purse card (its tile), laid out on the home's list. */
    private fun MainActivity.purseTile(): View {
        val home = home()
        // The tile is looked for only once the adapter's cards include an NFPCard.
        waitShown { home.adapter?.cards?.any { it is NFPCard } == true }
        val list = home.binding.recyclerView
        // position is a lambda, so each try uses the card list as it is at that moment.
        val position = { home.adapter!!.cards.indexOfFirst { it is NFPCard } }
        // Each try scrolls to the purse card, lays the list out and stops once that row has a
        // bound holder.
        waitShown { list.scrollToPosition(position()); vcc.layOut(list); list.findViewHolderForAdapterPosition(position()) != null }
        return list.findViewHolderForAdapterPosition(position())!!.itemView
    }

    /** [control] tapped, then the purse card once the card sheet asks for it. */
    private fun MainActivity.tapFor(control: View) {
        // The tap is committed at once, and the card is fed only after a FlashPayModeSheet is
        // added.
        control.performClick()
        supportFragmentManager.executePendingTransactions()
        PurseCard.runUntil { supportFragmentManager.fragments.any { it is FlashPayModeSheet && it.isAdded } }
        PurseCard.tapOn(this)
    }

    /** The purse card's More sheet, its first choice and the card tapped: the card's details. */
    private fun MainActivity.purseDetails(): PurseDetailFragment {
        // Goes through the More sheet's first choice and a card tap to reach the details screen,
        // which several tests start from.
        purseTile().findViewById<View>(R.id.more).performClick()
        tapFor(open<NfpMoreDialogFragment>().binding.label1)
        PurseCard.runUntil { getCurrentFragment() is PurseDetailFragment }
        return getCurrentFragment() as PurseDetailFragment
    }

    /** Delete can be tapped only once the slide is done; the screen after it says the account is deleted. */
    @Test
    fun deleteAccountOnlyAfterTheSlide() {
        // This reply is set before the activity starts, so the delete that follows the slide gets
        // an OK.
        backend.reply("deleteaccount/confirm", """{"status":"OK"}""")
        val activity = startSignedIn()
        activity.openAccountMenu()
        activity.open<AccountMenuFragment>().binding.buttonDeleteAccount.performClick()
        val confirm = activity.open<AccountDeleteConfirmationFragment>()
        check("delete account", confirm)
        val delete = confirm.binding.secondButton
        // secondButton must stay hidden until the slide is done.
        assertFalse("Delete shown before the slide", delete.isShown)

        val slide = confirm.binding.slideButton
        // The drag ends one pixel short of the farthest point the thumb's centre can reach: the
        // width, minus half the thumb, minus 1. For example, a 600 px slider with a 100 px thumb
        // ends at x = 549.
        val end = slide.width - slide.thumb!!.width / 2f - 1
        // Three events go straight to the slider at its vertical middle: down near its left edge,
        // a move to end, and up at end.
        listOf(MotionEvent.ACTION_DOWN to 1f, MotionEvent.ACTION_MOVE to end, MotionEvent.ACTION_UP to end).forEach { (action, x) ->
            slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, slide.height / 2f, 0))
        }
        waitShown { delete.isShown }
        assertTrue("Delete shown after the slide", delete.isShown)
        delete.performClick()
        // labels = true also requires every TextView, not only the controls, to carry text.
        check("account deleted", activity.open<AccDeleteSuccessFragment>(), labels = true)

        assertEquals(emptyList<String>(), wordless)
    }

    /** After sign-in the biometric step, then (Not now, notifications off) the notification step, say what they set up. */
    @Test
    fun setUpStepsSayWhatTheySetUp() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // This is set before the setup activity starts, so the flow after Not now runs with
        // notifications turned off.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        // The setup activity starts with a token and opens on the biometric step in fr_container.
        val setup = prepaidhost.start(SetupActivity::class.java, "TOKEN")
        val biometric = setup.supportFragmentManager.findFragmentById(R.id.fr_container) as BiometricFragment
        check("biometric step", biometric, labels = true)
        biometric.binding.tvNotNow.performClick()
        waitShown { setup.supportFragmentManager.findFragmentById(R.id.fr_container) is NotificationFragment }
        check("notification step", setup.supportFragmentManager.findFragmentById(R.id.fr_container)!!, labels = true)

        assertEquals(emptyList<String>(), wordless)
    }

    /** The profile card's controls have words, and each word names what it opens. */
    @Test
    fun profileCardControlsSayWhatTheyOpen() {
        backend.reply("nfp/retrieveUserInfo", """{"name":"Jane Tan","mobile":"81234567","address":"1 Main Road"}""")
        // Opened as the card's ATU registration opens it (CompleteProcessFragment) for a profile marked verified,
        // a mark that no built code sets (only CallbackDispatcherUnusedKinds): no tap reaches it.
        val profile = prepaidhost.hostInMain(ProfileFragment(PurseRecord()))
        // The profile's first child is a Compose host, and its semantics tree gives the texts and
        // click actions used below.
        val root = (profile.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        /** The control showing [word] tapped: true once [opened]. */
        fun opens(word: String, opened: () -> Boolean): Boolean {
            // action?.invoke() is not null only when a node showing exactly word has an OnClick
            // action. So the wait also covers the text not being composed yet, and it ends once
            // the action has run.
            waitShown {
                // Pending snapshot changes are sent before each read, so recomposition can show
                // new state.
                Snapshot.sendApplyNotifications()
                root.semanticsOwner.rootSemanticsNode.all().firstOrNull { n ->
                    n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == word }
                }?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() != null
            }
            // opened is then awaited with waitShown(20), and its final value is returned, so the
            // assertTrue that calls opens fails if the screen never opened.
            waitShown(20) { opened() }
            return opened()
        }
        // The check waits until loadingState is false and the root has children, so it sees the
        // loaded card rather than the loading view.
        waitShown { Snapshot.sendApplyNotifications(); !profile.loadingState.value && root.semanticsOwner.rootSemanticsNode.children.isNotEmpty() }
        check("profile card", profile)
        assertEquals(emptyList<String>(), wordless)

        // The NFC tips open as a child dialog of the profile, while the card profile opens in its
        // parent manager.
        assertTrue(opens(profile.getString(R.string.nfc_tips1_title)) { profile.childFragmentManager.fragments.any { it is NfcTipsParentDialogFragment } })
        assertTrue(opens(profile.getString(R.string.card_profile)) { profile.parentFragmentManager.fragments.any { it is CardProfileFragment } })
    }

    /**
     * PURSE: the tile's Card details sheet names the card's action that reads it; Check pending top-up, the card
     * tapped, answers about a pending top-up.
     */
    @Test
    fun purseCardWordsSayWhatHappens() {
        // info_card_details on the purse tile opens the card details sheet.
        val (activity, info) = fromPurseTile<PrepaidCardInfoFragment>(R.id.info_card_details)
        check("card details sheet", info, labels = true)
        val words = info.requireView().findViewById<TextView>(R.id.tvInfo).text.toString()
        // The sheet's text must contain the history word, and it is passed as the message so a
        // failure shows the text.
        assertTrue(words, words.contains(activity.getString(R.string.history)))
        // The sheet is dismissed at once, so the way to the purse details below starts from the
        // home.
        info.dismissNow()

        activity.tapFor(activity.purseDetails().binding.bottomPanel.topUpButton)
        val answer = { activity.supportFragmentManager.fragments.filterIsInstance<IconDialogFragment>().firstOrNull() }
        // The answer to the card read after topUpButton is awaited as an IconDialogFragment.
        PurseCard.runUntil { answer() != null }
        // The title and the message must both mention top-up, case ignored. A missing argument
        // fails at !!.
        listOf(".args.ARG_TITLE", ".args.message").map { answer()!!.requireArguments().getString(it)!! }
            .forEach { assertTrue(it, it.contains("top-up", ignoreCase = true)) }
    }

    /** The refund that the card's refund check completes (disable command, receipt) ends on a screen that says so. */
    @Test
    fun refundCompletedScreenSaysWhatHappened() {
        // The refund reply differs from the shared one only in refundStatus (3 instead of 0). The
        // disable and receipt paths are answered too, so the card's refund check can go on to the
        // completed screen.
        backend.reply("autopass/refund", """{"respCode":0,"refundStatus":3,"refundAmt":1234}""")
            .reply("autopass/disable", """{"respCode":0,"purseDisableCmd":"90AB0000","ref":"D1"}""")
            .reply("autopass/disable/receipt", """{"respCode":0}""")
        PurseCard.reset()
        // Every command the flow sends to the card gets PurseCard.ok as its answer.
        PurseCard.onCommand = { PurseCard.ok }
        val activity = startSignedIn()
        activity.tapFor(activity.purseDetails().binding.bottomPanel.nfpHistoryItem)
        // This is a lambda, so each poll reads main_nav_container again; as? gives null until the
        // completed screen is there.
        val completed = { activity.shown(R.id.main_nav_container) as? RefundCompletedFragment }
        PurseCard.runUntil { completed() != null }
        check("refund completed", completed()!!, labels = true)

        assertEquals(emptyList<String>(), wordless)
    }

    /** VCC: the wallet's vehicles (its More sheet), one row under another. */
    @Test
    fun walletVehicles() {
        // Two vehicles, one active and one terminated, so the list has a second row that a
        // full-height first row would hide.
        backend.reply("vcc/vehicle/list", """[{"vehNo":"SGX1234A","svcStatus":"ACTV","svcStatusDesc":"Active"},
            {"vehNo":"SGY5678B","svcStatus":"TERM","svcStatusDesc":"Terminated"}]""")
        val (activity, wallet) = vcc.openWalletFromHome()
        wallet.binding.titleText.performClick()
        // titleText opens the wallet's More sheet, and its option2Button opens the vehicles
        // screen.
        activity.open<WalletMoreDialogFragment>().binding.option2Button.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val vehicles = activity.shown(R.id.container) as VehicleDetailsFragment
        // The check waits until both vehicles are in the adapter.
        waitShown { (vehicles.binding.vehicleList.adapter?.itemCount ?: 0) == 2 }
        check("vehicles", vehicles)

        assertEquals(emptyList<String>(), wordless)
    }

    /**
     * One default saved card with id 7 and expiry 1230. The CVV test pays with a CCSOFResponse of
     * the same id and expiry.
     */
    private val savedCard = """{"ccSof":[{"cardId":7,"cardNo":"411111******1111","cardType":"1","isDefault":true,"expDate":"1230"}]}"""

    /** A prepaid card's dependant form; the form of a new payment card, whose name is refused. */
    @Test
    fun prepaidCardDependantAndNewPaymentCardForm() {
        // This test has no saved payment cards.
        backend.reply("paymentmethod/list", """{"ccSof":[]}""")
        val activity = startSignedIn()
        waitShown { cardRows(activity).isNotEmpty() }
        cardRows(activity)[0].orderChangesBtn.performClick()
        activity.open<PrepaidMoreDialogFragment>().binding!!.tvOption4.performClick()
        check("dependant", activity.open<app.prepaid.PrepaidCardFragment>())
        activity.supportFragmentManager.popBackStackImmediate()

        activity.openAccountMenu()
        activity.open<AccountMenuFragment>().binding.buttonCards.performClick()
        val methods = activity.open<app.payment4.PaymentMethodsFragment>()
        // btnAddCard is used only once the screen's loader is set.
        waitShown { methods.loader != null }
        (methods.requireBinding() as app.binding.PaymentMethodsBinding).btnAddCard.performClick()
        val form = activity.open<app.cardpayment.CreditCardFragment>()
        // The name holds a digit, so adding the card shows nameErrorText, which is passed to check
        // as an error view.
        form.binding.nameEditText.setText("J4ne")
        form.binding.addCardButton.performClick()
        check("new card", form, form.binding.nameErrorText)

        assertEquals(emptyList<String>(), wordless)
    }

    /** A prepaid card's top-up: the amounts for a saved card; the auto top-up its promotion offers. */
    @Test
    fun prepaidTopUpAmountsAndAutoTopUp() {
        // The first card is answered again with an active wallet status, along with a saved card,
        // the fees, the card's promotion and onboarding limits.
        backend.reply("npc/cards", Gson().toJson(listOf(npcCard("PAR1", walletStatus = "ACTIVE"))))
            .reply("paymentmethod/list", savedCard).reply("paymentmethod/fees", "{}").reply("npc/card/atu/promotion/PAR1", "{}")
            .reply("paymentmethod/onboard", """{"depositAmt":0,"maxTpuAmt":50000,"maxTrsAmt":5000,"minTpuAmt":1000,"minTrsAmt":500,"feesDetails":[]}""")
        val activity = startSignedIn()
        waitShown { cardRows(activity).isNotEmpty() }
        cardRows(activity)[0].gradientButton.performClick()
        // actionButtonOpen is tapped only after gradientButton has made the row's expandedContent
        // visible.
        waitShown { cardRows(activity)[0].expandedContent.visibility == View.VISIBLE }
        cardRows(activity)[0].actionButtonOpen.performClick()
        // The promotion dialog is kept so its action can be tapped after the amount screen is
        // popped.
        val promotion = activity.open<promotion.PrepaidAtuPromotionDialog>()
        activity.open<prepaid.topup.PrepaidTopUpFragment>().binding.btnTopUp.performClick()
        val amount = activity.open<app.topup.TopUpAmountFragment>()
        // The amount screen is checked once its group holds three amounts.
        waitShown { amount.binding.rgAmount.childCount == 3 }
        check("top-up amount", amount)
        activity.supportFragmentManager.popBackStackImmediate()

        promotion.getBinding()!!.actionButton.performClick()
        val setUp = activity.open<prepaid.atu.setup.PrepaidAtuSetUpFragment>()
        waitShown { setUp.cardAdapter != null }
        // The cards list is laid out so the first row's holder exists, and its container selects
        // the saved card.
        vcc.layOut(setUp.binding.rvCards)
        (setUp.binding.rvCards.findViewHolderForAdapterPosition(0) as app.base.fragment.ItemViewHolder).container.performClick()
        setUp.binding.btnNextSubmit.performClick()
        val config = activity.open<elmelin.config.view.PrepaidATUConfigFragment>()
        // The auto top-up settings are checked once the threshold group holds three options.
        waitShown { config.binding.rgThreshold.childCount == 3 }
        check("auto top-up", config)

        assertEquals(emptyList<String>(), wordless)
    }

    /** Without a card, the top-up of a card not linked and the form that links one, each with a mistyped number. */
    @Test
    fun unlinkedTopUpAndLinkCardForms() {
        backend.reply("npc/cards", "[]")
        val activity = startSignedIn()
        // With an empty card list, the test waits for the prepaid row rather than for card rows.
        waitShown { prepaidRow(activity) != null }
        prepaidRow(activity)!!.binding.headerBinding.button.performClick()
        val topUp = activity.open<app.prepaid.ui.PrepaidTopUpFragment>()
        // One typed digit is not a valid card number, so textView is passed to check as the error
        // view.
        topUp.binding.cardNumberInput.append("2")
        check("unlinked top-up", topUp, topUp.binding.textView)
        for (field in listOf(topUp.binding.cardNumberLayout, topUp.binding.amountLayout)) {
            // Each of the two input layouts must show its end icon. A hidden icon adds a line that
            // names the field's hint.
            if (!field.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).isShown) wordless += "unlinked top-up: no help on ${field.hint}"
        }
        // The second field takes the card's CVV (its help is the CVV's guide).
        if (topUp.binding.amountInput.hint != topUp.getString(R.string.card_form_info_label_6)) wordless += "unlinked top-up: CVV field reads ${topUp.binding.amountInput.hint}"

        prepaidRow(activity)!!.binding.primaryButton.performClick()
        // primaryButton starts the link activity for a result, and that activity is built from the
        // intent the shadow recorded.
        val link = testhost.MainHost.open(org.robolectric.Robolectric.buildActivity(
            com.renretia.unified.nets.modules.prepaid.prepaidmanage.PrepaidLinkCardActivity::class.java,
            org.robolectric.Shadows.shadowOf(activity).nextStartedActivityForResult.intent)).get()
        val terms = link.supportFragmentManager.findFragmentById(R.id.mainContainer) as prepaid3.PrepaidManageFragment
        // Terms are ticked before Next, which then leads to the link card form.
        terms.binding.cbTerms.performClick()
        terms.binding.btnNext.performClick()
        waitShown { link.supportFragmentManager.findFragmentById(R.id.mainContainer) is cardlink.ui.LinkCardFragment }
        val form = link.supportFragmentManager.findFragmentById(R.id.mainContainer) as cardlink.ui.LinkCardFragment
        // One appended digit shows cardNumberError, which is passed to check as the error view.
        form.binding.cardNumberEditText.text!!.append("2")
        check("link card", form, form.binding.cardNumberError)

        assertEquals(emptyList<String>(), wordless)
    }

    /** The vehicle wallet's auto top-up: after its card step, the threshold and code step. */
    @Test
    fun walletAutoTopUpCodeStep() {
        backend.reply("paymentmethod/list", savedCard).reply("paymentmethod/fees", "{}")
        val (activity, wallet) = vcc.openWalletFromHome()
        // frCard is tapped only once it is enabled.
        waitShown { wallet.binding.footer.frCard.isEnabled }
        wallet.binding.footer.frCard.performClick()
        // The auto top-up activity is built from the intent the wallet started.
        val host = testhost.MainHost.open(org.robolectric.Robolectric.buildActivity(
            com.renretia.unified.nets.modules.vcc.elmelin.VCCElmeLinActivity::class.java,
            org.robolectric.Shadows.shadowOf(activity).nextStartedActivity)).get()
        val setUp = host.supportFragmentManager.findFragmentById(R.id.container) as elmelin.setup.view.ElmeLinSetupFragment
        waitShown { setUp.adapter != null }
        setUp.binding.btnNext.performClick()
        waitShown { host.supportFragmentManager.findFragmentById(R.id.container) is app.payment.fragments.PromoCodeFragment }
        val codes = host.supportFragmentManager.findFragmentById(R.id.container) as app.payment.fragments.PromoCodeFragment
        // The code step is checked once its threshold group holds three options.
        waitShown { codes.binding.rgThreshold.childCount == 3 }
        check("auto top-up codes", codes)

        assertEquals(emptyList<String>(), wordless)
    }

    /** The purse top-up paid with a saved card asks for its CVV in a sheet. */
    @Test
    fun purseTopUpCvvSheet() {
        backend.reply("nfp/validateCanExpiry", "{}").reply("paymentmethod/list", savedCard)
        PurseCard.reset()
        val activity = startSignedIn()
        // The token preference is stored under the preferences name prefix before the top-up tile
        // is tapped.
        com.renretia.unified.nets.utils.AppPreferences.getInstance(activity).sharedPreferences.edit()
            .putString(com.renretia.unified.nets.utils.AppPreferences.PREFS_NAME + ".PREF_NC_TOKEN", "nc").commit()
        val home = activity.home()
        waitShown { home.adapter?.cards?.any { it is NFPCard } == true }
        val position = home.adapter!!.cards.indexOfFirst { it is NFPCard }
        val list = home.binding.recyclerView
        // Scrolls and lays out as purseTile does, but this test taps the tile's top_up control.
        waitShown { list.scrollToPosition(position); vcc.layOut(list); list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.top_up).performClick()
        PurseCard.runUntil { activity.supportFragmentManager.fragments.any { it is FlashPayModeSheet && it.isAdded } }
        PurseCard.tapOn(activity)
        PurseCard.runUntil { activity.getCurrentFragment() is app.nets.payment.NfpPaymentFragment }
        val payment = activity.getCurrentFragment() as app.nets.payment.NfpPaymentFragment
        // Payment actions are sent only after the subscription value is a Success.
        PurseCard.runUntil { payment.nfpViewModel.getSubscription().value is com.renretia.unified.nets.utils.Success }
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10))
        // An amount of 20 is set, then the payment is made with the saved card (id 7, expiry
        // 1230), and the CVV sheet is awaited as a child dialog.
        payment.handleAction(app.payment3.ChangeTopUpAmt("20"))
        payment.handleAction(app.payment3.MakePayment(com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse(7L, "411111******1111", "1", expDate = "1230")))
        PurseCard.runUntil { payment.childFragmentManager.fragments.any { it is app.handlers.CcInputDialog } }
        check("CVV sheet", payment.childFragmentManager.fragments.filterIsInstance<app.handlers.CcInputDialog>().single())

        assertEquals(emptyList<String>(), wordless)
    }

    /** Screens no code opens, opened here directly: the auto top-up edit; the bank refund form, sent by its Refund button, whose OK closes it. */
    @Test
    fun autoTopUpEditAndBankRefundForm() {
        backend.reply("paymentmethod/list", savedCard).reply("paymentmethod/fees", "{}")
            .reply("util/bank", """[{"id":"7171","name":"First Bank"}]""").reply("npc/refund", "{}")
        val edit = prepaidhost.hostInMain(app.payment.fragments.ElmeLinEditFragment())
        // The edit screen is checked once its threshold group holds three options.
        waitShown { edit.binding.rgThreshold.childCount == 3 }
        check("auto top-up edit", edit)

        val refund = prepaid.balance.refund.PrepaidRefundFragment().apply { arguments = androidx.core.os.bundleOf("prepaid.PREPAID_CARD_DATA" to npcCard()) }
        // The refund form replaces the edit screen in fragmentContainer and goes on the back
        // stack.
        edit.parentFragmentManager.beginTransaction().replace(R.id.fragmentContainer, refund).addToBackStack(null).commit()
        // A spinner count of 1 matches the single bank in the util/bank reply.
        waitShown { refund.isResumed && (refund.binding.scrollForm.spinnerView as android.widget.Spinner).count == 1 }
        check("bank refund form", refund)
        refund.binding.scrollForm.labelTwo.text = "Tan Ah Kow"
        refund.binding.scrollForm.labelThree.text = "123456789"
        // A holder name and an account number are filled in before labelOne submits the form. The
        // confirmation is taken to be shown when the main screen is shown and the form is hidden.
        refund.binding.scrollForm.labelOne.performClick()
        waitShown { refund.binding.mainScreen.root.isShown && !refund.binding.scrollForm.rootView.isShown }
        check("bank refund confirmation", refund)
        // The Refund button is found by its text, and single requires exactly one Button to carry
        // it.
        ArrayList<View>().apply { refund.requireView().findViewsWithText(this, refund.getString(R.string.ctl_refund), View.FIND_VIEWS_WITH_TEXT) }
            .single { it is android.widget.Button }.performClick()
        // told takes the last image dialog whose description is the submitted text, so other image
        // dialogs are ignored.
        val told = { refund.parentFragmentManager.fragments.filterIsInstance<app.dialog.ImageDialogFragment>()
            .lastOrNull { it.getBinding()?.description?.text == refund.getString(R.string.refund_request_submitted) } }
        waitShown { told() != null }
        val sent = told()!!
        check("refund sent", sent)
        if (!sent.binding.button.isShown) wordless += "refund sent: no button"
        sent.binding.button.performClick()
        // After OK is tapped, the test waits until the refund fragment has been removed, and the
        // final assertion checks that again after wordless.
        waitShown { !refund.isAdded }

        assertEquals(emptyList<String>(), wordless)
        assertEquals(false, refund.isAdded)
    }
}
