/*
 * Starts MainActivity through MainHost and exercises the purse tab inside HomeFragment. The cases
 * are NFC-gated action dispatch, the pending top-up reminder, the latest-log row on the purse
 * tile, a card read that must survive a home refresh, sign-in on refresh, and a small-screen
 * checklist flow against a local backend. Most tests wait for the purse tab to be resumed, drive
 * fragment transactions with executePendingTransactions or looper idles, and then read the
 * fragment managers. Compose sheets are reached through their semantics trees with the word helper
 * at the end.
 */
package app.home

import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.view.View
import app.home3.HomeFragment
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.nfc.ui.CompleteProcessFragment
import com.renretia.unified.nets.entities.home.NFPCard
import com.renretia.unified.nets.utils.AppPreferences
import com.renretia.unified.R
import com.renretia.unified.nets.utils.NfpAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testhost.MainHost
import testhost.waitFor

/** An action picked on the purse home tab goes, once NFC is on, to the NFC process screen. */
@RunWith(RobolectricTestRunner::class)
class PurseHomeFragmentTest {

    @Test
    fun topUpWaitsForNfcThenOpensTheProcessScreenForTopUp() {
        val app = RuntimeEnvironment.getApplication()
        // NFC is declared as a feature so getDefaultAdapter returns an adapter, whose shadow then
        // starts disabled.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val nfc = shadowOf(NfcAdapter.getDefaultAdapter(app))
        nfc.setEnabled(false)
        val activity = MainHost.start()
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment
        val purseTab = home.nfpFragment
        waitFor { purseTab.isResumed }
        // A lambda, so each call reads whatever currently sits in mainContainer.
        val opened = { activity.supportFragmentManager.findFragmentById(R.id.mainContainer) }

        // NFC off: nothing opens, the action waits.
        PurseHomeFragment.dispatchAction(purseTab, NfpAction.TOP_UP, 6)
        // With NFC disabled nothing is committed: the container stays empty and the action is held
        // as pendingAction.
        activity.supportFragmentManager.executePendingTransactions()
        assertNull(opened())
        assertEquals(NfpAction.TOP_UP, purseTab.pendingAction)

        // NFC on: the waiting action runs (as on the tab's next resume).
        nfc.setEnabled(true)
        PurseHomeFragment.checkNfcAndDispatch(purseTab)
        activity.supportFragmentManager.executePendingTransactions()
        // The held action is replayed once NFC is on.
        val process = opened()
        assertTrue(process is CompleteProcessFragment)
        assertEquals("top_up", process!!.requireArguments().getString("args.ARG_ACTION_TYPE"))
        // pendingAction is back to NONE once the action has run.
        assertEquals(NfpAction.NONE, purseTab.pendingAction)
    }

    @Test
    fun pendingTopUpReminderNeedsAStoredCardALiveTtlAndAnArmedCheck() {
        val activity = MainHost.start()
        val purseTab = (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment).nfpFragment
        waitFor { purseTab.isResumed }
        // A direct preferences handle, so each case can rewrite the stored CAN and expiry.
        val prefs = com.renretia.unified.nets.utils.AppPreferences.getInstance(activity).prefs
        // True while a reminder dialog is attached; as a lambda it is evaluated again after each
        // check.
        val reminderShown = {
            activity.supportFragmentManager.fragments.any { it is app.home3.NfcPendingReminderDialog && it.isAdded }
        }
        // Stores the CAN and an expiry offset from now, arms or disarms the check, runs it and
        // reports whether the reminder showed; every call must also leave pendingCheck false,
        // whatever the outcome.
        fun check(can: String, ttlFromNow: Long, armed: Boolean): Boolean {
            prefs.edit().putString("com.obvotix.nets.reader.prefs.PREF_NFP_CAN", can)
                .putLong("com.obvotix.nets.reader.prefs.PREF_NFP_TTL", System.currentTimeMillis() + ttlFromNow).commit()
            purseTab.pendingCheck = armed
            purseTab.checkPendingNfp()
            // Idled so a reminder shown through a transaction is added before reminderShown looks.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            return reminderShown().also { assertEquals(false, purseTab.pendingCheck) }
        }

        // An expiry 1000 ms in the past gives no reminder.
        assertEquals(false, check("1117020304050607", -1000, armed = true))
        // An empty CAN with a live expiry gives no reminder.
        assertEquals(false, check("", 60000, armed = true))
        // A disarmed check gives no reminder, even with a stored CAN and a live expiry.
        assertEquals(false, check("1117020304050607", 60000, armed = false))
        // Only all three together show the reminder.
        assertEquals(true, check("1117020304050607", 60000, armed = true))
    }

