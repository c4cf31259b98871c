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

@RunWith(RobolectricTestRunner::class)
class BroadcastDispatcherTest {
    @get:org.junit.Rule
    val uncaught = app.start.UncaughtCheck()

    private fun pendingPar() = UserSessionManager.instance!!.getPreferences().sharedPreferences
        .getString("com.obvotix.nets.reader.prefs.PREF_NPC_ATU_PROMOTION_PENDING_PAR", null)

    private fun event(type: String, par: String) = Intent("ACTION_PUSH_NOTIFICATION_EVENT")
        .putExtra("EXTRA_NOTIFICATION_TYPE", type)
        .putExtra("EXTRA_NOTIFICATION_EVENT", "20300")
        .putExtra("EXTRA_NOTIFICATION_PAR", par)

    /** START-12: the prepaid home keeps an ATU push PAR while its card list is not loaded; other pushes clear it. */
    @Test
    fun atuPushOnPrepaidHomeIsKeptPendingUntilTheListLoads() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val home = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<HomePrepaidFragment>().single()
        assertEquals(null, home.viewModel.npcListLive.value)

        activity.sendBroadcast(event("ATU", "PAR5"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("PAR5", pendingPar())

        activity.sendBroadcast(event("OTHER", "PAR6"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", pendingPar())
    }
}
