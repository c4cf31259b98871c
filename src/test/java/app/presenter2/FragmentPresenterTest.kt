package app.presenter2

import app.profile.ProfileFragment
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.modules.main.view.MainActivity
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testhost.LocalBackend
import testhost.MainHost
import testhost.waitFor

/** refreshData shows the loading dialog while nfp/retrieveUserInfo runs; the reply, good or bad, ends it. */
@RunWith(RobolectricTestRunner::class)
class FragmentPresenterTest {
    /** The profile card is Compose: the rule drives it (its clock moves only when told), as in ProfileFragmentTest. */
    @get:Rule val compose = createEmptyComposeRule()

    @Before
    fun holdTheClock() {
        compose.mainClock.autoAdvance = false
    }
    private var backend: LocalBackend? = null

    @After
    fun tearDown() { backend?.stop() }

    private fun openProfile(reply: Pair<Int, String>): Pair<MainActivity, ProfileFragment> {
        backend = LocalBackend("nfp/retrieveUserInfo", reply).start()
        val activity = MainHost.start()
        val fragment = ProfileFragment(PurseRecord())
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commitNow()
        waitFor { !fragment.loadingState.value }
        // the state was written off the main thread: hand the change to the recomposer
        Snapshot.sendApplyNotifications()
        compose.mainClock.advanceTimeBy(100)
        return activity to fragment
    }

    @Test
    fun loadedProfileEndsTheLoadingDialog() {
        val (activity, fragment) = openProfile(200 to """{"name":"Jane Tan","mobile":"8","icfin":"S1","dob":"1990-01-31","address":"A"}""")

        assertEquals("Jane Tan", fragment.userInfoState.value?.name)
        assertEquals(false, activity.loadingDialog?.isShowing == true)
    }

    @Test
    fun refusedProfileEndsTheLoadingDialog() {
        val (activity, fragment) = openProfile(500 to """{"status":500,"message":"Down"}""")

        assertEquals(null, fragment.userInfoState.value)
        assertEquals(false, activity.loadingDialog?.isShowing == true)
    }
}
