/*
 * Opens the forgot-user-id form on the main host against a local backend that answers forgetuserid
 * with a 400 carrying error code 10001. It checks when the submit button is enabled, the JSON that
 * is posted, and the inline error text.
 */
package app.pelrivia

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
class RaldaViaFragmentTest {
    /**
     * open() replaces this with the list from testhost.BackgroundErrors.install; tearDown asserts
     * that the list is empty, so a background error fails a test even after its checks pass.
     */
    private var errors: MutableList<Throwable> = mutableListOf()
    private val backend = LocalBackend("forgetuserid", 400 to """{"errorCode":10001,"errors":[{"message":"No user found"}]}""").start()

    @After
    fun tearDown() {
        backend.stop()
        org.junit.Assert.assertEquals(emptyList<Throwable>(), errors.toList())
    }

    private fun open(): RaldaViaFragment {
        val activity = MainHost.start()
        errors = testhost.BackgroundErrors.install()
        val fragment = RaldaViaFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commitNow()
        return fragment
    }

    @Test
    fun forgotUserIdPostsNameAndMobileAndShowsError10001Inline() {
        val fragment = open()
        val binding = fragment.binding
        // With empty inputs submit is disabled, and filling both enables it.
        assertFalse(binding.submitButton.isEnabled)

        binding.firstInput.setText("Jane Tan")
        binding.secondInput.setText("91234567")
        assertTrue(binding.submitButton.isEnabled)
        binding.submitButton.performClick()
        waitFor { binding.errorText.visibility == View.VISIBLE }

        // single() also fails if more than one request was sent.
        val request = backend.requests.single()
        assertEquals("/uvmcapi/rest/vcc/user/forgetuserid", request.path)
        assertTrue(request.body, request.body.contains("\"fullName\":\"Jane Tan\"") && request.body.contains("\"mobilePhone\":\"91234567\""))
        // The inline text is the first message of the errors array.
        assertEquals("No user found", binding.errorText.text.toString())
    }
}
