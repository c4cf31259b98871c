/*
 * Checks that GeolocationChromeClient, made with a page URL, answers a location prompt from that
 * page's origin by allowing it without retaining the grant.
 */
package app.webview

import android.webkit.GeolocationPermissions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeolocationChromeClientTest {
    @Test
    fun pageAskingForLocationIsGrantedWithoutRetaining() {
        val answers = ArrayList<Triple<String?, Boolean, Boolean>>()
        // Records each answer as origin, allow and retain, so the test can check that exactly one
        // answer was given.
        val callback = GeolocationPermissions.Callback { origin, allow, retain -> answers.add(Triple(origin, allow, retain)) }

        GeolocationChromeClient("https://pay.example/offers").onGeolocationPermissionsShowPrompt("https://pay.example", callback)

        assertEquals(listOf(Triple<String?, Boolean, Boolean>("https://pay.example", true, false)), answers)
    }
}
