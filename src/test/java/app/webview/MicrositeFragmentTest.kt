/*
 * Hosts MicrositeFragment in MainActivity with a simulated internet connection and a page URL in
 * its arguments, then acts on the WebView's clients directly. The first test checks the loaded URL
 * and the delayed loaded flag set by PageLoadClient. The second checks that the chrome client
 * grants location only to the origin of the page the microsite opened with.
 */
package app.webview

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.webkit.GeolocationPermissions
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MicrositeFragmentTest {
    @Before
    fun keepVmAlive() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }

    /** The in-app page loads its address; PageLoadClient marks it loaded 150 ms after the page finished. */
    @Test
    fun pageLoadsAndIsMarkedLoadedAfterItFinished() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The simulated network reports internet capability, as a connected device does.
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val fragment = MicrositeFragment().apply { arguments = Bundle().apply { putString("args.ARG_URL", "https://terms.example/page") } }
        // The fragment is added by a raw container id; idling the main looper then runs the commit
        // and the fragment's view setup.
        activity.supportFragmentManager.beginTransaction().add(2131296700, fragment).commit()
        shadowOf(Looper.getMainLooper()).idle()
        val webView = fragment.requireView().findViewById<WebView>(R.id.web_view)
        assertEquals("https://terms.example/page", shadowOf(webView).lastLoadedUrl)
        // The cast fails if the WebView's client is anything other than PageLoadClient.
        val client = shadowOf(webView).webViewClient as PageLoadClient

        client.onPageStarted(webView, "https://terms.example/page", null)
        client.onPageFinished(webView, "https://terms.example/page")
        // The loaded flag is set on a delay, not at once, so right after onPageFinished it is
        // still false.
        assertFalse(fragment.hasLoaded)
        // 200 ms of simulated time passes, more than the 150 ms delay, so the posted mark has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        assertTrue(fragment.hasLoaded)
    }

    /** Location is given to the page the microsite was opened with, not to another site it goes on to. */
    @Test
    fun locationIsGivenOnlyToTheOpenedPagesOrigin() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val fragment = MicrositeFragment().apply { arguments = Bundle().apply { putString("args.ARG_URL", "https://terms.example/page") } }
        activity.supportFragmentManager.beginTransaction().add(2131296700, fragment).commit()
        shadowOf(Looper.getMainLooper()).idle()
        // The non-null assertion checks that the fragment installed a chrome client on its
        // WebView.
        val chrome = shadowOf(fragment.requireView().findViewById<WebView>(R.id.web_view)).webChromeClient!!
        val allowed = ArrayList<Boolean>()

        chrome.onGeolocationPermissionsShowPrompt("https://terms.example/", GeolocationPermissions.Callback { _, allow, _ -> allowed.add(allow) })
        // A second origin that differs from the opened page's origin must be refused, so the
        // answers read true and then false.
        chrome.onGeolocationPermissionsShowPrompt("https://elsewhere.example/", GeolocationPermissions.Callback { _, allow, _ -> allowed.add(allow) })

        assertEquals(listOf(true, false), allowed)
    }
}
