/*
 * Tests how the prepaid card screen assigns a card to a dependant, against a backend that answers
 * both assign and unassign with an empty object. For a card that is not digitized, the screen
 * shows an email field whose validity drives the error text and the send button. For a digitized
 * card, the field is hidden and the button unassigns instead.
 */
package app.prepaid

import android.view.View
import androidx.core.os.bundleOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.npcCard
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class PrepaidCardFragmentTest {
    private val backend = Backend().reply("npc/assignDependantCard", "{}").reply("npc/unassignDependantCard", "{}").start()

    @After
    fun tearDown() = backend.stop()

    /**
     * Each call hosts a new screen, and every expected body names par PAR1.
     */
    private fun open(digitized: Boolean) =
        hostInMain(PrepaidCardFragment().apply { arguments = bundleOf("prepaid.PREPAID_CARD_DATA" to npcCard(digitized = digitized)) })

    @Test
    fun aValidEmailEnablesSendingWhichAssignsTheCardToTheDependant() {
        val fragment = open(digitized = false)
        assertFalse(fragment.binding.btnSendEmail.isEnabled)

        fragment.binding.etEmail.setText("kid@mail.example")
        assertTrue(fragment.binding.btnSendEmail.isEnabled)
        fragment.binding.btnSendEmail.performClick()
        // The npc/ prefix lets any npc call end the wait; the next line then requires it to be
        // only the assign call.
        waitFor { backend.requestsTo("npc/").isNotEmpty() }

        assertEquals(listOf("POST /uvmcapi/rest/npc/assignDependantCard"), backend.requestsTo("npc/"))
        assertEquals("""{"par":"PAR1","email":"kid@mail.example"}""", backend.bodies["/uvmcapi/rest/npc/assignDependantCard"])
    }

    @Test
    fun anInvalidEmailShowsTheErrorAndADigitisedCardIsTakenBackWithoutTheForm() {
        val fragment = open(digitized = false)
        // An address whose domain has no dot, such as kid@mail, is rejected.
        fragment.binding.etEmail.setText("kid@mail")
        assertEquals(View.VISIBLE, fragment.binding.tvMessage.visibility)
        assertFalse(fragment.binding.btnSendEmail.isEnabled)

        val given = open(digitized = true)
        assertEquals(View.GONE, given.binding.etEmail.visibility)
        given.binding.btnSendEmail.performClick()
        waitFor { backend.requestsTo("unassign").isNotEmpty() }
        // The unassign body sends the token in place of an email.
        assertEquals("""{"par":"PAR1","userIdTokenDP":"DPTOKEN"}""", backend.bodies["/uvmcapi/rest/npc/unassignDependantCard"])
    }

    @Test
    fun aValidEmailEditedIntoAnInvalidOneCannotBeSent() {
        val fragment = open(digitized = false)
        fragment.binding.etEmail.setText("kid@mail.example")
        // Validity is checked again on each edit, so a later invalid text turns the button back
        // off.
        fragment.binding.etEmail.setText("kid@mail")

        assertEquals(View.VISIBLE, fragment.binding.tvMessage.visibility)
        assertFalse(fragment.binding.btnSendEmail.isEnabled)
    }
}
