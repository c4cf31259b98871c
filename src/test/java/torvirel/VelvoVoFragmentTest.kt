/*
 * Drives the wallet set-up screen against a stubbed backend that answers the profile path with an
 * empty object. It checks that set-up ends on the completion screen, that this screen makes one
 * profile GET, and that its main button finishes the activity.
 */
package torvirel

import com.renretia.unified.R
import com.renretia.unified.nets.modules.vcc.velvovo.master.view.VelvoVoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.start
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class VelvoVoFragmentTest {
    private val backend = Backend().reply("vcc/account/profile", "{}").start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theWalletSetUpEndsOnTheCompletionWhichLoadsTheProfileAndItsButtonFinishes() {
        // Notifications are already enabled on this device: the notification step moves straight on.
        val activity = start(VelvoVoActivity::class.java)
        // Waiting for the first vcc/ request gives the completion screen time to load; looked up
        // any earlier, the cast below would throw.
        waitFor { backend.requestsTo("vcc/").isNotEmpty() }

        val complete = activity.supportFragmentManager.findFragmentById(R.id.container) as VelvoVoCompleteFragment
        assertEquals(listOf("GET /uvmcapi/rest/vcc/account/profile"), backend.requestsTo("vcc/"))
        complete.binding.button_main.performClick()
        assertTrue(activity.isFinishing)
    }
}
