package app.biometric3

import android.os.Looper
import android.view.View
import android.webkit.WebView
import app.binding.WebViewContainerBinding
import app.login.CiamLoginFragment
import com.renretia.unified.R
import com.renretia.unified.nets.modules.welcome.view.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import prepaidhost.start
import prepaidhost.waitFor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SignInFlowTest {
    @get:Rule
    val uncaught = app.start.UncaughtCheck()

    private val page = "https://login.service.example/signin?client=app"
    private val backend = Backend()
        .reply("auth/getloginurl", "", headers = mapOf("location" to page, "public_key" to "SERVER-KEY"))
        .reply("auth/login", """{"accessToken":"at","expiryTimestamp":"9999999999999","refreshToken":"rt","userId":"u1","idToken":"it"}""")
        .reply("auth/login/ack", "{}")
        .reply("updateDevice", "{}")
        .reply("user/attribute", """{"email":"u1@example.com"}""")
        .start()

    @After
    fun tearDown() = backend.stop()

    /** Welcome → Login: the sign-in screen, its page asked for once it is up (400 ms). */
    private fun openSignIn(): CiamLoginFragment {
        val activity = start(WelcomeActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(2131297594).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return activity.supportFragmentManager.findFragmentById(R.id.loginContainer) as CiamLoginFragment
    }

    private fun webView(fragment: CiamLoginFragment): WebView = (fragment.binding as WebViewContainerBinding).webView

    /** The sign-in page at the reply's location loads, and the server key is kept for the code. */
    @Test
    fun signInPageLoadsFromTheLoginUrlReply() {
        val fragment = openSignIn()
        waitFor { shadowOf(webView(fragment)).lastLoadedUrl == page }

        assertEquals(page, shadowOf(webView(fragment)).lastLoadedUrl)
        assertEquals("SERVER-KEY", fragment.lastError)
    }

    /**
     * After the code exchange the device update and the user attributes are answered; the
     * sign-in goes on (VCC account) once, with no sign-out.
     */
    @Test
    fun deviceUpdateReplyGoesOnWithoutSigningOut() {
        val fragment = openSignIn()
        shadowOf(webView(fragment)).webViewClient.shouldOverrideUrlLoading(webView(fragment), "$page&code=AUTH-CODE")
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (backend.requestsTo("updateDevice").isNotEmpty()) break
            Thread.sleep(50)
        }
        // The device update's and the user attributes' replies are handled.
        for (i in 0 until 40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

        assertEquals(listOf("POST /uvmcapi/rest/updateDevice"), backend.requestsTo("updateDevice"))
        assertEquals(1, backend.requestsTo("user/attribute").size)
        assertEquals(emptyList<String>(), backend.requestsTo("auth/logout"))
        assertEquals(1, backend.requestsTo("vcc/user").size)
    }
}
