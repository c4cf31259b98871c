/*
 * Checks the Compose OTP verification screen: a code taken from an SMS text fills the field, and
 * verify posts that code together with the user id to the next action's URL. The Backend answers
 * the validate call with status 400, which is enough here because only the outgoing request is
 * checked. Since the Compose clock is held still, settleCompose advances it by hand, together with
 * the main looper, until a condition holds.
 */
package app.otp

import android.os.Bundle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.renretia.unified.R
import com.renretia.unified.nets.compose.register.otp.view.VerificationData
import com.renretia.unified.nets.entities.ciam.NextAction
import com.renretia.unified.nets.entities.ciam.VerifyAccountSendResponse
import com.renretia.unified.nets.UserSessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.startMain
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class OtpVerificationFragmentTest {
    /**
     * An empty compose rule launches no activity of its own; the nodes are found in the activity
     * that startMain starts.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val backend = Backend().reply("ciam/otp/validate", """{"status":400,"message":"Wrong code"}""", status = 400).start()

    /** The test clock moves only when told: endless animations then do not keep Compose busy. */
    @Before
    fun holdTheClock() {
        compose.mainClock.autoAdvance = false
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Up to 50 rounds, returning as soon as until holds. Each round pushes pending snapshot
     * changes to Compose, advances its clock by 100 ms, runs the looper through waitFor and sleeps
     * 50 ms. If the condition never holds it returns without error, and the assertions that follow
     * then fail.
     */
    private fun settleCompose(until: () -> Boolean) {
        for (i in 0 until 50) {
            if (until()) return
            Snapshot.sendApplyNotifications()
            compose.mainClock.advanceTimeBy(100)
            waitFor { true }
            Thread.sleep(50)
        }
    }

    /** The code read from the consented SMS fills the field; verify posts it with the user id to the next action's URL. */
    @Test
    fun smsCodeFillsTheFieldAndVerifyPostsItToTheNextActionUrl() {
        val activity = startMain()
        // The next action's URL is where verify posts; the request recorded as POST
        // /ciam/otp/validate shows that it reached the test backend.
        val next = NextAction("https://auth.example/ciam/otp/validate", "otp", "N-1")
        // An SMS verification whose user id must appear in the verify body.
        val data = VerificationData("SMS", null, "91234567", "jane01", 0L, null, VerifyAccountSendResponse(200, null, null, next), null)
        val fragment = OtpVerificationFragment().apply { arguments = Bundle().apply { putParcelable("ARG_VERIFICATION_DATA", data) } }
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commitNow()

        // Only 482913 must reach the field, not the 5 from the expiry text, as the node lookup
        // below checks.
        fragment.extractOtp("Your sign-up code is 482913. It expires in 5 minutes.")
        settleCompose { compose.onAllNodesWithText("482913").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("482913").assertExists()
        // The sign-in session id, where the verify step reads it (the session's preferences).
        UserSessionManager.instance!!.getPreferences().sharedPreferences.edit()
            .putString("com.obvotix.nets.reader.prefs.PREF_SESSION_ID", "S-1").commit()
        // The verify button is found by its label, R.string.otp_verify.
        compose.onNodeWithText(activity.getString(R.string.otp_verify)).performClick()
        settleCompose { backend.requestsTo("otp/validate").isNotEmpty() }

        assertEquals(listOf("POST /ciam/otp/validate"), backend.requestsTo("otp/validate"))
        // A missing body falls back to empty text, so the assertion fails with the body as its
        // message instead of a null error.
        val body = backend.bodies["/ciam/otp/validate"] ?: ""
        assertTrue(body, body.contains("\"otpValue\":\"482913\"") && body.contains("\"userId\":\"jane01\""))
    }
}
