/*
 * Tests the reactivate-account screen, added to a MainHost activity and run against a LocalBackend
 * that records each request's path and body. In the main path, an account entry is validated, the
 * code section appears, and the code is sent together with the account. The second test checks
 * that blank details show an error and send nothing, and that a five-digit code leaves the code
 * button disabled. tearDown stops the backend and requires that no background errors were
 * collected.
 */
package app.ui.reactivateaccount

import android.view.View
import com.renretia.unified.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testhost.LocalBackend
import testhost.MainHost
import testhost.waitFor

@RunWith(RobolectricTestRunner::class)
class ReactivateAccountFragmentTest {
    private var errors: MutableList<Throwable> = mutableListOf()
    private val backend = LocalBackend("validateKillSwitch").start()

    @After
    fun tearDown() {
        backend.stop()
        org.junit.Assert.assertEquals(emptyList<Throwable>(), errors.toList())
    }

    private fun open(): ReactivateAccountFragment {
        val activity = MainHost.start()
        // Installed after the host starts, so only errors raised from here on are collected.
        errors = testhost.BackgroundErrors.install()
        val fragment = ReactivateAccountFragment()
        // commitNow creates the view synchronously, so getBinding can be called right after.
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commitNow()
        return fragment
    }

    @Test
    fun accountDetailsAreValidatedThenTheOtpGoesWithThem() {
        val fragment = open()
        val binding = fragment.getBinding()

        // The request body later holds jane88 without the spaces, so the account is trimmed before
        // it is sent.
        binding.accountInput.setText(" jane88 ")
        // The buttons ignore taps in the first 700 ms of uptime (debounce from time 0).
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
        binding.accountButton.performClick()
        // The code input is used only after both hold: the account request has been recorded and
        // the content layout is visible.
        waitFor { backend.requests.size == 1 && binding.contentLayout.visibility == View.VISIBLE }
        binding.codeInput.setText("123456")
        binding.codeButton.performClick()
        waitFor { backend.requests.size == 2 }

        assertEquals("/uvmcapi/rest/validateKillSwitchAccount", backend.requests[0].path)
        assertTrue(backend.requests[0].body, backend.requests[0].body.contains("\"userId\":\"jane88\""))
        assertEquals("/uvmcapi/rest/validateKillSwitchOTP", backend.requests[1].path)
        // The OTP request carries both the six digits and the account validated in the first step.
        assertTrue(backend.requests[1].body, backend.requests[1].body.contains("\"otp\":\"123456\"") && backend.requests[1].body.contains("jane88"))
    }

    @Test
    fun emptyDetailsShowTheErrorAndShortCodesKeepTheButtonOff() {
        val fragment = open()
        val binding = fragment.getBinding()

        binding.accountInput.setText("   ")
        // Calls the listener directly on the account button with the space-only input.
        ValidateClickListener(fragment, 0).invoke(binding.accountButton)
        binding.codeInput.setText("12345")
        // Five digits are too few for the code button; the other test's six digits were sent.
        assertFalse(binding.codeButton.isEnabled)
        // Gives any request started in the background time to reach the backend before the test
        // asserts that none did.
        Thread.sleep(200)

        assertEquals(View.VISIBLE, binding.detailsError.visibility)
        assertTrue(backend.requests.isEmpty())
    }
}
