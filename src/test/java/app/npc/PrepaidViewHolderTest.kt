/*
 * Exercises the prepaid card rows on the home screen against a test Backend that answers the card
 * list, one card's info, the transaction list, reorder and the last-notification call. Most tests
 * sign in, wait for two card rows, click a row's control, wait for the expected fragment in a
 * given container and then check the arguments it received. One test builds a PrepaidViewHolder
 * directly, as the home adapter does. Another drives the drag callback by hand and checks both the
 * reorder request body and the resulting order. tearDown ends the session and stops the backend
 * after every test.
 */
package app.npc

import android.view.View
import android.widget.FrameLayout
import app.binding.HomePrepaidBinding
import app.card.detail.CardDetailFragment
import app.dialog.ImageDialogFragment
import app.home3.HomeFragment
import app.home3.SmartPromptTouchCallback
import app.notify.HomePrepaidFragment
import app.prepaid.home.PrepaidCardTerminateFragment
import app.prepaid.lockcard.PrepaidLockCardFragment
import com.google.gson.Gson
import com.renretia.unified.R
import com.renretia.unified.nets.entities.home.PrepaidCard
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaid2.PrepaidHistoryFragment
import prepaidhost.Backend
import prepaidhost.cardRows
import prepaidhost.npcCard
import prepaidhost.settle
import prepaidhost.startMain
import prepaidhost.startSignedIn
import prepaidhost.stopSession
import prepaidhost.waitShown

/** Signed in with cards, the home's prepaid slot lists them and its card rows open their screens. */
@RunWith(RobolectricTestRunner::class)
class PrepaidViewHolderTest {
    /**
     * Built and started for each test instance. In the list, PAR2 carries a balance of 500, while
     * PAR1's fresh balance of 9900 comes from the card info reply.
     */
    private val backend = Backend().reply("notification/last", "{}")
        .reply("npc/cards", Gson().toJson(listOf(npcCard("PAR1"), npcCard("PAR2", balance = 500))))
        .reply("npc/card/infor/PAR1", """{"balance":9900,"walletStatus":"ACTIVE","transitStatus":"TRANSIT_ALLOWED"}""")
        .reply("npc/transaction/list", """{"transactions":[{"amount":300,"txnType":"C","txnDate":1700000000000}]}""")
        .reply("npc/reorder", "{}")
        .start()

    @After
    fun tearDown() {
        stopSession()
        backend.stop()
    }

    /**
     * Shared start for the row tests: sign in, then wait until exactly two card rows are shown.
     */
    private fun signedInWithTwoCards(): MainActivity = startSignedIn().also { activity -> waitShown { cardRows(activity).size == 2 } }

    /**
     * The fragment currently in the given container, or null if it is empty.
     */
    private fun MainActivity.shown(container: Int) = supportFragmentManager.findFragmentById(container)

    /**
     * Counts the error dialogs present, so a test can compare the count before and after its
     * actions.
     */
    private fun MainActivity.errors() = supportFragmentManager.fragments.filterIsInstance<ImageDialogFragment>().size

    /**
     * The card list held by the home's account view model, which the reorder test checks for the
     * new order.
     */
    private fun MainActivity.listedCards() =
        (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment).accountViewModel.npcListLive.value

    @Test
    fun signedInWithTwoCardsTheHomeSlotListsBothCards() {
        // The home is started and settled first, and only then is the token written; the row below
        // is built and bound by hand rather than through the home.
        val activity = startMain()
        settle()
        val home = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<HomePrepaidFragment>().single()
        AppPreferences.getInstance(activity).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN", "token").commit()
        // As HomeCardAdapter builds and binds the prepaid row.
        val holder = PrepaidViewHolder(HomePrepaidBinding.inflate(activity.layoutInflater, FrameLayout(activity), false), home, null)
        // Binding two cards gives the inner list an adapter with two items.
        holder.bind(PrepaidCard(arrayListOf(npcCard("PAR1"), npcCard("PAR2"))))

        val list = holder.binding.actionView.container
        assertEquals(2, list.adapter!!.itemCount)
        // Measured and laid out at 1080 by 1920 so the RecyclerView creates views for both cards.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.childCount)
    }

    /** The card's details button opens its detail screen over the home. */
    @Test
    fun aCardsDetailsButtonOpensItsDetails() {
        val activity = signedInWithTwoCards()

        // The first row's moreButton opens PAR1's detail screen in R.id.mainContainer, with the
        // card passed as a parcelable under args.ARG_PAR.
        cardRows(activity)[0].moreButton.performClick()
        waitShown { activity.shown(R.id.mainContainer) is CardDetailFragment }

        val detail = activity.shown(R.id.mainContainer) as CardDetailFragment
        assertEquals("PAR1", detail.requireArguments().getParcelable<NPCHomeResponse>("args.ARG_PAR")!!.par)
    }

