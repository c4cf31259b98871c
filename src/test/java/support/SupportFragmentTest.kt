/*
 * Opens SupportFragment in MainHost's activity and checks that the web view's load is delayed.
 * Nothing is loaded after 300 ms of main-looper time, and the support URL is loaded once 500 ms
 * have passed.
 */
package support

import android.os.Looper
import com.renretia.unified.R
import testhost.MainHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SupportFragmentTest {
    @Test
    fun supportPageLoadsFourHundredMillisecondsAfterTheScreenOpens() {
        val activity = MainHost.start()
        val fragment = SupportFragment()
        // commitNow applies the transaction at once, so the binding is ready on the next line.
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commitNow()
        val webView = fragment.requireBinding().webView

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertNull(shadowOf(webView).lastLoadedUrl)
        // Together with the 300 ms above, this requires the load to happen between 300 and 500 ms
        // after the fragment is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        assertEquals("https://www.service.example/for-you/support", shadowOf(webView).lastLoadedUrl)
    }
}
