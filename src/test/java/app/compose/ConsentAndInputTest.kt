/*
 * Tests three callables. LinkClickHandler maps a character offset in annotated consent text to one
 * of two link callbacks. InputLimitListener is tried in two argument orders: one forwards a text
 * field value only when it fits a length limit, and the other reports a fixed value only on
 * gaining focus. Each test records callback calls in a list and compares the whole list at the
 * end, so a missed call and an extra call both fail.
 */
package app.compose

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import org.junit.Assert.assertEquals
import org.junit.Test

class ConsentAndInputTest {

    /** The consent text as ConsentDialog builds it: "Agree to Terms and Privacy". */
    private fun consentText(): AnnotatedString = AnnotatedString.Builder().apply {
        append("Agree to ")
        // "Agree to " is 9 characters, so the Terms annotation spans offsets 9 to 13, which
        // contains the tap at 11.
        val start = length
        append("Terms")
        addStringAnnotation("URL", "terms", start, length)
        append(" and ")
        // s2 is 19 after " and " (offsets 14 to 18), so Privacy spans 19 to 25: offset 23 hits it,
        // while offsets 2 and 16 hit no annotation.
        val s2 = length
        append("Privacy")
        addStringAnnotation("URL", "privacy", s2, length)
    }.toAnnotatedString()

    @Test
    fun tappingALinkOpensOnlyThatPageAndPlainTextOpensNothing() {
        val opened = mutableListOf<String>()
        val handler = LinkClickHandler(consentText(), { opened += "terms" }, { opened += "privacy" }, 0)

        handler(11)   // inside "Terms"
        handler(23)   // inside "Privacy"
        handler(2)    // plain text
        handler(16)   // the " and " between the links

        assertEquals(listOf("terms", "privacy"), opened)
    }

    @Test
    fun textWatcherPassesTextUpToTheLimitAndDropsLongerText() {
        val passed = mutableListOf<Any?>()
        // Limit 4: "1234" has length 4 and passes, while "12345" has length 5 and is dropped, so
        // the limit is inclusive.
        val watcher = InputLimitListener(4, { v: Any? -> passed += (v as TextFieldValue).text })

        watcher(TextFieldValue("1234"))
        watcher(TextFieldValue("12345"))

        assertEquals(listOf<Any?>("1234"), passed)
    }

    @Test
    fun focusWatcherReportsItsValueOnlyWhenFocused() {
        val passed = mutableListOf<Any?>()
        // Here the callback comes first and the value 7 second, the reverse of the text watcher
        // above.
        val watcher = InputLimitListener({ v: Any? -> passed += v }, 7)

        watcher(focus(false))
        watcher(focus(true))

        assertEquals(listOf<Any?>(7), passed)
    }

    /**
     * Minimal FocusState: isFocused and hasFocus follow the same flag, and isCaptured is always
     * false.
     */
    private fun focus(focused: Boolean) = object : FocusState {
        override val isFocused = focused
        override val hasFocus = focused
        override val isCaptured = false
    }
}
