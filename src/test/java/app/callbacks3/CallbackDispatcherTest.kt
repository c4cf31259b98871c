/*
 * Checks CallbackDispatcher.isValidExpiry against the device calendar. It builds the current
 * two-digit year and month, then asserts which month and year pairs are accepted. The current
 * month, a four-digit next year and twenty years ahead pass. Last year, twenty-one years ahead,
 * months outside 01 to 12, non-digit months, three-digit years and an empty month fail.
 */
package app.callbacks3

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CallbackDispatcherTest {
    /** The card expiry check of the card forms (CreditCardFragment, card details): MM and YY or YYYY. */
    @Test
    fun expiryMustBeAValidMonthFromNowUpToTwentyYearsAhead() {
        val now = Calendar.getInstance()
        val yy = now.get(Calendar.YEAR) % 100
        // Calendar months count from zero, so one is added before padding to two digits.
        val mm = "%02d".format(now.get(Calendar.MONTH) + 1)
        val check = CallbackDispatcher()
        fun valid(month: String, year: String) = check.isValidExpiry(month, year)

        assertEquals(true, valid(mm, "%02d".format(yy)))
        assertEquals(true, valid("12", "20%02d".format(yy + 1)))
        assertEquals(true, valid("01", "%02d".format(yy + 20)))
        assertEquals(false, valid("01", "%02d".format(yy + 21)))
        assertEquals(false, valid("12", "%02d".format(yy - 1)))
        assertEquals(false, valid("13", "%02d".format(yy + 1)))
        assertEquals(false, valid("00", "%02d".format(yy + 1)))
        assertEquals(false, valid("1a", "%02d".format(yy + 1)))
        assertEquals(false, valid("01", "%03d".format(yy + 1)))
        assertEquals(false, valid("", "%02d".format(yy + 1)))
    }
}
