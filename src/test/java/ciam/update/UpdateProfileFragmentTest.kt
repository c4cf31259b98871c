/*
 * Opens MainActivity with the VCC introduction, accepts its terms and continues, with a backend
 * that reports the user as unverified and names a profile page in a location header. The first
 * test waits for UpdateProfileFragment to load that page, then delivers the provider's app link
 * and checks that the callback page loads with the session's bearer token. The second makes the
 * page request fail at once and checks that no loading dialog is left showing.
 */
package ciam.update

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import com.renretia.unified.R
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import prepaidhost.Backend
import prepaidhost.waitFor
import testhost.MainHost
import vcc.intro.VccIntroFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UpdateProfileFragmentTest {
    private val page = "https://profile.example/update?s=1"
    /**
     * An unverified reply sends the sign-up to the profile update step, and the page address comes
     * only in the location header.
     */
    private val backend = Backend().reply("vcc/account/verify", """{"verified":false}""")
        .reply("user/getupdateprofileurl", "", headers = mapOf("location" to page)).start()

    @After
    fun tearDown() = backend.stop()

    /** MainActivity with the VCC sign-up's introduction; its Continue (terms accepted) tapped. */
    private fun openFromVccIntro(): org.robolectric.android.controller.ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        AppPreferences.getInstance(app).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN", "").commit()
        // Robolectric refuses to bind this service, so the analytics library's session service is
        // not started during the test.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
        val main = MainHost.open(Robolectric.buildActivity(MainActivity::class.java))
        val intro = VccIntroFragment().apply { arguments = bundleOf("args.ARG_CONTAINER_ID" to R.id.mainContainer) }
        // commitNow attaches the intro at once, so its binding can be used on the next lines.
        main.get().supportFragmentManager.beginTransaction().add(R.id.mainContainer, intro).commitNow()
        intro.binding.checkBox.isChecked = true
        intro.binding.button.performClick()
        return main
    }

    /**
     * An unverified user's VCC sign-up opens the profile page the backend names; the
     * provider's app link then loads the profile callback page with the session's tokens.
     */
    @Test
    fun profilePageLoadsAndItsCallbackGoesOnWithTheSessionTokens() {
        val app = RuntimeEnvironment.getApplication()
        val main = openFromVccIntro()
        val fm = main.get().supportFragmentManager
        // Keeps waiting until the container holds an UpdateProfileFragment whose WebView last
        // loaded the page; any other fragment gives null.
        waitFor { (fm.findFragmentById(R.id.mainContainer) as? UpdateProfileFragment)?.let { shadowOf(it.viewBinding().webView).lastLoadedUrl } == page }
        val web = shadowOf((fm.findFragmentById(R.id.mainContainer) as UpdateProfileFragment).viewBinding().webView)
        assertEquals(page, web.lastLoadedUrl)

        // The signed-in session's tokens (the app keeps them from the sign-in).
        AppPreferences.getInstance(app).sharedPreferences.edit()
            .putString(AppPreferences.PREFS_NAME + ".PREF_ACCESS_TOKEN", "AT").commit()
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("netsapp://quamera.com.sg/spprof/cb?code=P1&state=x")))
        // The callback keeps the link's code and state query unchanged.
        assertEquals("https://cauth.payapp.example/ciam-profile/callback?code=P1&state=x", web.lastLoadedUrl)
        assertEquals("Bearer AT", web.lastAdditionalHttpHeaders["Authorization"])
    }

    /** The page's address refused at once: the error shows and "Loading…" does not come up after it. */
    @Test
    fun quickErrorLeavesNoLoadingOpen() {
        backend.reply("user/getupdateprofileurl", """{"message":"No page"}""", status = 400)
        val main = openFromVccIntro().get()
        // Waits until the error screen is up before time is moved on.
        waitFor { main.progressFragment != null }

        // A second of simulated time passes, so a delayed loading dialog would have had time to
        // show.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A missing dialog counts as not showing.
        assertEquals(false, main.loadingDialog?.isShowing == true)
    }
}
