/*
 * Feeds TextFieldValues to a StateUpdater that writes accepted values into the shared state and
 * hands their text to the callback. Only a single digit or empty text is accepted.
 */
package app.text.render

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import org.junit.Assert.assertEquals
import org.junit.Test

class StateUpdaterTest {
    /** The one-digit input box: a single digit or nothing passes, with the cursor after it. */
    @Test
    fun digitBoxTakesOneDigitOrNothingAndDropsTheRest() {
        val state = mutableStateOf<Any?>(TextFieldValue(""))
        val passed = mutableListOf<Any?>()
        val box = StateUpdater({ v: Any? -> passed += v }, state)

        box(TextFieldValue("7", TextRange(0)))
        // The cursor, given at 0, is moved to 1, after the digit.
        assertEquals(TextRange(1), (state.value as TextFieldValue).selection)
        box(TextFieldValue("72"))
        box(TextFieldValue("a"))
        box(TextFieldValue(""))

        // "72" and "a" never reach the callback; clearing the box does, as an empty string.
        assertEquals(listOf<Any?>("7", ""), passed)
        assertEquals("", (state.value as TextFieldValue).text)
    }
}
