package app.start

import android.os.Looper
import api.client.HttpClients
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.modules.splash.view.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild
import vkey.android.vos.VosWrapper
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun tearDown() {
        HttpClients.backendUrl = null
    }

    /** Starts the splash and waits for the guard's blocking result: the splash stays, behind a dialog that says it. */
    private fun assertLockedAtTheSplash(message: String) {
        val application = RuntimeEnvironment.getApplication() as MainApplication
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The guard's engine answers from its own thread; the clock goes on in small steps, so that its
        // answer comes in before the splash's next routing try (once a second).
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (application.threatMessage != null) break
            Thread.sleep(50)
        }
        assertEquals(message, application.threatMessage)
        assertNull(shadowOf(splash).nextStartedActivity)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(message, shadowOf(dialog).message.toString())
    }

    /** The simulated device is no real hardware: the guard locks the app at the splash screen. */
    @Test
    fun startStopsAtTheSplashBehindTheGuardOnASimulatedDevice() {
        assertLockedAtTheSplash("Emulator Detected (-1039)")
    }

    /** On a real phone whose guard can't reach its threat-intelligence host, the guard locks the app at the splash. */
    @Test
    fun startStopsAtTheSplashWhenTheGuardsHostIsUnreachable() {
        ShadowBuild.setFingerprint("google/oriole/oriole:14/UQ1A.240205.004/11269751:user/release-keys")
        ShadowBuild.setHardware("oriole")
        ShadowBuild.setProduct("oriole")
        ShadowBuild.setModel("Pixel 6")
        ShadowBuild.setTags("release-keys")
        // The engine keeps the files folder of the first application that started it (an earlier test's, with
        // its trusted storage): this test's application starts it anew.
        // Later tests get back the engine they would have had.
        val instance = VosWrapper::class.java.getDeclaredField("instance").apply { isAccessible = true }
        val kept = instance.get(null)
        instance.set(null, null)
        // Nothing listens on this port.
        val port = ServerSocket(0).use { it.localPort }
        HttpClients.backendUrl = "http://127.0.0.1:$port"
        try {
            assertLockedAtTheSplash("Locked (Failed to connect to /127.0.0.1:$port)")
        } finally {
            instance.set(null, kept)
        }
    }
}
