package app.pagelist

import android.os.Looper
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmartPromptFragmentTest {
    // The protection library's crash handler ends the VM on any uncaught exception (e.g. the
    // push-session client of the analytics library on this simulated device): print instead.
    @Before
    fun keepVmAlive() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in " + t.name + ": " + e) }

    private val countKey = "com.obvotix.nets.reader.prefs.PREF_SKIPPED_LOGIN_COUNT"

    private fun showWithCount(count: Int, remind: Boolean): AppPreferences {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val preferences = AppPreferences.getInstance(activity)
        // The preferences object is a process-wide singleton: start each case from an empty file.
        preferences.prefs.edit().clear().putInt(countKey, count)
            .putBoolean("com.obvotix.nets.reader.prefs.PREF_REGISTER_SHOW_DO_NOT_REMIND", remind).commit()
        activity.supportFragmentManager.beginTransaction().add(2131296700, SmartPromptFragment()).commit()
        shadowOf(Looper.getMainLooper()).idle()
        return preferences
    }

    /** HOME-3: the fourth skipped login adds the local register prompt. */
    @Test
    fun fourthSkippedLoginStoresTheRegisterPrompt() {
        val preferences = showWithCount(3, true)

        assertEquals(4, preferences.prefs.getInt(countKey, 0))
        assertEquals(1, preferences.getLocalPrompts()!!.size)
    }

    /** Count rules: past 8 the count cycles back to 5; with do-not-remind off nothing changes. */
    @Test
    fun countCyclesAfterEightAndStopsWhenRemindersAreOff() {
        val cycled = showWithCount(8, true)
        assertEquals(5, cycled.prefs.getInt(countKey, 0))

        val off = showWithCount(3, false)
        assertEquals(3, off.prefs.getInt(countKey, 0))
        assertTrue(off.getLocalPrompts().isNullOrEmpty())
    }

    /** HOME-3: closing a server prompt marks it seen; the seen reply refreshes the list, which drops it. */
    @Test
    fun closingAServerPromptMarksItSeenAndRefreshesTheList() {
        val backend = prepaidhost.Backend()
            .reply("notification/smartprompt/list", """[{"id":7,"event":10000,"title":"Top up","content":"Your balance is low","status":0}]""")
            .reply("notification/seen", "").start()
        try {
            val activity = testhost.MainHost.start()
            var prompts: SmartPromptFragment? = null
            prepaidhost.waitFor {
                prompts = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .filterIsInstance<SmartPromptFragment>().firstOrNull()
                prompts?.promptAdapter?.items?.size == 1
            }
            val list = prompts!!.getBinding().recyclerView
            list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(2131296772).performClick()
            prepaidhost.waitFor { prompts!!.promptAdapter!!.items!!.isEmpty() }

            assertEquals(listOf("POST /uvmcapi/rest/notification/seen"), backend.requestsTo("notification/seen"))
            assertEquals(0, prompts!!.promptAdapter!!.items!!.size)
        } finally {
            backend.stop()
        }
    }
}
