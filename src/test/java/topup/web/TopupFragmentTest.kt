package topup.web

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.renretia.unified.R
import com.renretia.unified.nets.modules.main.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TopupFragmentTest {
    // The protection library's crash handler ends the VM on any uncaught exception (e.g. the
    // push-session client of the analytics library on this simulated device): print instead.
    @Before
    fun keepVmAlive() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /** The prepaid top-up site loads; its requests pass the server check, its app callback closes the page, other pages load in place. */
    @Test
    fun topUpSiteLoadsAndItsCallbackClosesThePage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = TopupFragment()
        activity.supportFragmentManager.beginTransaction().add(2131296700, fragment).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        val webView = fragment.requireView().findViewById<WebView>(R.id.web_view)
        assertEquals("https://prepaid.payments.example/top-up?fromMobile=true", shadowOf(webView).lastLoadedUrl)
        val client = shadowOf(webView).webViewClient as TopupWebViewClient
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://prepaid.payments.example/step2")))

        // The page's own requests to the top-up host are let through once the server check passes
        // (WebView asks off the main thread); no error is shown.
        val backend = testhost.LocalBackend("/step2", 200 to "").start()
        try {
            kotlin.concurrent.thread { client.shouldInterceptRequest(webView, request("https://prepaid.payments.example/step2")) }.join()
        } finally {
            backend.stop()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("HEAD /step2"), backend.requests.map { it.method + " " + it.path })
        assertEquals(com.renretia.unified.nets.utils.SslPinningClient.SUCCESS, fragment.appConfig!!.errorCode)

        assertTrue(client.shouldOverrideUrlLoading(webView, request("com.example.app://npc/topup/callback")))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.isAdded)
    }
}
