package app.tips

import android.os.Looper
import com.renretia.unified.R
import com.renretia.unified.nets.modules.tutorial.view.TutorialActivity
import com.renretia.unified.nets.utils.AppPreferences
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
class FirstTutorialFragmentTest {
    // The protection library's crash handler ends the VM on any uncaught exception (e.g. the
    // push-session client of the analytics library on this simulated device): print instead.
    @Before
    fun keepVmAlive() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }

    /** Next walks the pages ("Next", then "Get started" on the last); there it clears the first-launch flag and opens the welcome screen. */
    @Test
    fun nextOnTheLastPageOpensWelcomeAndClearsFirstLaunch() {
        val activity = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<FirstTutorialFragment>().single()
        val pages = fragment.binding.pager.adapter!!.itemCount
        assertTrue(pages > 1)

        val words = mutableListOf(fragment.binding.nextButton.text.toString())
        for (i in 1 until pages) {
            fragment.binding.nextButton.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            words += fragment.binding.nextButton.text.toString()
        }
        // The button reads "Next" until the last page, where it ends the tutorial.
        assertEquals(List(pages - 1) { "Next" } + "Get started", words)
        assertEquals(pages - 1, fragment.currentPage)
        assertFalse(activity.isFinishing)
        fragment.binding.nextButton.performClick()

        val prefs = AppPreferences.getInstance(activity).prefs
        assertFalse(prefs.getBoolean("com.obvotix.nets.reader.prefs.PREF_IS_APP_FIRST_LAUNCH", true))
        assertEquals("com.renretia.unified.nets.modules.welcome.view.WelcomeActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
