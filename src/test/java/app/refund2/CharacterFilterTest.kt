/*
 * Checks the filter's verdicts through its six-argument filter call, with the typed chunk as
 * source and a null destination: accepted text comes back, and a chunk holding any disallowed
 * character comes back empty.
 */
package app.refund2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CharacterFilterTest {

    @Test
    fun refundFormFilterKeepsLettersAndDigitsAndDropsAWholeChunkWithOtherCharacters() {
        val filter = CharacterFilter(0)

        val typed = "Tan88"
        // assertSame rather than assertEquals: an accepted chunk is handed back as the same
        // object, not as a copy.
        assertSame(typed, filter.filter(typed, 0, typed.length, null, 0, 0))
        assertEquals("", filter.filter("ab-1", 0, 4, null, 0, 0))
        assertEquals("", filter.filter("Tan Ah", 0, 6, null, 0, 0))
    }

    @Test
    fun deletionsPassAndOtherModesAlsoAcceptSpaces() {
        assertEquals("", filter(0, ""))
        assertEquals("", filter(3, null))
        assertEquals("Tan Ah Kow", filter(5, "Tan Ah Kow"))
        assertEquals("", filter(5, "O'Neil"))
    }

    private fun filter(mode: Int, text: String?): CharSequence? =
        CharacterFilter(mode).filter(text, 0, text?.length ?: 0, null, 0, 0)
}