    /** The card tile shows the read card's latest log; a tap opens its details over home. */
    @Test
    fun latestLogOnTheCardTileOpensItsDetails() {
        val activity = MainHost.start()
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment
        waitFor { home.nfpFragment.isResumed }
        // Type 2 log of 0x07D0, that is 2000 cents, with merchant TOPUP padded to eight
        // characters.
        val log = com.renretia.unified.cepas.purse.TxnLog(byteArrayOf(2, 0, 0x07, 0xD0.toByte(), 0x20, 0, 0, 0) + "TOPUP   ".toByteArray())
        val record = com.renretia.unified.cepas.purse.PurseRecord(ByteArray(62)).also { it.txnLogs = arrayOf(log) }
        val nfpCard = { home.adapter?.cards?.filterIsInstance<com.renretia.unified.nets.entities.home.NFPCard>()?.firstOrNull() }
        val list = home.binding.recyclerView
        // Null until the tile's holder is bound; after that, the log row inside it.
        val row = { nfpCard()?.let { list.findViewHolderForAdapterPosition(home.adapter!!.cards.indexOf(it)) }?.itemView?.findViewById<android.view.View>(R.id.nfp_txn_row) }
        // As a card read updates the tile (MainActivity.mainFragment.updateCard); the home's own card list refresh may come first.
        waitFor {
            // Reapplies the record whenever the tile holds a different one, and keeps the tile
            // scrolled on screen so it gets a holder.
            nfpCard()?.let { if (it.purseRecord !== record) home.updateCard(record); list.scrollToPosition(home.adapter!!.cards.indexOf(it)) }
            row()?.hasOnClickListeners() == true
        }

        row()!!.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val details = activity.supportFragmentManager.fragments.filterIsInstance<app.history.details.HistoryDetailsFragment>().single()
        // The merchant is stored padded to eight characters, hence the trim.
        assertEquals("TOPUP", details.requireArguments().getParcelable<com.renretia.unified.cepas.purse.TxnLog>("args.ARG_TRANSACTION_LOG")!!.merchant.trim())
        // The card number comes from the purse tab's account data, which the card read filled.
        assertEquals(com.renretia.unified.cepas.purse.PurseRecord.formatCan(record.can), details.requireArguments().getString("args.ARG_CAN"))
    }

    /** A card read (handed over on the reader's thread) stays on the purse card through the home's card list refresh. */
    @Test
    fun aReadCardStaysOnTheCardTileThroughTheHomeRefresh() {
        val activity = MainHost.start()
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment
        val nfpCard = { home.adapter?.cards?.filterIsInstance<com.renretia.unified.nets.entities.home.NFPCard>()?.firstOrNull() }
        // Waits for the tile and for adapterReady to read false, the same state awaited after the
        // refresh below.
        waitFor { home.nfpFragment.isResumed && nfpCard() != null && !home.adapterReady }
        val record = com.renretia.unified.cepas.purse.PurseRecord(ByteArray(62))

        // As TopupViewModel.loadPurseRecord hands it to MainActivity.mainFragment.
        Thread { home.updateCard(record) }.apply { start(); join() }
        // The record is polled for on the view model's LiveData, since updateCard was called from
        // another thread.
        waitFor { home.nfpFragment.viewModel.purseRecordLive.value === record }
        // loadHomeData rebuilds the card list; the next wait lets that rebuild finish.
        home.loadHomeData()
        waitFor { !home.adapterReady }

        // assertSame checks identity: the same record instance must remain on both the view model
        // and the tile.
        assertSame(record, home.nfpFragment.viewModel.purseRecordLive.value)
        assertSame(record, nfpCard()!!.purseRecord)
    }

