package app.start

import android.os.Looper
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.modules.splash.view.SplashActivity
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /** The simulated device is no real hardware: the guard locks the app at the splash screen. */
    @Test
    fun startStopsAtTheSplashBehindTheGuardOnASimulatedDevice() {
        val application = RuntimeEnvironment.getApplication() as MainApplication
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The guard's engine answers from its own thread.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            if (application.threatMessage != null) break
            Thread.sleep(50)
        }
        assertEquals("Emulator Detected (-1039)", application.threatMessage)
        assertNull(shadowOf(splash).nextStartedActivity)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Emulator Detected (-1039)", shadowOf(dialog).message.toString())
    }
}
