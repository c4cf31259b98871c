/*
 * Feeds one insertion at a time through InputFilter.filter via the type helper and checks the
 * result: null keeps the text and an empty result drops it. The checks cover the amount mode of
 * DigitInputFilter, its mode built from the refund fragment, and RangeInputFilter with a maximum.
 */
package input

import android.text.SpannedString
import app.refund2.AutopassRefundRequestFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputFiltersTest {
    /** What the field would read after inserting [typed] at the end of [before]: null keeps it, "" drops it. */
    private fun android.text.InputFilter.type(before: String, typed: String) =
        filter(typed, 0, typed.length, SpannedString(before), before.length, before.length)

    @Test
    fun amountFilterAllowsThreeDigitsWithTwoDecimalsOnly() {
        // Worked cases: 123.4 plus 5 is kept. A fourth whole digit is dropped, as is a third
        // decimal, and a second leading zero. A leading dot is kept.
        val filter = DigitInputFilter(3)

        assertNull(filter.type("123.4", "5"))
        assertEquals("", filter.type("123", "4"))
        assertEquals("", filter.type("1.23", "4"))
        assertEquals("", filter.type("0", "0"))
        assertNull(filter.type("", "."))
    }

    @Test
    fun refundNameFilterTakesOnlyLettersDigitsAndSpaces() {
        // In this mode an accepted insertion comes back as the same text, "Ab 1", rather than
        // null. A hyphen or an accented letter drops the whole insertion.
        val filter = DigitInputFilter(AutopassRefundRequestFragment())

        assertEquals("Ab 1", filter.type("x", "Ab 1"))
        assertEquals("", filter.type("x", "a-b"))
        assertEquals("", filter.type("x", "é"))
    }

    @Test
    fun rangeFilterKeepsValuesFromZeroToMaxAndDropsTheRest() {
        // 50 plus 0 gives 500, equal to max, and is kept. 501 is above max and is dropped. A
        // leading minus sign is dropped.
        val filter = RangeInputFilter().apply { max = 500.0 }

        assertNull(filter.type("50", "0"))
        assertEquals("", filter.type("50", "1"))
        assertEquals("", filter.type("", "-"))
    }
}
