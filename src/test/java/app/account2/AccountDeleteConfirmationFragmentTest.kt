/*
 * Checks the account-deletion confirmation screen against prepaidhost's stub backend, which
 * answers deleteaccount/confirm with an OK status. The fragment is hosted in the main activity and
 * its second button is clicked. The test waits for the success screen in the same fragment
 * manager, then checks the single request and that the confirmation fragment is gone.
 */
package app.account2

import app.ui.accdelete.AccDeleteSuccessFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class AccountDeleteConfirmationFragmentTest {
    /**
     * Started in a field initializer, so each test instance gets its own backend, which tearDown
     * stops.
     */
    private val backend = Backend().reply("deleteaccount/confirm", """{"status":"OK"}""").start()

    @After
    fun tearDown() = backend.stop()

    /** Confirming the deletion calls deleteaccount/confirm and the success screen takes the confirmation's place. */
    @Test
    fun confirmCallsDeleteAccountAndShowsSuccess() {
        val fragment = hostInMain(AccountDeleteConfirmationFragment())
        // Read before the click, because the confirmation fragment is removed once the success
        // screen takes its place.
        val fm = fragment.parentFragmentManager
        fragment.binding.secondButton.performClick()
        waitFor { fm.fragments.any { it is AccDeleteSuccessFragment } }

        assertEquals(listOf("GET /auth/realms/Consumer/restful/deleteaccount/confirm"), backend.requestsTo("deleteaccount"))
        assertEquals(true, fm.fragments.any { it is AccDeleteSuccessFragment })
        assertEquals(false, fm.fragments.contains(fragment))
    }
}
