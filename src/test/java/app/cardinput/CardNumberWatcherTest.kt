package app.cardinput

import android.os.Looper
import android.view.View
import app.prepaid.ui.PrepaidTopUpFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prepaidhost.Backend
import prepaidhost.hostInMain

/** The prepaid number field keeps its prefix, groups the digits by four and flags the number until it is complete and valid. */
@RunWith(RobolectricTestRunner::class)
class CardNumberWatcherTest {
    private val backend = Backend().start()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun typedDigitsAreGroupedAndACompleteValidNumberClearsTheError() {
        val fragment = hostInMain(PrepaidTopUpFragment())
        val binding = fragment.binding
        binding.amountInput.setText("10")
        val field = binding.cardNumberInput

        "22223333444".forEach { field.append(it.toString()) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1111 2222 3333 444", field.text.toString())
        assertEquals(View.VISIBLE, binding.cardNumberError.visibility)

        field.append("4")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1111 2222 3333 4444", field.text.toString())
        assertEquals(View.GONE, binding.cardNumberError.visibility)
        assertTrue(fragment.dialogShown)
        assertTrue(binding.topUpButton.isEnabled)

        // Deleting into the prefix puts it back.
        field.setText("11")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(field.text.toString().startsWith("1111"))
    }

    /** A whole valid number pasted at once is grouped and accepted, not flagged. */
    @Test
    fun aPastedCompleteValidNumberClearsTheError() {
        val fragment = hostInMain(PrepaidTopUpFragment())
        val binding = fragment.binding
        binding.amountInput.setText("10")

        binding.cardNumberInput.setText("1111222233334444")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("1111 2222 3333 4444", binding.cardNumberInput.text.toString())
        assertEquals(View.GONE, binding.cardNumberError.visibility)
        assertTrue(binding.topUpButton.isEnabled)
    }
}
