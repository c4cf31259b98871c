package app.prepaid.ui

import com.renretia.unified.R
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import org.junit.After
import org.junit.Assert.assertEquals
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
        val prefix = fragment.getString(2131821149)
        assertEquals(prefix, fragment.binding.cardNumberInput.text.toString())

        fragment.binding.cardNumberInput.append("123456789012")
        fragment.binding.topUpButton.performClick()
        val manager = fragment.parentFragmentManager
        waitFor { manager.findFragmentById(R.id.mainContainer) is prepaid.topup.PrepaidTopUpFragment }

        val next = manager.findFragmentById(R.id.mainContainer)
        assertTrue(next is prepaid.topup.PrepaidTopUpFragment)
        val card = next!!.requireArguments().getParcelable<NPCHomeResponse>("prepaid.PREPAID_CARD_DATA")!!
        assertEquals((prefix + "123456789012").filter { it.isDigit() }, card.cardNo)
    }
}
