/*
 * Checks the home screen's prepaid section against a test Backend. It covers three cases: a
 * signed-in home requests the card list itself and lists it, with no cards the header button opens
 * the top-up screen, and a stored pending ATU promotion is shown once the list arrives. Each test
 * sets the npc/cards reply it needs, starts the backend and signs in, then waits with waitShown or
 * waitFor for the screen to catch up. tearDown ends the session and stops the backend after every
 * test.
 */
package app.notify

import android.os.Looper
import com.renretia.unified.R
import com.renretia.unified.nets.UserSessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import prepaidhost.cardRows
import prepaidhost.prepaidRow
import prepaidhost.startSignedIn
import prepaidhost.waitShown
import testhost.MainHost
import testhost.waitFor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomePrepaidFragmentTest {
    /**
     * This default reply lists one card, PAR9, flagged as the default for scan to pay. Only the
     * third test keeps it; the others set their own reply before start.
     */
    private val backend = Backend()
        .reply("npc/cards", com.google.gson.Gson().toJson(listOf(prepaidhost.npcCard("PAR9").copy(isDefaultScan2Pay = true))))

    @After
    fun tearDown() {
        prepaidhost.stopSession()
        backend.stop()
    }

    /** A signed-in home asks for the prepaid cards itself, and its prepaid row lists them. */
    @Test
    fun signedInHomeAsksForThePrepaidCardsAndItsRowListsThem() {
        // This second npc/cards reply takes the place of the field's one, as the PAR1 and PAR2
        // assertions below depend on.
        backend.reply("npc/cards", com.google.gson.Gson().toJson(listOf(prepaidhost.npcCard("PAR1"), prepaidhost.npcCard("PAR2")))).start()
        val activity = startSignedIn()
        waitShown { cardRows(activity).size == 2 }

        // Requests are recorded as method plus path, here under the /uvmcapi/rest prefix.
        assertEquals("GET /uvmcapi/rest/npc/cards", backend.requestsTo("npc/cards").first())
        assertEquals(listOf("PAR1", "PAR2"), prepaidRow(activity)!!.listData!!.map { it.par })
        assertEquals(2, cardRows(activity).size)
    }

    /** Signed in without cards, the no-card panel's top-up button opens the top-up of a card not linked. */
    @Test
    fun signedInWithoutCardsTheTopUpButtonOpensTheUnlinkedCardTopUp() {
        backend.reply("npc/cards", "[]").start()
        val activity = startSignedIn()
        // Waits for both the request and the prepaid row, because the button clicked next belongs
        // to that row.
        waitShown { backend.requestsTo("npc/cards").isNotEmpty() && prepaidRow(activity) != null }

        // With an empty card list, the row's header button is the no-card panel's top-up.
        prepaidRow(activity)!!.binding.headerBinding.button.performClick()
        waitShown { activity.supportFragmentManager.findFragmentById(R.id.container_card) != null }

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container_card) is app.prepaid.ui.PrepaidTopUpFragment)
    }

    /** The card list reply fills the prepaid tab and re-posts a pending ATU promotion, which the tab then shows. */
    @Test
    fun cardListReplyFillsTheTabAndShowsThePendingAtuPromotion() {
        backend.start()
        // The pending PAR is stored before sign-in, so it is already in place when the card list
        // reply comes back.
        UserSessionManager.instance!!.getPreferences().setNpcAtuPromotionPendingPar("PAR9")
        val activity = startSignedIn()
        // The prepaid tab is a child of a top-level fragment, so the children of every top-level
        // fragment are searched.
        val prepaid = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<HomePrepaidFragment>().single()

        waitFor { prepaid.getViewModel().npcListLive.value != null }
        // These are lambdas so each call re-reads the current broadcasts and dialogs.
        val pushes = {
            shadowOf(activity.application).broadcastIntents.filter { it.action == "ACTION_PUSH_NOTIFICATION_EVENT" }
        }
        val promotion = { prepaid.parentFragmentManager.fragments.filterIsInstance<promotion.PrepaidAtuPromotionDialog>() }
        // Up to 40 rounds. Each round advances the main looper's clock by 100 ms and sleeps 25 ms,
        // stopping once the promotion dialog exists.
        for (i in 0 until 40) {
            if (promotion().isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }

        // The view model holds just the PAR9 card, and exactly one card-list request was made.
        assertEquals(listOf("PAR9"), prepaid.getViewModel().npcListLive.value!!.map { (it as com.renretia.unified.nets.entities.prepaid.NPCHomeResponse).par })
        assertEquals(1, backend.requestsTo("npc/cards").size)
        // Exactly one push broadcast is expected, with type ATU, event "20300" and PAR9.
        val push = pushes().single()
        assertEquals("ATU", push.getStringExtra("EXTRA_NOTIFICATION_TYPE"))
        assertEquals("20300", push.getStringExtra("EXTRA_NOTIFICATION_EVENT"))
        assertEquals("PAR9", push.getStringExtra("EXTRA_NOTIFICATION_PAR"))
        // The tab's own push receiver shows the promotion for the listed card.
        assertEquals(1, promotion().size)
        // The pending key must hold an empty string; because the default passed here is null, an
        // absent key would fail this check.
        assertEquals("", UserSessionManager.instance!!.getPreferences().sharedPreferences
            .getString("com.obvotix.nets.reader.prefs.PREF_NPC_ATU_PROMOTION_PENDING_PAR", null))
    }
}