    /** Refreshing the purse tab without a signed-in user id opens the sign-in screen over home. */
    @Test
    fun refreshWithoutAUserIdOpensTheSignIn() {
        val activity = MainHost.start()
        val purseTab = (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment).nfpFragment
        waitFor { purseTab.isResumed }

        purseTab.refreshOrLogin()
        // Runs the queued transaction so LoginFragment is in flParent before the check.
        activity.supportFragmentManager.executePendingTransactions()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.flParent) is app.base.dialog.LoginFragment)
    }

    /**
     * On a small screen: the home purse card's auto top-up row, Register on its prompt, then the
     * checklist, whose Activate has a height and opens the activation code entry.
     */
    @Test
    @Config(qualifiers = "h470dp")
    fun checklistActivateOnASmallScreenOpensTheActivationCodeEntry() {
        // The backend answers only the account summary, and with an empty object.
        val backend = prepaidhost.Backend().reply("vcc/account/summary", "{}").start()
        // try/finally ends the session and stops the backend even when an assertion fails, so
        // neither outlives the test.
        try {
            // Resets the purse card state before this test's setup.
            purse.PurseCard.reset()
            // The user id that sign-in stores (UserSessionManager.saveTokens).
            AppPreferences.getInstance(RuntimeEnvironment.getApplication()).sharedPreferences.edit()
                .putString(AppPreferences.PREFS_NAME + ".PREF_USER_ID", "u1").commit()
            // The user id is written to preferences before this call, so the activity starts with
            // it in place.
            val activity = prepaidhost.startSignedIn()
            val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment
            val list = home.binding.recyclerView
            // Finds the first NFPCard's position, then the upsell row inside its holder; null
            // while that holder is unbound.
            val row = { home.adapter?.cards?.indexOfFirst { it is NFPCard }?.let { list.findViewHolderForAdapterPosition(it) }?.itemView?.findViewById<View>(R.id.upsell) }
            prepaidhost.waitShown { vcc.layOut(list); home.nfpFragment.isResumed && row() != null }
            row()!!.performClick()
            // Matches only resumed fragments of the given type, so a sheet that is closing is not
            // picked.
            val sheet = { type: Class<*> -> activity.supportFragmentManager.fragments.firstOrNull { type.isInstance(it) && it.isResumed } }
            prepaidhost.waitShown { sheet(purse2.PurseDialogFragment::class.java)?.word(activity.getString(R.string.purse_register_confirm_button)) != null }
            // The Compose button is clicked by invoking its OnClick semantics action directly
            // instead of a touch.
            sheet(purse2.PurseDialogFragment::class.java)!!.word(activity.getString(R.string.purse_register_confirm_button))!!.config[SemanticsActions.OnClick].action!!()
            // A lambda, so each poll searches the current activation sheet for its Activate
            // button.
            val activate = { sheet(purse2.ApiDialogFragment::class.java)?.word(activity.getString(R.string.purse_activation_activate_button)) }
            prepaidhost.waitShown { activate() != null }

            // Under the h470dp qualifier the button must still be laid out with a nonzero height.
            assertTrue(activate()!!.size.height > 0)
            activate()!!.config[SemanticsActions.OnClick].action!!()
            prepaidhost.waitShown { activity.supportFragmentManager.findFragmentById(R.id.mainContainer) != null }
            // Activate must put PinPresenter into mainContainer.
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.mainContainer) is nets.webview.PinPresenter)
        } finally {
            prepaidhost.stopSession()
            backend.stop()
        }
    }

    /** The node of this sheet's Compose content that reads [text]. */
    private fun androidx.fragment.app.Fragment.word(text: String): SemanticsNode? {
        // The fragment's view must be a ViewGroup whose first child is the Compose root; anything
        // else gives null, so callers keep polling.
        val root = (view as? android.view.ViewGroup)?.getChildAt(0) as? ViewRootForTest ?: return null
        // Flattens the tree depth first, each parent before its children.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        // The first node with a Text entry equal to text; a node without a Text property counts as
        // having none.
        return root.semanticsOwner.rootSemanticsNode.all().firstOrNull { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }
    }
}
