/*
 * Feeds card numbers into a plain EditText with CardNumberTextWatcher attached and records what
 * the watcher reports through CardInputListener. Each setText runs the watcher synchronously, so
 * the text and the recorded calls are checked straight after. Visa numbers are grouped 4-4-4-4 and
 * reported as type "1", Amex 4-6-5 as type "2". Validity is asserted for numbers that pass or fail
 * the check digit and for an Amex with a digit too many, and clearing the field is reported once.
 */
package app.cardpayment

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CardNumberTextWatcherTest {
    /**
     * Keeps every report in order; the tests read only the last one, so repeated reports during
     * reformatting do not matter.
     */
    private class Recorder : CardInputListener {
        val types = ArrayList<String?>()
        val validity = ArrayList<Boolean>()
        var cleared = 0

        override fun onCardTypeChanged(fromPayment: String?) {
            types.add(fromPayment)
        }

        override fun onCardNumberCleared() {
            cleared++
        }

        override fun onCardNumberValidated(isValid: Boolean) {
            validity.add(isValid)
        }
    }

    private fun field(listener: CardInputListener): EditText {
        val editText = EditText(RuntimeEnvironment.getApplication())
        editText.addTextChangedListener(CardNumberTextWatcher(listener))
        return editText
    }

    @Test
    fun visaNumberIsGroupedByFourAndPassesLuhn() {
        val recorder = Recorder()
        val editText = field(recorder)

        editText.setText("4111111111111111")

        assertEquals("4111 1111 1111 1111", editText.text.toString())
        assertEquals("1", recorder.types.last())
        assertEquals(true, recorder.validity.last())
    }

    @Test
    fun fullLengthNumberWithWrongCheckDigitIsNotValid() {
        val recorder = Recorder()
        val editText = field(recorder)

        editText.setText("4111111111111112")

        assertEquals("4111 1111 1111 1112", editText.text.toString())
        // The valid number ends in 1, so changing the check digit to 2 breaks the Luhn sum while
        // the length stays a full 16.
        assertEquals(false, recorder.validity.last())
    }

    @Test
    fun amexIsGroupedFourSixFiveAndClearingIsReported() {
        val recorder = Recorder()
        val editText = field(recorder)

        editText.setText("378282246310005")
        assertEquals("3782 822463 10005", editText.text.toString())
        assertEquals("2", recorder.types.last())
        assertEquals(true, recorder.validity.last())

        editText.setText("")
        assertEquals(1, recorder.cleared)
    }

    @Test
    fun amexPastedWithADigitTooManyIsNotValid() {
        val recorder = Recorder()
        val editText = field(recorder)

        editText.setText("3782822463100051")

        assertEquals(false, recorder.validity.last())
        // However the extra digit is handled, no more than the 15 Amex digits may remain in the
        // field.
        assertEquals(true, editText.text.count { it.isDigit() } <= 15)
    }
}
