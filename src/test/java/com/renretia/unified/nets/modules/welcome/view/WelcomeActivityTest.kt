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

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {
    @get:Rule
    val uncaught = app.start.UncaughtCheck()

    /** START-9: the welcome screen's login button replaces it with the sign-in screen (not a registration). */
    @Test
    fun loginButtonReplacesWelcomeWithTheSignInScreen() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.loginContainer) is NextgenWelcomeFragment)

        activity.findViewById<View>(2131297594).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val login = activity.supportFragmentManager.findFragmentById(R.id.loginContainer)
        assertTrue(login.toString(), login is CiamLoginFragment)
        assertEquals(false, login!!.requireArguments().getBoolean("args.ARG_IS_REGISTRATION"))
    }
}
