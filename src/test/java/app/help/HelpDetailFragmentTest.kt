/*
 * Loads HelpDetailFragment into MainActivity with a topic whose HTML holds an in-page anchor, then
 * calls its HelpWebViewClient directly with hand-built requests. Three routes are checked. The
 * anchor, rewritten into a callback: URL, opens PaymentMethodsFragment in the app. An https link
 * is handed on as an ACTION_VIEW intent. about:blank is returned to the WebView to load. The
 * looper is idled after adding the fragment and after the in-app route so their fragment
 * transactions take effect.
 */
package app.help

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.payment4.PaymentMethodsFragment
import com.renretia.unified.nets.entities.help.HelpTopic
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

@RunWith(RobolectricTestRunner::class)
class HelpDetailFragmentTest {
    // The protection library's crash handler ends the VM on any uncaught exception (e.g. the
    // push-session client of the analytics library on this simulated device): print instead.
    @Before
    fun keepVmAlive() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }

    /**
     * Minimal WebResourceRequest: only the URL varies, and every other method describes a
     * main-frame GET made by a tap.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /** A topic's #PAYMENT_METHOD anchor opens the payment methods; outside links go to the browser. */
    @Test
    fun topicLinksOpenInAppScreensOrTheBrowser() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val topic = HelpTopic(1, "Cards", "<a href=\"#PAYMENT_METHOD\">cards</a>", false, null, null, null)
        val fragment = HelpDetailFragment().apply {
            arguments = Bundle().apply {
                putParcelable("args.ARG_HELP_TOPIC", topic)
                // The same raw id serves as the container argument and as the container the
                // fragment is added to below.
                putInt("args.ARG_CONTAINER_ID", 2131296700)
            }
        }
        activity.supportFragmentManager.beginTransaction().add(2131296700, fragment).commit()
        shadowOf(Looper.getMainLooper()).idle()
        val webView = fragment.binding.wvContent
        // The client is read from the WebView's shadow; the cast fails if the fragment installs a
        // client of another type.
        val client = shadowOf(webView).webViewClient as HelpWebViewClient
        // The topic's href #PAYMENT_METHOD must reach the loaded HTML rewritten as
        // callback:PAYMENT_METHOD.
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("callback:PAYMENT_METHOD"))

        // true means the client handled the URL itself; the idle that follows lets the resulting
        // fragment transaction run.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("callback:PAYMENT_METHOD")))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is PaymentMethodsFragment })

        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://help.example/page")))
        // nextStartedActivity takes the next started intent off the shadow's queue.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://help.example/page", started.dataString)
        // false leaves about:blank to the WebView's own loading.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("about:blank")))
    }
}
