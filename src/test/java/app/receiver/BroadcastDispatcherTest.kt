/*
 * Sends push-event broadcasts to the main activity and checks how the prepaid home handles them.
 * While the card list is not loaded, an ATU push stores its PAR in shared preferences, and a push
 * of another type resets the stored value to an empty string. With the list loaded from npc/cards,
 * an ATU push for a listed card adds a promotion dialog. That dialog's action button requests
 * npc/card/atu for the same PAR.
 */
package app.receiver

import android.content.Intent
import android.os.Looper
import app.notify.HomePrepaidFragment
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.modules.main.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import prepaidhost.npcCard
import prepaidhost.waitFor
import promotion.PrepaidAtuPromotionDialog

@RunWith(RobolectricTestRunner::class)
class BroadcastDispatcherTest {
    @get:org.junit.Rule
    val uncaught = app.start.UncaughtCheck()

    /**
     * Reads the pending PAR straight from the session's shared preferences; null means nothing was
     * ever stored.
     */
    private fun pendingPar() = UserSessionManager.instance!!.getPreferences().sharedPreferences
        .getString("com.obvotix.nets.reader.prefs.PREF_NPC_ATU_PROMOTION_PENDING_PAR", null)

    /**
     * Every event carries the same event code, and only the type and PAR vary between calls.
     */
    private fun event(type: String, par: String) = Intent("ACTION_PUSH_NOTIFICATION_EVENT")
        .putExtra("EXTRA_NOTIFICATION_TYPE", type)
        .putExtra("EXTRA_NOTIFICATION_EVENT", "20300")
        .putExtra("EXTRA_NOTIFICATION_PAR", par)

    /** The prepaid home keeps an ATU push PAR while its card list is not loaded; other pushes clear it. */
    @Test
    fun atuPushOnPrepaidHomeIsKeptPendingUntilTheListLoads() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The home is searched among the child fragments of the activity's fragments; single()
        // fails unless exactly one is found.
        val home = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<HomePrepaidFragment>().single()
        // A null list value is the precondition for the pending-PAR path.
        assertEquals(null, home.viewModel.npcListLive.value)

        activity.sendBroadcast(event("ATU", "PAR5"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("PAR5", pendingPar())

        activity.sendBroadcast(event("OTHER", "PAR6"))
        shadowOf(Looper.getMainLooper()).idle()
        // The value is an empty string, not null: the other push overwrote the stored PAR.
        assertEquals("", pendingPar())
    }

    /** An ATU push for a listed card offers auto top-up; its action asks for that card's auto top-up. */
    @Test
    fun atuPromotionActionAsksForTheCardsAutoTopUp() {
        val backend = Backend().reply("npc/cards", com.google.gson.Gson().toJson(listOf(npcCard("PAR5")))).start()
        try {
            // Signed in, the home lists the cards itself (signed out, its refresh clears the list).
            val activity = prepaidhost.startSignedIn()
            val home = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<HomePrepaidFragment>().single()
            // The list is filled from the backend asynchronously; the ATU push must come after it,
            // or it would only be stored as pending.
            waitFor { home.viewModel.npcListLive.value != null }

            activity.sendBroadcast(event("ATU", "PAR5"))
            shadowOf(Looper.getMainLooper()).idle()
            // The dialog is looked for in the home's parent fragment manager, and exactly one must
            // exist.
            val dialog = home.parentFragmentManager.fragments.filterIsInstance<PrepaidAtuPromotionDialog>().single()
            dialog.binding.actionButton.performClick()
            waitFor { backend.requestsTo("npc/card/atu").isNotEmpty() }

            assertEquals(listOf("GET /uvmcapi/rest/npc/card/atu/PAR5"), backend.requestsTo("npc/card/atu"))
        } finally {
            // The finally block ends the session and stops the backend even when an assertion
            // fails, so later tests do not start signed in.
            prepaidhost.stopSession()
            backend.stop()
        }
    }
}
