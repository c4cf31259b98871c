/*
 * Types into the top-up form and follows the top-up button's enabled state. The test then taps it
 * and checks that the fragment now in mainContainer gets an NPCHomeResponse argument. That
 * argument's cardNo is the full number with its spaces removed, 1111222233334444.
 */
package app.prepaid.ui

import com.renretia.unified.R
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prepaidhost.Backend
import prepaidhost.hostInMain
import prepaidhost.waitFor

@RunWith(RobolectricTestRunner::class)
class PrepaidTopUpFragmentTest {
    private val backend = Backend().start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun anUnlinkedCardNumberStartsWithThePrefixAndGoesOnToChooseHowToPay() {
        val fragment = hostInMain(PrepaidTopUpFragment())
        // The card number field starts filled with this string resource, so typed digits follow
        // it.
        val prefix = fragment.getString(2131821149)
        assertEquals(prefix, fragment.binding.cardNumberInput.text.toString())

        // Top up waits for a complete, valid number and the CVV.
        val topUp = fragment.binding.topUpButton
        assertFalse(topUp.isEnabled)
        fragment.binding.amountInput.setText("123")
        "22223333444".forEach { fragment.binding.cardNumberInput.append(it.toString()) }
        // With the amount set, eleven appended digits still leave the number one short, so the
        // button stays off; the twelfth enables it.
        assertFalse(topUp.isEnabled)
        fragment.binding.cardNumberInput.append("4")
        assertTrue(topUp.isEnabled)
        // Replacing the text with a number one digit short turns the button off again; the append
        // below completes it.
        fragment.binding.cardNumberInput.setText("1111 2222 3333 444")
        assertFalse(topUp.isEnabled)

        fragment.binding.cardNumberInput.append("4")
        topUp.performClick()
        val manager = fragment.parentFragmentManager
        // The next screen is added asynchronously, so the test polls the container until a
        // fragment of that class appears.
        waitFor { manager.findFragmentById(R.id.mainContainer) is prepaid.topup.PrepaidTopUpFragment }

        val next = manager.findFragmentById(R.id.mainContainer)
        assertTrue(next is prepaid.topup.PrepaidTopUpFragment)
        val card = next!!.requireArguments().getParcelable<NPCHomeResponse>("prepaid.PREPAID_CARD_DATA")!!
        assertEquals("1111222233334444", card.cardNo)
    }
}
