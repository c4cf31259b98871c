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

    /** The fourth skipped login adds the local register prompt. */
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

    /** Closing a server prompt marks it seen; the seen reply refreshes the list from the server, which keeps the other prompt. */
    @Test
    fun closingAServerPromptMarksItSeenAndRefreshesTheList() {
        val prompt802 = """{"id":802,"event":10000,"title":"Top up","content":"Your balance is low","status":0}"""
        val backend = prepaidhost.Backend()
            .reply("notification/smartprompt/list", """[{"id":801,"event":10000,"title":"Pay","content":"Pay by scan","status":0},$prompt802]""")
            .reply("notification/seen", "").start()
        try {
            val activity = testhost.MainHost.start()
            var prompts: SmartPromptFragment? = null
            prepaidhost.waitFor {
                prompts = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .filterIsInstance<SmartPromptFragment>().firstOrNull()
                prompts?.promptAdapter?.items?.size == 2
            }
            // Once 801 is seen, the server lists only 802.
            backend.reply("notification/smartprompt/list", "[$prompt802]")
            val position = prompts!!.promptAdapter!!.items.indexOfFirst { it.id == 801L }
            val list = prompts!!.getBinding().recyclerView
            list.scrollToPosition(position)
            vcc.layOut(list)
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<android.view.View>(2131296772).performClick()
            prepaidhost.waitFor { prompts!!.promptAdapter!!.items.map { it.id } == listOf(802L) }

            assertEquals(listOf("POST /uvmcapi/rest/notification/seen"), backend.requestsTo("notification/seen"))
            assertEquals(listOf(802L), prompts!!.promptAdapter!!.items.map { it.id })
        } finally {
            backend.stop()
        }
    }

    /**
     * The server's "View vehicles" prompt (10002) opens the wallet's active vehicles over
     * home, and their Continue closes them back to home; the register prompt's only action reads as
     * what it does, and neither prompt shows its other, wordless action.
     */
    @Test
    fun viewVehiclesOpensTheActiveVehiclesAndTheRegisterPromptOffersRegistration() {
        val backend = prepaidhost.Backend()
            .reply("notification/smartprompt/list", """[{"id":7,"event":10002,"title":"Vehicles still active","content":"c","createAt":1}]""")
            .reply("vcc/vehicle/list", """[{"vehNo":"SBA1A","svcStatus":"ACTV","svcStatusDesc":"Active"},{"vehNo":"SBB2B","svcStatus":"TRM2","svcStatusDesc":"Terminated"}]""")
            .start()
        try {
            val app = org.robolectric.RuntimeEnvironment.getApplication()
            AppPreferences.getInstance(app).prefs.edit().clear().putInt(countKey, 3).commit()
            val activity = prepaidhost.startMain()
            val home = activity.supportFragmentManager.findFragmentById(2131296699) as app.home3.HomeFragment
            val prompts = home.childFragmentManager.findFragmentByTag(home.smartPromptTag) as SmartPromptFragment
            testhost.waitFor { prompts.promptAdapter?.items?.size == 2 }
            val list = prompts.getBinding().recyclerView
            // One prompt a page: each is laid out in turn.
            val rows = (0 until 2).map { position ->
                list.scrollToPosition(position)
                vcc.layOut(list)
                list.findViewHolderForAdapterPosition(position)!!.itemView
            }

            assertTrue(rows.map { texts(it) }.toString(), rows.any { "Register now" in texts(it) && "Later" !in texts(it) })
            // A prompt's action without a word is no shown empty strip that a tap dismisses the prompt by.
            assertEquals(emptyList<String>(), rows.flatMap { allViews(it) }.filter { it is android.widget.TextView && it.visibility == 0 && it.hasOnClickListeners() && it.text.isEmpty() }.map { it.id.toString() })
            val viewVehicles = rows.single { "View vehicles" in texts(it) }
            list.scrollToPosition(rows.indexOf(viewVehicles))
            vcc.layOut(list)
            allViews(viewVehicles).first { (it as? android.widget.TextView)?.text?.toString() == "View vehicles" }.performClick()
            testhost.waitFor { activity.supportFragmentManager.findFragmentById(2131296700) is app.vehicle.ActiveVehiclesFoundFragment }
            val screen = activity.supportFragmentManager.findFragmentById(2131296700) as app.vehicle.ActiveVehiclesFoundFragment
            assertEquals(listOf("SBA1A"), screen.activeVehicles!!.map { it.vehno })
            screen.binding.button.performClick()
            testhost.waitFor { !screen.isAdded }
            assertTrue(!screen.isAdded && !activity.isFinishing)
        } finally {
            backend.stop()
        }
    }

    /** After a two-action prompt is closed, the row that now shows a one-action prompt offers no action of the closed one. */
    @Test
    fun aRowReusedForAnotherPromptDropsTheClosedPromptsAction() {
        val prompt802 = """{"id":802,"event":10000,"title":"Low balance","content":"Your balance is low","status":0}"""
        val backend = prepaidhost.Backend()
            .reply("notification/smartprompt/list", """[{"id":801,"event":20100,"title":"Pay","content":"Pay by scan","status":0},$prompt802]""")
            .reply("notification/seen", "").start()
        try {
            val activity = testhost.MainHost.start()
            var prompts: SmartPromptFragment? = null
            prepaidhost.waitFor {
                prompts = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .filterIsInstance<SmartPromptFragment>().firstOrNull()
                prompts?.promptAdapter?.items?.size == 2
            }
            backend.reply("notification/smartprompt/list", "[$prompt802]")
            val position = prompts!!.promptAdapter!!.items.indexOfFirst { it.id == 801L }
            val list = prompts!!.getBinding().recyclerView
            list.scrollToPosition(position)
            vcc.layOut(list)
            val secondLabel = activity.getString(2131822223)
            assertTrue(texts(list.findViewHolderForAdapterPosition(position)!!.itemView).contains(secondLabel))
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<android.view.View>(2131296772).performClick()
            prepaidhost.waitFor { prompts!!.promptAdapter!!.items.map { it.id } == listOf(802L) }
            list.scrollToPosition(0)
            vcc.layOut(list)

            val row = list.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals(emptyList<String>(), allViews(row).filter { it is android.widget.TextView && it.visibility == android.view.View.VISIBLE && it.text.toString() == secondLabel }.map { it.id.toString() })
        } finally {
            backend.stop()
        }
    }

    private fun allViews(view: android.view.View): List<android.view.View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(view: android.view.View) = allViews(view).mapNotNull { (it as? android.widget.TextView)?.text?.toString() }
}
