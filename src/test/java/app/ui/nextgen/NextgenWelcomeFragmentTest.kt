package app.ui.nextgen

import android.content.ComponentName
import android.os.Looper
import app.binding.DialogButtonsBinding
import com.renretia.unified.nets.modules.welcome.view.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testhost.LocalBackend
import testhost.waitFor

@RunWith(RobolectricTestRunner::class)
class NextgenWelcomeFragmentTest {
    private var errors: MutableList<Throwable> = mutableListOf()
    private val backend = LocalBackend("getRegistrationUrl").start()

    @After
    fun tearDown() {
        backend.stop()
        org.junit.Assert.assertEquals(emptyList<Throwable>(), errors.toList())
    }

    @Test
    fun registerThroughTheIdentityProviderAsksForTheRegistrationPage() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        errors = testhost.BackgroundErrors.install()
        shadowOf(Looper.getMainLooper()).idle()
        val welcome = activity.supportFragmentManager.fragments.filterIsInstance<NextgenWelcomeFragment>().single()

        (welcome.binding as DialogButtonsBinding).button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = welcome.oblavoDialog!!
        // The dialog's choices ignore taps in the first 700 ms of uptime (debounce from time 0).
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
        dialog.binding!!.layout.performClick()
        waitFor { backend.requests.isNotEmpty() }

        assertEquals("GET /uvmcapi/rest/auth/getRegistrationUrl", backend.requests.single().let { "${it.method} ${it.path}" })
    }
}