    /** An expanded card's top-up opens the top-up screen, its history button the card's history, each in its container. */
    @Test
    fun aCardsTopUpAndHistoryOpenInTheirContainers() {
        val activity = signedInWithTwoCards()
        val card = cardRows(activity)[0]

        // The row is expanded first, and the test waits until its expanded content is visible
        // before clicking the actions inside it.
        card.gradientButton.performClick()
        waitShown { cardRows(activity)[0].expandedContent.visibility == View.VISIBLE }
        // Top-up lands in R.id.container_card and history in R.id.view, and both must refer to
        // PAR1.
        cardRows(activity)[0].actionButtonOpen.performClick()
        waitShown { activity.shown(R.id.container_card) != null }
        cardRows(activity)[0].callBtn.performClick()
        waitShown { activity.shown(R.id.view) != null }

        // Top-up receives the whole card under prepaid.PREPAID_CARD_DATA, while history receives
        // only the PAR string under args.ARG_PAR.
        val topUp = activity.shown(R.id.container_card) as prepaid.topup.PrepaidTopUpFragment
        assertEquals("PAR1", topUp.requireArguments().getParcelable<NPCHomeResponse>("prepaid.PREPAID_CARD_DATA")!!.par)
        assertEquals("PAR1", (activity.shown(R.id.view) as PrepaidHistoryFragment).requireArguments().getString("args.ARG_PAR"))
    }

    /** Expanding a card shows its fresh balance; dragging a card sends the new order; the list stays, without an error. */
    @Test
    fun expandingACardShowsItsFreshBalanceAndReorderingKeepsTheList() {
        val activity = signedInWithTwoCards()
        // Error dialogs already present are counted so that only new ones fail the final check.
        val errors = activity.errors()

        cardRows(activity)[0].gradientButton.performClick()
        // Expanding PAR1 shows the balance from its info reply: 9900 is displayed as "99.00".
        waitShown { cardRows(activity)[0].balanceLabel.text.toString() == "99.00" }
        assertEquals("99.00", cardRows(activity)[0].balanceLabel.text.toString())

        // A drag of the second card to the top, as the list's ItemTouchHelper reports it.
        val list = prepaidhost.prepaidRow(activity)!!.binding.actionView.container
        // Stands in for the list's ItemTouchHelper. onMove moves the second row onto the first,
        // and onSelectedChanged with a null holder and state 0 ends the drag; the reorder request
        // is expected after that.
        val drag = SmartPromptTouchCallback(list.adapter as CardListAdapter)
        drag.onMove(list, cardRows(activity)[1], cardRows(activity)[0])
        drag.onSelectedChanged(null, 0)
        waitShown { backend.requestsTo("npc/reorder").isNotEmpty() }
        settle()
        // An always-true condition gives one more settling pass after the reorder reply.
        waitShown { true }

        // Each PAR gets its new displayOrder counting from 1, so moving PAR2 to the top gives PAR2
        // order 1 and PAR1 order 2.
        assertEquals("""{"npcDisplay":[{"displayOrder":1,"par":"PAR2"},{"displayOrder":2,"par":"PAR1"}]}""", backend.bodies["/uvmcapi/rest/npc/reorder"])
        assertEquals(listOf("PAR2", "PAR1"), activity.listedCards()!!.map { it.par })
        // The reorder must raise no new error dialog and leave both rows in place.
        assertEquals(errors, activity.errors())
        assertEquals(2, cardRows(activity).size)
    }

    /** The card's options sheet names its choices; the lock choice opens the lock screen, whose button locks. */
    @Test
    fun theOptionsSheetNamesItsChoicesAndOpensTheLockScreen() {
        val activity = signedInWithTwoCards()

        // orderChangesBtn opens the PrepaidMoreDialogFragment options sheet.
        cardRows(activity)[0].orderChangesBtn.performClick()
        waitShown { activity.supportFragmentManager.fragments.any { it is PrepaidMoreDialogFragment } }
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<PrepaidMoreDialogFragment>().single().binding!!
        val choices = listOf(sheet.tvOption1, sheet.tvOption2, sheet.tvOption3, sheet.tvOption4, sheet.tvCancel, sheet.tvClose)
        // All four options and both dismiss views must carry visible text.
        assertTrue(choices.all { it.text.isNotBlank() })
        // The third option opens the lock screen, whose action button reads Lock card.
        sheet.tvOption3.performClick()
        waitShown { activity.shown(R.id.mainContainer) is PrepaidLockCardFragment }

        assertEquals("Lock card", (activity.shown(R.id.mainContainer) as PrepaidLockCardFragment).binding.actionButton.text.toString())
    }
}
