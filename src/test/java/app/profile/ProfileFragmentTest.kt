/*
 * Runs the profile screen against a local HttpServer that answers every path with a fixed user
 * record, with HttpClients.backendUrl pointed at it. open() adds the fragment to the main host and
 * runs the main looper until loadingState turns false. The tests then check the rendered Compose
 * text. They also count retrieveUserInfo calls when a CIAM_UPDATEPROFILE_REQUEST_KEY result is set
 * on the parent fragment manager: while the fragment is shown, after it is removed, and after its
 * view was replaced and restored.
 */
package app.profile

import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import api.client.HttpClients
import com.renretia.unified.R
import com.renretia.unified.cepas.purse.PurseRecord
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testhost.MainHost
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {
    /**
     * An empty Compose rule: it hosts no content itself and only queries the composition the
     * fragment sets up in the activity.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /** The test clock moves only when told: endless animations then do not keep Compose busy. */
    @Before
    fun holdTheClock() {
        compose.mainClock.autoAdvance = false
    }
    /**
     * Port 0 lets the system pick a free port, read back through server.address.port; a backlog of
     * 0 means the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        // backendUrl is shared, global state; clearing it stops later tests from using this
        // stopped server's address.
        HttpClients.backendUrl = null
    }

    @Volatile private var seenPath = ""
    @Volatile private var requests = 0

    private fun open(): ProfileFragment {
        server.createContext("/") { exchange ->
            if (exchange.requestURI.path.endsWith("nfp/retrieveUserInfo")) { seenPath = exchange.requestURI.path; requests++ }
            val body = """{"name":"Jane Tan","mobile":"81234567","icfin":"S1234567D","dob":"1990-01-31","address":"1 Main Road"}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        HttpClients.backendUrl = "http://127.0.0.1:${server.address.port}"
        val activity = MainHost.start()
        val fragment = ProfileFragment(PurseRecord())

        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commitNow()
        // The loop runs up to 100 rounds of 50 ms, each running queued main-thread work, and stops
        // as soon as loading has ended. The fragment is returned either way.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!fragment.loadingState.value) break
            Thread.sleep(50)
        }
        return fragment
    }

    @Test
    fun profileCardShowsTheUserTheBackendReturns() {
        val fragment = open()

        // The full path shows the client puts /uvmcapi/rest before the endpoint name.
        assertEquals("/uvmcapi/rest/nfp/retrieveUserInfo", seenPath)
        assertEquals("Jane Tan", fragment.userInfoState.value?.name)
        // The loop runs up to 50 rounds: it pushes pending snapshot changes, moves the paused
        // Compose clock 100 ms and runs the main looper, until a node with the name exists.
        for (i in 0 until 50) {
            if (compose.onAllNodesWithText("Jane Tan").fetchSemanticsNodes().isNotEmpty()) break
            // the state was written off the main thread: hand the change to the recomposer
            Snapshot.sendApplyNotifications()
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        compose.onNodeWithText("Jane Tan").assertExists()
        compose.onNodeWithText("1 Main Road").assertExists()
    }

    /** FragmentPresenter.refreshData: an edited profile is loaded again; once the screen is gone, nothing is asked. */
    @Test
    fun profileEditResultReloadsTheUserUntilTheScreenIsClosed() {
        val fragment = open()
        val fm = fragment.parentFragmentManager

        // The first result should cause a second fetch, so the loop waits up to 40 × 50 ms = 2 s
        // for the count to reach 2.
        fm.setFragmentResult("CIAM_UPDATEPROFILE_REQUEST_KEY", android.os.Bundle())
        for (i in 0 until 40) { if (requests == 2) break; Thread.sleep(50) }
        // The same result is set again after removal. The 300 ms pause gives any further request
        // time to arrive, and the count must still be 2.
        fm.beginTransaction().remove(fragment).commitNow()
        fm.setFragmentResult("CIAM_UPDATEPROFILE_REQUEST_KEY", android.os.Bundle())
        Thread.sleep(300)

        assertEquals(2, requests)
    }

    /** Back from the profile edit screen (the profile's view was destroyed meanwhile), the edited profile is loaded again. */
    @Test
    fun profileEditResultAfterReturningFromTheEditScreenReloadsTheUser() {
        val fragment = open()
        val fm = fragment.parentFragmentManager

        // A blank fragment replaces the profile on the back stack. The result is set while the
        // profile is off screen, and popping back returns it, after which exactly one reload must
        // follow.
        fm.beginTransaction().replace(R.id.fragmentContainer, androidx.fragment.app.Fragment()).addToBackStack(null).commit()
        fm.executePendingTransactions()
        fm.setFragmentResult("CIAM_UPDATEPROFILE_REQUEST_KEY", android.os.Bundle())
        fm.popBackStackImmediate()
        // The looper runs in each round so work posted when the profile comes back can start the
        // request.
        for (i in 0 until 40) { if (requests == 2) break; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

        assertEquals(2, requests)
    }
}
