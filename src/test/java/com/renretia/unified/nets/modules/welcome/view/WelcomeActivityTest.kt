/*
 * Robolectric tests of WelcomeActivity's screen flow. The welcome fragment sits in loginContainer,
 * and a click on the login button replaces it with CiamLoginFragment. A link handled by that
 * fragment's WebView client then opens a MicrositeFragment in mainContainer. Each step is followed
 * by idling the main looper or executing pending transactions, so committed fragment changes take
 * effect before findFragmentById reads them.
 */
package com.renretia.unified.nets.modules.welcome.view

import android.os.Looper
import android.view.View
import app.ui.nextgen.NextgenWelcomeFragment
import com.renretia.unified.nets.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.login.CiamLoginFragment
import app.webview.MicrositeFragment
import android.webkit.WebView

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {
    @get:Rule
    val uncaught = app.start.UncaughtCheck()

    /** The welcome screen's login button replaces it with the sign-in screen (not a registration). */
    @Test
    fun loginButtonReplacesWelcomeWithTheSignInScreen() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Checking the starting screen ensures that a later pass can't come from the sign-in
        // screen having been there from the start.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.loginContainer) is NextgenWelcomeFragment)

        // performClick runs the listener at once, but the fragment swap only lands after the idle
        // that follows.
        activity.findViewById<View>(2131297594).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val login = activity.supportFragmentManager.findFragmentById(R.id.loginContainer)
        assertTrue(login.toString(), login is CiamLoginFragment)
        // getBoolean also returns false when the key is absent, so this passes whether the flag is
        // set to false or not set at all.
        assertEquals(false, login!!.requireArguments().getBoolean("args.ARG_IS_REGISTRATION"))
    }

    /** The sign-in page's link to the main site opens over the welcome screens (WelcomeActivity's mainContainer). */
    @Test
    fun signInPageOpensMainSiteLinksOverTheWelcomeScreens() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(2131297594).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val login = activity.supportFragmentManager.findFragmentById(R.id.loginContainer) as CiamLoginFragment
        // requireView throws unless the fragment's view exists, which the earlier idles ensure.
        val page = login.requireView().findViewById<WebView>(R.id.web_view)

        // The page's link, as the WebView hands it to its client.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://www.service.example/for-you/faq")
        // This commits at once the transaction that the client callback started, with no looper
        // idle.
        activity.supportFragmentManager.executePendingTransactions()

        val site = activity.supportFragmentManager.findFragmentById(R.id.mainContainer)
        assertTrue(site.toString(), site is MicrositeFragment)
        // The URL handed to the client is passed on unchanged as the ARG_URL argument.
        assertEquals("https://www.service.example/for-you/faq", site!!.requireArguments().getString("args.ARG_URL"))
    }
}
