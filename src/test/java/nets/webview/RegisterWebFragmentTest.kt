/*
 * Checks the scheme registration web screen on a Robolectric WebView. The registration page is
 * loaded on open, and the card's CAN is injected once that page finishes. Starting a success page
 * blanks the view.
 */
package nets.webview

import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.hostInMain

@RunWith(RobolectricTestRunner::class)
class RegisterWebFragmentTest {
    @Test
    fun theSchemePageIsLoadedGetsTheCardsCanAndItsResultPageIsLeft() {
        val fragment = hostInMain(RegisterWebFragment().apply { arguments = bundleOf("args.ARG_CAN" to "1111 2222 3333 4444") })
        val web = fragment.binding.webView
        assertEquals("https://topup.example/schemeatu/showmobile.action", shadowOf(web).lastLoadedUrl)

        val client = shadowOf(web).webViewClient
        client.onPageFinished(web, "https://topup.example/schemeatu/showmobile.action")
        // The CAN argument loses its spaces before it is passed to setCan: "1111 2222 3333 4444"
        // becomes "1111222233334444".
        assertEquals("javascript:setCan(\"1111222233334444\")", shadowOf(web).lastLoadedUrl)

        // A page start on a success.action URL, query included, makes the view load about:blank.
        client.onPageStarted(web, "https://topup.example/schemeatu/success.action?x=1", null)
        assertEquals("about:blank", shadowOf(web).lastLoadedUrl)
    }
}
