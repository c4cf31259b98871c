package app.webpage

import androidx.core.os.bundleOf
import app.home3.HomeFragment
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testhost.MainHost
import testhost.waitFor
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class NotificationDetailFragmentTest {
    // The screens' own calls get 404 here instead of going out to the hosts the code names.
    private val backend = testhost.LocalBackend("/none").start()

    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    @After
    fun tearDown() {
        app.authManager.stopTokenRefreshTimer()
        backend.stop()
    }

    /** HOME-8: with a live session the page loads the notification's detail page with the bearer token, JavaScript on. */
    @Test
    fun detailPageLoadsWithTheBearerTokenOfTheSession() {
        val payload = java.util.Base64.getEncoder().encodeToString("""{"iat":1000,"exp":4600}""".toByteArray())
        val token = "h.$payload.s"
        runBlocking { app.authManager.onLoginSuccess(token) }
        val activity = MainHost.start()
        com.renretia.unified.nets.UserSessionManager.instance!!.saveTokens(token, "r", "u1", false)
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment

        val page = NotificationDetailFragment().apply {
            arguments = bundleOf("args.ARG_NOTIFICATION_ID" to 42L, "args.ARG_NOTIFICATION_TITLE" to "Top-up", "args.ARG_NOTIFICATION_TYPE" to "TXN")
        }
        home.addFragment(home.parentFragmentManager, 2131296700, page)
        waitFor { page.loaded }

        val web = shadowOf(page.binding.webView)
        val tz = TimeZone.getDefault().rawOffset / 60000
        assertEquals("https://prepaid.example/uvmcapi/rest/notification/42/detail.html?tz=$tz", web.lastLoadedUrl)
        assertEquals("Bearer $token", web.lastAdditionalHttpHeaders["Authorization"])
        assertTrue(page.binding.webView.settings.javaScriptEnabled)
    }
}
