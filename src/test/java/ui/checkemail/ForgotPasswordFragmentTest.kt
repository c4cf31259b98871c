/*
 * Hosts the forgot-password screen in the main test activity against a local backend. An
 * incomplete email must keep submit disabled and show the error, while a full one enables it.
 * Submitting must send one reset request that carries the email and open the check-email screen.
 */
package ui.checkemail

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
class ForgotPasswordFragmentTest {
    private val backend = LocalBackend("resetpassword").start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun onlyAValidEmailEnablesSubmitAndTheResetRequestOpensCheckEmail() {
        val activity = MainHost.start()
        val fragment = ForgotPasswordFragment()
        // commitNow attaches the fragment synchronously, so its binding is ready on the next line.
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commitNow()
        val binding = fragment.getBinding()

        binding.editText.setText("jane@")
        assertFalse(binding.btnSubmit.isEnabled)
        assertEquals(View.VISIBLE, binding.tvEmailError.visibility)
        binding.editText.setText("jane@mail.example")
        assertTrue(binding.btnSubmit.isEnabled)
        binding.btnSubmit.performClick()
        waitFor { activity.supportFragmentManager.fragments.any { it is CheckEmailFragment } }

        // single() fails unless exactly one request reached the backend.
        val request = backend.requests.single()
        assertEquals("/uvmcapi/rest/vcc/user/resetpassword", request.path)
        assertTrue(request.body, request.body.contains("jane@mail.example"))
        assertTrue(activity.supportFragmentManager.fragments.any { it is CheckEmailFragment })
    }
}
